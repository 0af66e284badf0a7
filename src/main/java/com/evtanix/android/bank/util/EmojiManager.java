/*
 * Parses a bracketed-token emoji table from assets into a static list and turns bracketed tokens
 * in text into scaled ImageSpans. initEmojiIcons fills the shared mEmojis list, and the
 * constructor runs it. getInstance runs the constructor only on its first call. Every later lookup
 * reads that list: getEmojiIcon and getEmojiResId, and through them getExperssionString and
 * dealwithEmojiStr. Text is matched against FILTER, and each match found in the table is rendered
 * with getBitmap. dealwithEmojiStr pairs brackets itself and inserts each piece into an EditText
 * at the cursor.
 */
package com.evtanix.android.bank.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.widget.EditText;

import com.evtanix.android.bank.R;
import com.evtanix.android.fundtrade.obj.EmojiChat;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmojiManager {

    private static final char LEFT_BRACKET = '[';
    private static final char RIGHT_BRACKET = ']';

    private static final String DRAWABLE = "drawable";
    /**
     * One '[' followed by one or more characters other than ']' and then ']': "[ab]" matches, "[]"
     * does not.
     */
    private static final String FILTER = "\\[[^\\]]+\\]";
    private static final String EMOJI_FILE_NAME = "emoji.txt";
    private static final String COMMA = ",";
    private static final String SEMICOLON = ";";

    /**
     * Shared by every instance; it stays empty until initEmojiIcons has run with a non-null
     * context.
     */
    private static ArrayList<EmojiChat> mEmojis = new ArrayList<EmojiChat>();
    private static EmojiManager emojiManager = null;

    /**
     * Character indexes of one '[' and the ']' matched to it in dealwithEmojiStr; both ends are
     * inclusive.
     */
    static class BracketPair {
        private int start;
        private int end;

        public BracketPair(int start, int end) {
            this.start = start;
            this.end = end;
        }

        public int getStart() {
            return start;
        }

        public int getEnd() {
            return end;
        }
    }

    public EmojiManager(Context context) {
        initEmojiIcons(context);
    }

    /**
     * The context is used only for the first call, which loads the table; later calls return the
     * same object and ignore their argument.
     */
    public static EmojiManager getInstance(Context context) {
        if (emojiManager == null) {
            emojiManager = new EmojiManager(context);
        }
        return emojiManager;
    }

    /**
     * Each call appends the entries it parses to mEmojis and keeps the ones already there; nothing
     * happens when the context is null or the asset is empty.
     */
    public static void initEmojiIcons(Context context) {
        // 加载表情文件
        if (context != null) {
            String strExperssion = FileOperationUtils.getStringFromAssets(context, EMOJI_FILE_NAME);
            if (!TextUtils.isEmpty(strExperssion)) {
                // Line breaks and tabs are removed first, so the file may spread entries over
                // lines: "a,[x];\nb,[y];" becomes the two entries "a,[x]" and "b,[y]".
                strExperssion = strExperssion.replaceAll("[\\t\\n\\r]", "");
                String[] emojiStrArray = strExperssion.split(SEMICOLON);
                if (emojiStrArray != null) {
                    for (int i = 0; i < emojiStrArray.length; ++i) {
                        String[] itemStrArray = emojiStrArray[i].split(COMMA);
                        // Entries with fewer than two comma-separated fields are skipped; the
                        // first field names a drawable and the second is the token text.
                        if (itemStrArray != null && itemStrArray.length >= 2) {
                            int rId = context.getResources().getIdentifier(itemStrArray[0], DRAWABLE,
                                    context.getPackageName());
                            EmojiChat emojiChat = new EmojiChat();
                            emojiChat.setResId(rId);
                            emojiChat.setResValue(itemStrArray[1]);
                            mEmojis.add(emojiChat);
                        }
                    }
                }
            }
        }
    }

    public static ArrayList<EmojiChat> getEmojiIcons() {
        return mEmojis;
    }

    /**
     * Returns the first entry whose token equals resValue, or null for an empty argument or an
     * unknown token.
     */
    public static EmojiChat getEmojiIcon(String resValue) {
        if (!TextUtils.isEmpty(resValue)) {
            Iterator<EmojiChat> iterator = mEmojis.iterator();
            while (iterator.hasNext()) {
                EmojiChat emojiChat = iterator.next();
                if (resValue.equals(emojiChat.getResValue())) {
                    return emojiChat;
                }
            }
        }
        return null;
    }

    /**
     * Image spans are added in place to a copy of content, and unknown tokens stay as plain text.
     */
    public static SpannableString getExperssionString(Context context, String content) {
        SpannableString spannableString = new SpannableString(content);
        Pattern sinaPatten = Pattern.compile(FILTER, Pattern.CASE_INSENSITIVE);
        dealExpression(context, spannableString, sinaPatten, 0);
        return spannableString;
    }

    /**
     * Uses String.matches, so the whole string must be one token: "[a]" is true, while "x[a]" and
     * "[a]b" are false.
     */
    public static boolean isEmojiStr(String inputString) {
        if (TextUtils.isEmpty(inputString)) {
            return false;
        }
        return inputString.matches(FILTER);
    }

    /** 生成以表情图片显示的字符串 */
    public SpannableString addFace(Context context, int imageId, String inputString) {
        // Returns null for empty text; otherwise the whole of inputString is covered by a single
        // image span.
        if (TextUtils.isEmpty(inputString)) {
            return null;
        }
        Bitmap bitmap = getBitmap(context, imageId);
        ImageSpan imageSpan = new ImageSpan(context, bitmap);
        SpannableString spannableString = new SpannableString(inputString);
        spannableString.setSpan(imageSpan, 0, inputString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Scans the whole list without stopping, so if two entries share a token the later one wins; 0
     * means not found. getIdentifier also yields 0 for an unknown drawable name, so such a token
     * counts as unknown too.
     */
    private static int getEmojiResId(String value) {
        int resId = 0;
        for (int i = 0; i < mEmojis.size(); ++i) {
            final EmojiChat emoji = mEmojis.get(i);
            if (!TextUtils.isEmpty(emoji.getResValue()) && emoji.getResValue().equals(value)) {
                resId = emoji.getResId();
            }
        }
        return resId;
    }

    /**
     * Decodes the drawable and scales it to a square whose side is the text-size dimension in
     * pixels, cut to an int.
     */
    private static Bitmap getBitmap(Context context, int resId) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        int size = (int) context.getResources().getDimension(R.dimen.ifund_text_size_17);
        bitmap = Bitmap.createScaledBitmap(bitmap, size, size, true);
        return bitmap;
    }

    /**
     * Only matches beginning at or after start get a span; matches whose token has no resource id
     * are left as text.
     */
    private static void dealExpression(Context context, SpannableString spannableString, Pattern patten, int start) {
        Matcher matcher = patten.matcher(spannableString);
        int end = start;
        // end starts at start and moves to the end of each span that is set, so the loop stops
        // once a span reaches the end of the string.
        while (matcher.find() && end < spannableString.length()) {
            String key = matcher.group();
            if (matcher.start() >= start) {
                // 当前key是要求的表情的字符串序列
                int resId = getEmojiResId(key);
                if (resId != 0) {
                    Bitmap bitmap = getBitmap(context, resId);
                    ImageSpan imageSpan = new ImageSpan(context, bitmap);
                    // For "[a] hi", a match at 0 with key "[a]" sets end to 3, and the span covers
                    // indexes 0 to 2.
                    end = matcher.start() + key.length();
                    spannableString.setSpan(imageSpan, matcher.start(), end,
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
        }
    }

    /**
     * Pieces are inserted at the cursor in text order: text before a pair, then the pair (as an
     * image if its token is in the table, otherwise literally), then the tail. A token-shaped
     * pair with no table entry is inserted literally.
     */
    public static void dealwithEmojiStr(String inputMsg, EditText editText, Context context) {
        if (TextUtils.isEmpty(inputMsg)) {
            return;
        }
        // First collects the indexes of every '[' and ']' in order, then pairs them, then inserts
        // the text between, inside and after the pairs.
        List<Integer> leftBrackers = new ArrayList<Integer>();
        List<Integer> rightBrackets = new ArrayList<Integer>();
        List<BracketPair> pairs = new ArrayList<BracketPair>();
        char[] inputMsgArray = inputMsg.toCharArray();
        for (int i = 0; i < inputMsg.length(); ++i) {
            char c = inputMsgArray[i];
            if (c == LEFT_BRACKET) { // 找到'['
                leftBrackers.add(i);
                continue;
            }
            if (c == RIGHT_BRACKET) { // 找到']'
                rightBrackets.add(i);
            }
        }
        // The bound reads rightBrackets.size() again on each pass, because dealwithRightBracket
        // may remove entries from that list.
        for (int i = 0; i < leftBrackers.size() && i <= rightBrackets.size() - 1; ++i) {
            dealwithRightBracket(leftBrackers, rightBrackets, i, pairs);
        }
        // Index just past the last pair handled; the text from here to the next pair's '[' goes in
        // as plain text.
        int lastEndIndex = 0;
        for (int i = 0; i < pairs.size(); ++i) {
            BracketPair pair = pairs.get(i);

            int startIndex = pair.getStart();
            int endIndex = pair.getEnd();
            //处理[]前的字符串
            String before = inputMsg.substring(lastEndIndex, startIndex);
            if (!TextUtils.isEmpty(before)) {
                int index = editText.getSelectionStart();//获取光标所在位置
                Editable editable = editText.getText();
                editable.insert(index, before);
            }

            //处理[]
            String dstStr = inputMsg.substring(startIndex, endIndex + 1);
            // A pair counts as a token only if the whole bracketed substring matches FILTER, so
            // "[]" is inserted as plain text.
            if (isEmojiStr(dstStr)) { //表情
                EmojiChat emojiChat = getEmojiIcon(dstStr);
                if (emojiChat == null) {
                    editText.getText().insert(editText.getSelectionStart(), dstStr);
                    lastEndIndex = endIndex + 1;
                    continue;
                }
                SpannableString spannableString = EmojiManager.getInstance(context).addFace(context,
                        emojiChat.getResId(), emojiChat.getResValue());
                int index = editText.getSelectionStart();//获取光标所在位置
                Editable editable = editText.getText();
                editable.insert(index, spannableString);
            } else { //非表情，添加字符串
                int index = editText.getSelectionStart();//获取光标所在位置
                Editable editable = editText.getText();
                editable.insert(index, dstStr);// 利用下标直接插入到string相应的位置
            }
            lastEndIndex = endIndex + 1;
        }

        //处理结尾的字符串
        if (inputMsg.length() > lastEndIndex) {
            String tail = inputMsg.substring(lastEndIndex, inputMsg.length());
            int index = editText.getSelectionStart();//获取光标所在位置
            Editable editable = editText.getText();
            editable.insert(index, tail);
        }
    }

    /**
     * Pairs the index-th '[' with the index-th ']'. A ']' that comes before its '[' is dropped,
     * and the same index is tried again. For "a]b[c]", the lefts are [3] and the rights are [1,5].
     * 1 is removed, then the pair (3,5) is added, so "a]b" is inserted as text before "[c]".
     */
    private static void dealwithRightBracket(List<Integer> leftBrackers, List<Integer> rightBrackets, int index,
                                             List<BracketPair> pairs) {
        // No ']' is left at this index after removals, so this '[' gets no pair.
        if (index > rightBrackets.size() - 1) {
            return;
        }
        int leftCursor = leftBrackers.get(index);
        int rightCursor = rightBrackets.get(index);
        int startCursor = leftBrackers.get(index);
        // startCursor holds the same value as leftCursor.
        if (startCursor > rightCursor) {
            rightBrackets.remove(Integer.valueOf(rightCursor));
            dealwithRightBracket(leftBrackers, rightBrackets, index, pairs);
        } else {
            pairs.add(new BracketPair(leftCursor, rightCursor));
        }
    }
}
