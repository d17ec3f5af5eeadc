// Stand-in for the encrypted-preferences master-key scheme.
package securestore;

public enum KeyAlgorithm {
    AES256_GCM
}
