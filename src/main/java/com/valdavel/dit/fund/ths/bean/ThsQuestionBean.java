/*
 * Public-field holder for a title, content, an expand flag that starts false, and an itemType that
 * the one-argument constructor sets and the empty one leaves at 0.
 */
package com.valdavel.dit.fund.ths.bean;

public class ThsQuestionBean {
    public String title;
    public String content;
    public boolean expand;
    public int itemType;

    public ThsQuestionBean(int itemType) {
        this.itemType = itemType;
    }

    public ThsQuestionBean() {
    }
}
