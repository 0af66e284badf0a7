package unnamed;

import android.icu.text.Transliterator;

import java.util.Locale;

/**
 * The pinyin of Chinese text (without tones, no spaces), for finding a city by its letters:
 * ICU's Han-to-Latin transliteration of the platform; other characters stay as they are.
 */
public final class PinyinHelper {
    private static PinyinHelper instance;
    private Transliterator transliterator;

    private PinyinHelper() {
    }

    public static synchronized PinyinHelper getInstance() {
        if (instance == null) {
            instance = new PinyinHelper();
        }
        return instance;
    }

    private synchronized Transliterator transliterator() {
        if (transliterator == null) {
            transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
        }
        return transliterator;
    }

    public String toPinyin(String text) {
        if (text == null || text.isEmpty()) {
            return "";
        }
        return transliterator().transliterate(text).replace(" ", "").toLowerCase(Locale.ROOT);
    }

    /** The first letter of each character's pinyin ("bj" for 北京). */
    public String toInitials(String text) {
        StringBuilder initials = new StringBuilder();
        for (int i = 0; text != null && i < text.length(); i++) {
            String pinyin = toPinyin(text.substring(i, i + 1));
            if (!pinyin.isEmpty()) {
                initials.append(pinyin.charAt(0));
            }
        }
        return initials.toString();
    }
}
