// Stand-in for the master key of the encrypted preferences (the real one lives in the device's
// hardware keystore).
package keys;

import securestore.KeyAlgorithm;

public final class MasterKey {
    public final KeyAlgorithm scheme;

    public MasterKey(KeyAlgorithm scheme) {
        this.scheme = scheme;
    }
}
