package com.valdavel.dit.privilegednumber.data;

/** One message that a privileged number sent. */
public class PrivilegeMessage {
    public String accountName;
    public String title;
    public String time;
}
