/*
 * Wraps the EncryptedPrefsProvider constructor as a one-argument Kotlin function, so callers can
 * build a provider from a Context through the shared CONSTRUCTOR_REF instance.
 */
package renrinor.vpn.helpers;

import android.content.Context;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

public final class ContextConstructorRef extends FunctionReferenceImpl implements Function1 {
    public static final ContextConstructorRef CONSTRUCTOR_REF = new ContextConstructorRef(1, EncryptedPrefsProvider.class, "<init>", "<init>(Landroid/content/Context;)V", 0);

    public ContextConstructorRef(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }

    @Override
    public final Object invoke(Object obj) {
        Context p0 = (Context) obj;
        // A null Context fails here with the Kotlin parameter check before any provider is built.
        Intrinsics.checkNotNullParameter(p0, "p0");
        return new EncryptedPrefsProvider(p0);
    }
}
