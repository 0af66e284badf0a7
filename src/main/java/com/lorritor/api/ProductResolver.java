package com.lorritor.api;

/** The product a request's transaction code belongs to, as the risk records name it. */
public class ProductResolver {
    public static String getNoProduct(String transcode) {
        if (transcode == null) {
            return "";
        }
        switch (transcode) {
            case "1000":
                return "device";
            case "2000":
                return "ocr";
            case "3000":
                return "liveness";
            default:
                return "auth";
        }
    }
}
