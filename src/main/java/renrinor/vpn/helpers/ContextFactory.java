package renrinor.vpn.helpers;

import android.content.Context;

import kotlin.jvm.functions.Function0;

/**
 * Builds an object from a context on first use; kind 0 makes the service's
 * EncryptedPrefsProvider through VpnFunctions.contextFunction.
 */
public final class ContextFactory implements Function0 {
    public final int kind;
    public final Context context;

    public ContextFactory(int kind, Context context) {
        this.kind = kind;
        this.context = context;
    }

    @Override
    public final Object invoke() {
        return VpnFunctions.contextFunction.invoke(context);
    }
}
