package com.evtanix.android.bank.widget;

/**
 * The headline news feed; the operation carousel (NewsTouTiaoOperationView) shows its operation
 * items.
 */
public class NewsToutiaoPageList {

    /** An operation item of the headline feed: its title, link, picture and kind (0 headline, 1 hot). */
    public static class OperationToutiao {
        public String title;
        public String link;
        public String imageUrl;
        public String type;
    }
}
