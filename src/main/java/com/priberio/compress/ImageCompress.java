package com.priberio.compress;

import android.graphics.Bitmap;

public class ImageCompress {

    static {
        System.loadLibrary("compress");
    }

    private ImageCompress() {
    }

    /**
     * 压缩bitmap
     *
     * @param bitmap     传入的bitmap
     * @param quality    压缩质量
     * @param targetFile 压缩后保存为的目标文件
     * @param reuse      是否复用传入的bitmap
     */
    public native static int nativeCompressBitmap(Bitmap bitmap, int quality, String targetFile, boolean reuse);

    /**
     * 压缩bitmap
     *
     * @param bitmap     传入的bitmap
     * @param withPx     压缩后目标宽度
     * @param heightPx   压缩后目标高度
     * @param quality    压缩质量
     * @param targetFile 压缩后保存为的目标文件
     * @param reuse      是否复用传入的bitmap
     */
    public native static int nativeCompressWhBitmap(Bitmap bitmap, int withPx, int heightPx, int quality, String targetFile, boolean reuse);


}
