/*
 * Lazily creates and caches one encrypted SharedPreferences store for the application.
 * getPreferences returns the cached store without locking once it is set; otherwise it takes the
 * provider's lock, checks again, and calls createPrefs. createPrefs builds a key for the
 * application context and opens the store named "renrinor_android_vpn_runtime" with AES-256-SIV
 * for keys and AES-256-GCM for values.
 */
package renrinor.vpn.helpers;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.security.GeneralSecurityException;

import keys.KeyBuilder;
import securestore.EncryptedPreferences;
import securestore.KeyAlgorithm;
import securestore.KeyEncryption;
import securestore.ValueEncryption;

public final class EncryptedPrefsProvider {
    public final Context context;

    public volatile EncryptedPreferences cachedPrefs;

    public EncryptedPrefsProvider(Context context) {
        // Storing the application context keeps the cached store from being tied to the
        // shorter-lived context that was passed in.
        this.context = context.getApplicationContext();
    }

    public SharedPreferences getPreferences() throws IOException, GeneralSecurityException {
        // The volatile field is read once into a local, so the fast path returns a fully published
        // instance without synchronizing.
        final var prefs = this.cachedPrefs;
        if (prefs != null) {
            return prefs;
        }
        synchronized (this) {
            // The check is repeated under the lock because another thread may have created the
            // store after the unlocked read; if createPrefs throws, the field stays null and the
            // next call tries again.
            var current = this.cachedPrefs;
            if (current == null) {
                current = createPrefs();
                this.cachedPrefs = current;
            }
            return current;
        }
    }

    public EncryptedPreferences createPrefs()
            throws IOException, GeneralSecurityException {
        final var context = this.context;
        final var keyBuilder = new KeyBuilder(context);
        final var scheme = KeyAlgorithm.AES256_GCM;
        switch (scheme) {
            case AES256_GCM:
                // Setting the scheme is refused when the builder already holds a key generation
                // spec, so the two ways of describing the key are not mixed.
                if (keyBuilder.keyGenSpec != null) {
                    throw new IllegalArgumentException("KeyScheme set after setting a KeyGenParamSpec");
                }
                keyBuilder.keyScheme = scheme;
                return EncryptedPreferences.create(
                        context,
                        "renrinor_android_vpn_runtime",
                        keyBuilder.build(),
                        KeyEncryption.AES256_SIV,
                        ValueEncryption.AES256_GCM
                );
            default:
                throw new IllegalArgumentException("Unsupported scheme: " + scheme);
        }
    }
}
