package com.valdavel.dit.beans;

/** A length of time that a manager can block a moment for. */
public class ShieidDay {
    private String shieldId;

    public String getShieldId() { return shieldId; }
    public void setShieldId(String shieldId) { this.shieldId = shieldId; }
}
