package com.valdavel.dit.privilegednumber.data;

/** A privileged number's account as the server gives it; attention: whether the user follows it. */
public class PrivilegeAccountInfo {
    public long id;
    public String name;
    public String businessScope;
    public String background;
    public boolean attention;
    public int fans;
}
