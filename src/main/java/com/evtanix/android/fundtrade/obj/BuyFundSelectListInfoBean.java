package com.evtanix.android.fundtrade.obj;

import java.io.Serializable;

import unnamed.ColorSpanStyle;

/**
 * A row of the payment (or refund) choice list: beside the top and bottom messages of
 * SelectListInfoBean, the payment type (the screen's own codes for bank card, Syb, super coin, ...),
 * whether it can be chosen (a row can be unless its reader marks it otherwise), its tags, and a
 * coloured part of each message. The colours are not serialized.
 */
public class BuyFundSelectListInfoBean extends SelectListInfoBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private int paymentType;
    private boolean canUse = true;
    private String tagMessage;
    private String tagMessage2;
    private transient ColorSpanStyle topMessageForegroundColorSpan;
    private int topMessageStart;
    private int topMessageEnd;
    private int topMessageFlag;
    private transient ColorSpanStyle bottomMessageForegroundColorSpan;
    private int bottomMessageStart;
    private int bottomMessageEnd;
    private int bottomMessageFlag;

    public int getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(int paymentType) {
        this.paymentType = paymentType;
    }

    public boolean isCanUse() {
        return canUse;
    }

    public void setCanUse(boolean canUse) {
        this.canUse = canUse;
    }

    public String getTagMessage() {
        return tagMessage;
    }

    public void setTagMessage(String tagMessage) {
        this.tagMessage = tagMessage;
    }

    public String getTagMessage2() {
        return tagMessage2;
    }

    public void setTagMessage2(String tagMessage2) {
        this.tagMessage2 = tagMessage2;
    }

    public ColorSpanStyle getTopMessageForegroundColorSpan() {
        return topMessageForegroundColorSpan;
    }

    public void setTopMessageForegroundColorSpan(ColorSpanStyle topMessageForegroundColorSpan) {
        this.topMessageForegroundColorSpan = topMessageForegroundColorSpan;
    }

    public int getTopMessageStart() {
        return topMessageStart;
    }

    public void setTopMessageStart(int topMessageStart) {
        this.topMessageStart = topMessageStart;
    }

    public int getTopMessageEnd() {
        return topMessageEnd;
    }

    public void setTopMessageEnd(int topMessageEnd) {
        this.topMessageEnd = topMessageEnd;
    }

    public int getTopMessageFlag() {
        return topMessageFlag;
    }

    public void setTopMessageFlag(int topMessageFlag) {
        this.topMessageFlag = topMessageFlag;
    }

    public ColorSpanStyle getBottomMessageForegroundColorSpan() {
        return bottomMessageForegroundColorSpan;
    }

    public void setBottomMessageForegroundColorSpan(ColorSpanStyle bottomMessageForegroundColorSpan) {
        this.bottomMessageForegroundColorSpan = bottomMessageForegroundColorSpan;
    }

    public int getBottomMessageStart() {
        return bottomMessageStart;
    }

    public void setBottomMessageStart(int bottomMessageStart) {
        this.bottomMessageStart = bottomMessageStart;
    }

    public int getBottomMessageEnd() {
        return bottomMessageEnd;
    }

    public void setBottomMessageEnd(int bottomMessageEnd) {
        this.bottomMessageEnd = bottomMessageEnd;
    }

    public int getBottomMessageFlag() {
        return bottomMessageFlag;
    }

    public void setBottomMessageFlag(int bottomMessageFlag) {
        this.bottomMessageFlag = bottomMessageFlag;
    }
}
