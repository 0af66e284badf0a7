/*
 * Lets a page pick a picture from the system album and get it back as a Base64 JPEG under imgData.
 * onEventAction registers a callback on the ImageSelectManager instance and starts the picker. A
 * picked path reaches onActionCallBack, which decodes, scales, compresses and replies on the
 * thread that delivered it. The limits are fixed: a 768x1280 box, a 100 KB target and a
 * 15,728,640-byte decode cap, with no EXIF rotation.
 */
package com.evtanix.android.bank.webjs;

import android.app.Activity;
import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.WebView;

import com.evtanix.android.bank.util.ImageSelectManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BaseJsInterface;

/**
 * [打开相册]
 */
public class OpenAlbumJsInterface extends BaseJsInterface {
    private static final String IMAGE_DATA = "imgData";
    private static final int PHOTO_MAX_HEIGHT = 1280;
    private static final int PHOTO_MAX_WIDTH = 768;
    private static final int RGB_8888_LENGTH = 4;
    private static final int UPLOAD_PIC_MAX_SIZE = 100;
    /**
     * Equals 768*1280*16, the same 16 bytes per target pixel used by the input-tag interface.
     */
    private static final long BITMAP_SIZE_LIMIT = 15728640; //15 * 1024 * 1024
    private Activity mActivity;

    @Override
    public void onEventAction(WebView view, String callBackName, String params) {
        super.onEventAction(view, callBackName, params);
        // The WebView's context must be an Activity; it supplies the content resolver later.
        mActivity = (Activity) view.getContext();
        // params only needs to be non-empty; its content is not read.
        if (!TextUtils.isEmpty(params) && mActivity != null) {
            ImageSelectManager.OnSelectImageCallBack callBack = new ImageSelectManager.OnSelectImageCallBack() {
                @Override
                public void onNotifyImageReceivedSuccess(String filePath) {
                    onActionCallBack(filePath);
                }

                // A failed pick does nothing, so the page gets no reply.
                @Override
                public void onNotifyImageReceivedFail() {

                }
            };
            // The callback is registered before the picker starts so a result has somewhere to go.
            ImageSelectManager.getInstance().setOnSelectImageCallBack(callBack);
            ImageSelectManager.getInstance().requestSysteImageSelect(mActivity);
        }
    }

