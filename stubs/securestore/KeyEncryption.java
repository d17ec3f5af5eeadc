// Stand-in for the encrypted-preferences key-encryption scheme.
package securestore;

public enum KeyEncryption {
    AES256_SIV
}
