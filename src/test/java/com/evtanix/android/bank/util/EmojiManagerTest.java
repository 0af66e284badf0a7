package com.evtanix.android.bank.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import com.valdavel.dit.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EmojiManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void theEmojiTableComesFromTheAssetAndShowsAsImages() {
        EmojiManager.initEmojiIcons(context);
        assertEquals(R.drawable.ifund_emoji_smile, EmojiManager.getEmojiIcon("[微笑]").getResId());
        assertNull(EmojiManager.getEmojiIcon("[没有]"));
        assertTrue(EmojiManager.isEmojiStr("[赞]"));
        assertFalse(EmojiManager.isEmojiStr("a[赞]"));

        SpannableString text = EmojiManager.getExperssionString(context, "好[赞]的[没有]");
        ImageSpan[] spans = text.getSpans(0, text.length(), ImageSpan.class);
        assertEquals(1, spans.length);
        assertEquals(1, text.getSpanStart(spans[0]));
        assertEquals(4, text.getSpanEnd(spans[0]));
    }
}
