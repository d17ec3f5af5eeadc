// Stand-in for the encrypted-preferences value-encryption scheme.
package securestore;

public enum ValueEncryption {
    AES256_GCM
}
