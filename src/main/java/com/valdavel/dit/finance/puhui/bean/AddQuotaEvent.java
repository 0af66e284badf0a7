package com.valdavel.dit.finance.puhui.bean;

/** Posted on the EventBus when a credit-limit raise was applied for: the raise screens reload. */
public class AddQuotaEvent {
}
