package app.vpn;

public abstract class Utf8Bytes {
    // UTF-8 continuation bytes (10xxxxxx) are -128..-65 as signed bytes
    public static boolean isNotContinuationByte(byte b) {
        // 0xBF is -65 and gives false; 0xC0 is -64 and gives true.
        return b > -65;
    }
}
