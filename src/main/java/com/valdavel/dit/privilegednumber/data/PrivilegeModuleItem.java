package com.valdavel.dit.privilegednumber.data;

import java.util.List;

/** A module of the home: its title and its privileges. */
public class PrivilegeModuleItem {
    public String title;
    public List<PrivilegeInfo> privileges;

    /** One privilege: its dialog shows desc and a button (its text and deeplink). */
    public static class PrivilegeInfo {
        public String name;
        public String desc;
        public String button;
        public String deeplink;
    }
}