    @Override
    public void onActionCallBack(Object data) {
        // Runs on the caller's thread; a null bitmap, or any exception (which is logged), means no
        // reply.
        if (data != null) {
            try {
                String imgPath = (String) data;
                Bitmap bitmap = decodeSampleBitmapFromURI(mActivity.getContentResolver(), imgPath, PHOTO_MAX_WIDTH, PHOTO_MAX_HEIGHT);
                if (bitmap != null) {
                    String encode = Base64.encodeToString(compressBitmap(bitmap).toByteArray(), Base64.NO_WRAP);
                    JSONObject json = new JSONObject();
                    json.put(IMAGE_DATA, encode);
                    super.onActionCallBack(json);
                    // Recycled after the JSON has been built from the compressed bytes.
                    bitmap.recycle();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Same two-pass decode as InputJavaScriptInterface.decodeSampleBitmap, but capped by
     * BITMAP_SIZE_LIMIT. Any failure, including a bitmap that can't be decoded, returns null
     * through the catch.
     */
    public Bitmap decodeSampleBitmapFromURI(ContentResolver resolver, String path, int reqWidth, int reqHeight) {
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            //获取bitmap的宽度和高度，但不把bitmap加载到内存中去
            InputStream boundsStream = resolver.openInputStream(Uri.fromFile(new File(path)));
            try {
                BitmapFactory.decodeStream(boundsStream, null, options);
            } finally {
                boundsStream.close();
            }
            int sampleScale = calculateInSampleSize(options, reqWidth, reqHeight);
            long maxMemory = Runtime.getRuntime().maxMemory();
            long usedMemory = Runtime.getRuntime().totalMemory();
            long freeMemory = Runtime.getRuntime().freeMemory();
            // Half of the unclaimed heap plus the free space in the claimed heap.
            long limitSize = (maxMemory - usedMemory + freeMemory) / 2;
            long imageSize = (options.outHeight / sampleScale) * (options.outWidth / sampleScale) * RGB_8888_LENGTH;
            if (imageSize > limitSize) {
                // RGB_565 uses 2 bytes per pixel instead of 4, halving the estimate.
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                imageSize /= 2;
            }
            //防止OOM发生
            while (imageSize > limitSize || imageSize >= BITMAP_SIZE_LIMIT) {
                // Example: an estimate of 48,000,000 within budget takes one step to 12,000,000,
                // below the cap, so sampleScale doubles once.
                sampleScale *= 2;
                imageSize /= 4;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sampleScale;
            options.inPurgeable = true;
            options.inInputShareable = true;
            // Reopened because the bounds pass consumed and closed the first stream.
            InputStream bitmapStream = resolver.openInputStream(Uri.fromFile(new File(path)));
            try {
                bitmap = BitmapFactory.decodeStream(bitmapStream, null, options);
            } finally {
                bitmapStream.close();
            }
            int originalWidth = bitmap.getWidth();
            int originalHeight = bitmap.getHeight();
            // Scaled by the larger ratio to fit the box and keep the aspect; 1536x2048 into
            // 768x1280 gives 768x1024.
            if (originalHeight > reqHeight || originalWidth > reqWidth) {
                //计算出实际宽高和目标宽高的比率
                float widthScale = originalWidth * 1.0f / reqWidth;
                float heightScale = originalHeight * 1.0f / reqHeight;
                float scale = heightScale;
                if (widthScale > heightScale) {
                    scale = widthScale;
                }
                int scaleWidth = (int) (originalWidth / scale);
                int scaleHeight = (int) (originalHeight / scale);
                bitmap = createBitmapByScale(bitmap, scaleWidth, scaleHeight);
            }
        } catch (Exception e) {
            bitmap = null;
        }
        return bitmap;
    }

    /**
     * Example: 4000x3000 against 768x1280 returns 2, since the halves 2000 and 1500 exceed the box
     * at 1, but 750 does not exceed 1280 at 2.
     */
    private int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        if (options == null || reqWidth <= 0 || reqHeight <= 0) {
            return 1;
        }
        int inSampleSize = 1;
        final int height = options.outHeight;
        final int width = options.outWidth;
        if (height > reqHeight || width > reqWidth) {
            final int heightRatio = height / 2;
            final int widthRatio = width / 2;
            while ((widthRatio / inSampleSize) > reqWidth && (heightRatio / inSampleSize) > reqHeight) {
                inSampleSize = inSampleSize * 2;
            }
        }
        return inSampleSize;
    }

    /**
     * Recycles the source only when createScaledBitmap returned a new bitmap.
     */
    private Bitmap createBitmapByScale(Bitmap bitmap, int dstWidth, int dstHeight) {
        if (bitmap == null) {
            return null;
        }
        Bitmap originBitmap = Bitmap.createScaledBitmap(bitmap, dstWidth, dstHeight, false);
        if (bitmap != originBitmap) {
            bitmap.recycle();
        }
        return originBitmap;
    }

    /**
     * Tries quality 100 first; only above 100 KB does it retry from 90 down by 10 to 30. Sizes are
     * whole kilobytes, so up to 103,423 bytes pass, and the last attempt is returned even if it is
     * still larger.
     */
    private ByteArrayOutputStream compressBitmap(Bitmap bitmap) {
        // 最小图片质量
        final int minQuality = 30;
        // 循环递减步长
        final int subStep = 10;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int bytesLength = baos.toByteArray().length / 1024;
        if (bytesLength > UPLOAD_PIC_MAX_SIZE) {
            int quality = 100 - subStep;
            do {
                baos.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
                bytesLength = baos.toByteArray().length / 1024;
                quality -= subStep;
            } while (bytesLength > UPLOAD_PIC_MAX_SIZE && quality >= minQuality);
        }
        return baos;
    }
}
