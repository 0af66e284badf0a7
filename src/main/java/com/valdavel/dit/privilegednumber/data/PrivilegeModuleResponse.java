package com.valdavel.dit.privilegednumber.data;

import java.util.ArrayList;
import java.util.List;

/** The home's content: an upgrade banner, a notice, the modules, the messages and a footer. */
public class PrivilegeModuleResponse {
    public Banner banner;
    public String notice;
    public List<PrivilegeModuleItem> modules;
    public List<PrivilegeMessage> messages;
    public Footer footer;
    /** The account the modules belong to (set by the presenter, not sent). */
    public transient PrivilegeAccountInfo account;

    public static class Banner {
        public String text;
        public String button;
    }

    public static class Footer {
        public String text;
        public String image;
    }

    /** The line under the account that opens its detail. */
    public static class Detail {
        public final PrivilegeAccountInfo account;

        Detail(PrivilegeAccountInfo account) {
            this.account = account;
        }
    }

    public static class Info {
        public final String text;

        Info(String text) {
            this.text = text;
        }
    }

    public static class Spacer {
    }

    public static class Empty {
    }

    /** The items of the list in their order: banner, account, detail, notice, modules, messages, footer. */
    public List<Object> tranformList() {
        List<Object> items = new ArrayList<>();
        if (banner != null) {
            items.add(banner);
        }
        if (account != null) {
            items.add(account);
            items.add(new Detail(account));
        }
        if (notice != null && !notice.isEmpty()) {
            items.add(new Info(notice));
        }
        boolean empty = true;
        if (modules != null) {
            for (PrivilegeModuleItem module : modules) {
                items.add(new Spacer());
                items.add(module);
                if (module.privileges != null) {
                    items.addAll(module.privileges);
                }
                empty = false;
            }
        }
        if (messages != null && !messages.isEmpty()) {
            items.add(new Spacer());
            items.addAll(messages);
            empty = false;
        }
        if (empty) {
            items.add(new Empty());
        }
        if (footer != null) {
            items.add(footer);
        }
        return items;
    }
}
