/*
 * Carries no data at all, so its class alone serves as the event.
 */
package com.valdavel.dit.finance.puhui.auth.bean;

public class AuthFinishEvent {

    public AuthFinishEvent(){}

}
