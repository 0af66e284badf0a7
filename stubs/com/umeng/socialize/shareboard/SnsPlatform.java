/*
 * Stand-in for the Umeng share SDK's share board entry (com.umeng.socialize, not served by any
 * registry): an entry's keyword and the word shown.
 */
package com.umeng.socialize.shareboard;

public class SnsPlatform {
    public String mKeyword;
    public String mShowWord;

    public SnsPlatform(String keyword, String showWord) {
        mKeyword = keyword;
        mShowWord = showWord;
    }
}
