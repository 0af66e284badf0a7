package com.valdavel.dit.finance.common.bean;

/** A credit card product of the finance home. */
public class XinYongKaBean extends FinanceProduct {
}
