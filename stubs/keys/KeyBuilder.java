// Stand-in for the master-key builder of the encrypted preferences.
package keys;

import android.content.Context;
import android.security.keystore.KeyGenParameterSpec;

import securestore.KeyAlgorithm;

public final class KeyBuilder {
    public final Context context;
    public KeyGenParameterSpec keyGenSpec;
    public KeyAlgorithm keyScheme;

    public KeyBuilder(Context context) {
        this.context = context;
    }

    public MasterKey build() {
        return new MasterKey(keyScheme);
    }
}
