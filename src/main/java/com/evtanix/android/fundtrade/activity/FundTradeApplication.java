package com.evtanix.android.fundtrade.activity;

import com.evtanix.android.bank.BankFinancingApplication;

/**
 * The Application of the trade module built on its own (without the fund app's tab shell): the
 * login page closes its activity after a login there (LoginFragment). The host app's manifest
 * keeps its own Application.
 */
public class FundTradeApplication extends BankFinancingApplication {
}
