/*
 * Repayment record with bill year, month and status, principal, interest, three day or time values
 * and totals, exposed without accessors.
 */
package com.valdavel.dit.finance.own.bean;

/**
 * 还款信息
 */
public class BillDetailBean {

    String details;
    String id;
    int billMonthValue;
    int billStatus;
    int billYearValue;
    double capitalAmont;
    double interestAmount;
    long billDayPre;
    long billDay;
    long billRepay;
    double totalAmount;
    double realTotalAmount;

}
