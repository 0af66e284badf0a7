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
}
