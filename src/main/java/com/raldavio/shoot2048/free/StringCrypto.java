/*
 * Static wrappers that encode, decode and verify text through one shared TextCodec, each passing
 * the same fixed key string.
 */
package com.raldavio.shoot2048.free;

import codec.TextCodec;

public final class StringCrypto {
    private static final TextCodec IMPL = new TextCodec();

    public static String encodeText(String plainText) {
        return IMPL.encode(plainText, "MTY0MjQwMzgyMQ==");
    }

    public static String decodeText(String cipherText) {
        return IMPL.decode(cipherText, "MTY0MjQwMzgyMQ==");
    }

    public static boolean verifyText(String plainText) {
        return IMPL.verify(plainText, "MTY0MjQwMzgyMQ==");
    }
}
