package com.valdavel.dit.pay.bean;

/** What a pay result may carry beside its status; the app's results carry nothing more. */
public class ExtraData {
}
