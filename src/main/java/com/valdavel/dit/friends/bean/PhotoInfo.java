package com.valdavel.dit.friends.bean;

import java.io.Serializable;

/** A picture of a circle post: its URL, and the still of a video when it is one. */
public class PhotoInfo implements Serializable {
    public String url;
    public String videoImageUrl;
}
