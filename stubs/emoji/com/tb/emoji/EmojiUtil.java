/*
 * Stand-in for the emoji library com.tb.emoji (not served by any registry): turns an emoji's code
 * as the chat sends it ("[0x1f600]") into the id of its picture. This stand-in ships no emoji
 * pictures, so no code has one: it answers -1, as the library does for a code it does not know,
 * and the chat shows its "not supported" notice instead.
 */
package com.tb.emoji;

public final class EmojiUtil {
    /** The answer for a code without a picture. */
    public static final int NO_RESOURCE = -1;

    private EmojiUtil() {
    }

    public static int getResIDFromCode(String code) {
        return NO_RESOURCE;
    }
}
