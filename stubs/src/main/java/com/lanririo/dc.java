package com.lanririo;

/**
 * Stand-in for the protector's runtime, which is not on this machine. Each method answers a key
 * with one fixed opaque token made from the key: the method's number and the key, twelve digits
 * in all, so that no token reads as a letter of a pattern or format it is handed to. It holds no
 * table and decodes nothing, so code that needs the hidden text gets a token in its place.
 */
public final class dc {
    private dc() {
    }

    private static String token(int method, int key) {
        return String.format(java.util.Locale.ROOT, "%02d%010d", method, Integer.toUnsignedLong(key));
    }

    public static String _ƑʎǍ(int key) {
        return token(1, key);
    }

    public static String _̍Ǔ͍ƌ(int key) {
        return token(2, key);
    }

    public static String _̏Ɏȍ̔(int key) {
        return token(3, key);
    }

    public static String _̓_̓ˎ(int key) {
        return token(4, key);
    }

    public static String _̔ɑƓʑ(int key) {
        return token(5, key);
    }

    public static String _͌ȓɎƔ(int key) {
        return token(6, key);
    }

    public static String _͏ʌȍˏ(int key) {
        return token(7, key);
    }

    public static String Ə̍ɒȓ(int key) {
        return token(8, key);
    }

    public static String Ǎ̏̎ɏ(int key) {
        return token(9, key);
    }

    public static String ǒƑ͒͑(int key) {
        return token(10, key);
    }

    public static String Ǔɔʑʒ(int key) {
        return token(11, key);
    }

    public static String ʏƓɎ͌(int key) {
        return token(12, key);
    }

    public static String ʔɌɑ͔(int key) {
        return token(13, key);
    }

    public static String ˌ̔ʓ͏(int key) {
        return token(14, key);
    }

    /** The protector's hook on an activity or event: does nothing here. */
    public static void ǔ͎̏Ə(Object target) {
    }

    /** A second hook of the same kind: does nothing here. */
    public static void ǎɎȓǓ(Object target) {
    }
}
