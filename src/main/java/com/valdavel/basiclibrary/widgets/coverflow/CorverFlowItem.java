package com.valdavel.basiclibrary.widgets.coverflow;

/**
 * One card of a cover flow: its image URL, title and profile text, and the data it stands for.
 */
public class CorverFlowItem<T> {
    public String imageUrl;
    public String title;
    public String profile;
    public T data;

    public CorverFlowItem() {
    }

    public CorverFlowItem(String imageUrl, String title, String profile, T data) {
        this.imageUrl = imageUrl;
        this.title = title;
        this.profile = profile;
        this.data = data;
    }
}
