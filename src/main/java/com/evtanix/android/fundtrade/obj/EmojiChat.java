package com.evtanix.android.fundtrade.obj;

/** One emoji of the chat keyboard: its drawable and the text (such as "[微笑]") it stands for. */
public class EmojiChat {
    private int resId;
    private String resValue;

    public EmojiChat() {
    }

    public EmojiChat(int resId, String resValue) {
        this.resId = resId;
        this.resValue = resValue;
    }

    public int getResId() { return resId; }
    public void setResId(int resId) { this.resId = resId; }
    public String getResValue() { return resValue; }
    public void setResValue(String resValue) { this.resValue = resValue; }
}
