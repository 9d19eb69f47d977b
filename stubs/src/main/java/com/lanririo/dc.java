package com.lanririo;

/**
 * Stand-in for the protector's runtime, which is not on this machine. Each method answers a key
 * with one fixed opaque token of letters and digits made from the key; it holds no table and
 * decodes nothing, so code that needs the hidden text gets a token in its place.
 */
public final class dc {
    private dc() {
    }

    private static String token(char kind, int key) {
        return "dc" + kind + Integer.toUnsignedString(key, 36);
    }

    public static String _ƑʎǍ(int key) {
        return token('a', key);
    }

    public static String _̍Ǔ͍ƌ(int key) {
        return token('b', key);
    }

    public static String _̏Ɏȍ̔(int key) {
        return token('c', key);
    }

    public static String _̓_̓ˎ(int key) {
        return token('d', key);
    }

    public static String _̔ɑƓʑ(int key) {
        return token('e', key);
    }

    public static String _͌ȓɎƔ(int key) {
        return token('f', key);
    }

    public static String _͏ʌȍˏ(int key) {
        return token('g', key);
    }

    public static String Ə̍ɒȓ(int key) {
        return token('h', key);
    }

    public static String Ǎ̏̎ɏ(int key) {
        return token('i', key);
    }

    public static String ǒƑ͒͑(int key) {
        return token('j', key);
    }

    public static String Ǔɔʑʒ(int key) {
        return token('k', key);
    }

    public static String ʏƓɎ͌(int key) {
        return token('l', key);
    }

    public static String ʔɌɑ͔(int key) {
        return token('m', key);
    }

    public static String ˌ̔ʓ͏(int key) {
        return token('n', key);
    }

    /** The protector's hook on an activity or event: does nothing here. */
    public static void ǔ͎̏Ə(Object target) {
    }

    /** A second hook of the same kind: does nothing here. */
    public static void ǎɎȓǓ(Object target) {
    }
}
