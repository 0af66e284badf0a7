/*
 * Stand-in for the emoji library com.tb.emoji (not served by any registry): its GIF set, as codes
 * the way the chat sends them ("[0x1f60a]"), and the id of each one's picture. This stand-in's set
 * is four GIFs shown with the app's emoji pictures; for a code it does not know it answers -1, as
 * the library does, and the chat shows its "not supported" notice instead.
 */
package com.tb.emoji;

import com.valdavel.dit.R;

import java.util.Arrays;
import java.util.List;

public final class EmojiUtil {
    /** The answer for a code without a picture. */
    public static final int NO_RESOURCE = -1;
    private static final List<String> CODES = Arrays.asList("[0x1f60a]", "[0x1f604]", "[0x1f44d]", "[0x1f4aa]");
    private static final int[] PICTURES = {R.drawable.ifund_emoji_smile, R.drawable.ifund_emoji_laugh,
            R.drawable.ifund_emoji_good, R.drawable.ifund_emoji_cheer};

    private EmojiUtil() {
    }

    /** The GIF set's codes, in the order of its panel. */
    public static List<String> getCodes() {
        return CODES;
    }

    public static int getResIDFromCode(String code) {
        int index = CODES.indexOf(code);
        return index < 0 ? NO_RESOURCE : PICTURES[index];
    }
}
