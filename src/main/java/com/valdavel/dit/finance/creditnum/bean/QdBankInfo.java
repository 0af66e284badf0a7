package com.valdavel.dit.finance.creditnum.bean;

public class QdBankInfo {
}
