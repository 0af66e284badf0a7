package com.valdavel.photoalbum.utils;

/**
 * What a cloud item is shared as: a link with a title, text and thumbnail.
 */
public class ShareContent {
    public final String title;
    public final String nickname;
    public final String text;
    public final String thumbUrl;
    public final String url;

    public ShareContent(String title, String nickname, String text, String thumbUrl, String url) {
        this.title = title;
        this.nickname = nickname;
        this.text = text;
        this.thumbUrl = thumbUrl;
        this.url = url;
    }
}
