package com.valdavel.prophet.data.bean;

/**
 * A prophet banner (banner type 29): the app's banner as the banner service lists it.
 */
public class BannerBean extends com.valdavel.basiclibrary.bean.BannerBean {
}
