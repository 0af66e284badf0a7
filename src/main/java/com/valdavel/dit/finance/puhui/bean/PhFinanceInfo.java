/*
 * Holds a quota String and an activeStage int, package-private, with no accessors.
 */
package com.valdavel.dit.finance.puhui.bean;

public class PhFinanceInfo {
    String quota;
    int activeStage;
}
