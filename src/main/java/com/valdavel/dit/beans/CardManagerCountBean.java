package com.valdavel.dit.beans;

/** How many cards the user has, and whether switching between them is offered. */
public class CardManagerCountBean {
    private int totalCardCount;
    private boolean showChangeButton;

    public int getTotalCardCount() {
        return totalCardCount;
    }

    public void setTotalCardCount(int totalCardCount) {
        this.totalCardCount = totalCardCount;
    }

    public boolean isShowChangeButton() {
        return showChangeButton;
    }

    public void setShowChangeButton(boolean showChangeButton) {
        this.showChangeButton = showChangeButton;
    }
}
