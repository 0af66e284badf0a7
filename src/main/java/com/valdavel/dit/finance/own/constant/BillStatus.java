/*
 * Holds bill state constants: int codes 1 to 5 and four status strings, with no mapping between
 * them.
 */
package com.valdavel.dit.finance.own.constant;

public interface BillStatus {
    int UN_OUT_ACCOUNT = 1;
    int OUT_ACCOUNT = 2;
    int REPAYMENTING = 3;
    int PAY_OFF = 4;
    int OVERDUE = 5;

    String STATUS_REPAY= "REPAY";
    String STATUS_REPAYING = "REPAYING";
    String STATUS_PAIDOFF = "PAIDOFF";
    String STATUS_OVERDUE = "OVERDUE";
}
