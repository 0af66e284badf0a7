/*
 * Holds four string values from an identity-check SDK result: three ID-card photo keys and one
 * living-face photo. Getters and setters store and return values unchanged with no validation, so
 * any field not yet set reads as null.
 */
package com.valdavel.dit.beans;

/**
 * 连连人言sdk结果类
 */
public class LianLianSDKResultModel {
    //身份证正面秘钥
    private String frontPhotoKey;
    //身份证人像面秘钥
    private String portraitPhotoKey;
    //身份证国灰面秘钥
    private String backPhotoKey;
    //用户活体照片
    private String livingPhoto;

    public String getFrontPhotoKey() {
        return frontPhotoKey;
    }

    public void setFrontPhotoKey(String frontPhotoKey) {
        this.frontPhotoKey = frontPhotoKey;
    }

    public String getPortraitPhotoKey() {
        return portraitPhotoKey;
    }

    public void setPortraitPhotoKey(String portraitPhotoKey) {
        this.portraitPhotoKey = portraitPhotoKey;
    }

    public String getBackPhotoKey() {
        return backPhotoKey;
    }

    public void setBackPhotoKey(String backPhotoKey) {
        this.backPhotoKey = backPhotoKey;
    }

    public String getLivingPhoto() {
        return livingPhoto;
    }

    public void setLivingPhoto(String livingPhoto) {
        this.livingPhoto = livingPhoto;
    }
}
