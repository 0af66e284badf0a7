/*
 * Lets a web page's file input pick a picture and get it back as a Base64 JPEG shrunk to limits
 * the page supplies. onEventAction stores the limits, creates a loading dialog on the main thread
 * and asks the parent Browser's input-tag listener to open a chooser, passing this object;
 * onActionCallBack then takes the chosen file path. A new thread decodes, scales and EXIF-rotates
 * the image and compresses it toward the size limit. The reply and the dialog changes are posted
 * to the main-looper handler, so onEventAction must run before any path arrives.
 */
package com.evtanix.android.bank.webjs;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.webkit.WebView;

import com.evtanix.android.bank.util.dialog.DialogUtil;
import com.evtanix.android.bank.widget.Browser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BaseJsInterface;

/**
 * [点击input标签文件选择 H5传入js接口，压缩图片上传]
 */
public class InputJavaScriptInterface extends BaseJsInterface {
    /**
     * Keys read from the page's params; parseParam replaces a missing, zero or negative value with
     * the default below.
     */
    private static final String MAX_HEIGHT = "max_height";
    private static final String MAX_WIDTH = "max_width";
    private static final String MAX_SIZE = "max_size"; //单位kb
    /**
     * Reply keys: the Base64 JPEG text and the JPEG's length in bytes before encoding.
     */
    private static final String IMAGE_DATA = "imgData";
    private static final String IMAGE_SIZE = "imageSize";
    private static final int PHOTO_DEFAULT_MAX_HEIGHT = 1280;
    private static final int PHOTO_DEFAULT_MAX_WIDTH = 768;
    private static final int UPLOAD_PIC_DEFAULT_MAX_SIZE = 100;
    /**
     * Limits for the current request; they are positive once parseParam has run.
     */
    private int maxHeight;
    private int maxWidth;
    private int maxSize;
    private static final int RGB_8888_LENGTH = 4;

    private Browser mBrowser;
    /**
     * Created by a task posted to handler; show and dismiss are posted to the same main looper
     * later, so they run after it.
     */
    private Dialog processDialog;
    private Context mContext;
    private Handler handler;

    @Override
    public void onEventAction(WebView view, String callBackName, String params) {
        super.onEventAction(view, callBackName, params);
        mContext = view.getContext();
        // Dialog work goes through a main-looper handler so it runs on the UI thread whatever
        // thread calls this method.
        handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                processDialog = DialogUtil.getLoadingDialogBuilder(mContext).create();
            }
        });
        parseParam(params);
        // If the WebView's parent is not a Browser, no chooser opens and the page gets no reply.
        if (view.getParent() instanceof Browser) {
            mBrowser = (Browser) view.getParent();
            mBrowser.getInputTagCallBackListener().openFileChooser(null, null, InputJavaScriptInterface.this);
        }
    }

    @Override
    public void onActionCallBack(Object data) {
        if (data != null) {
            final String imgPath = (String) data;
            final ContentResolver contentResolver = mContext.getContentResolver();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    processDialog.show();
                }
            });
            // The callback runs on the decode thread, so compression and encoding stay off the UI
            // thread.
            decodeSampleBitmapFromURI(contentResolver, imgPath, maxWidth, maxHeight, new BitmapDecodeCallback() {
                @Override
                public void onBitmapDecoded(Bitmap bitmap) {
                    if (bitmap != null) {
                        byte[] byteArray = compressBitmap2ByteArray(bitmap, maxSize);
                        recycleBitmap(bitmap);
                        // With no bytes the reply still goes out, with imgData empty and imageSize
                        // 0.
                        String encodeStr = "";
                        int imageSize = 0;
                        if (byteArray != null) {
                            encodeStr = Base64.encodeToString(byteArray, Base64.NO_WRAP);
                            imageSize = byteArray.length;
                        }
                        final JSONObject json = new JSONObject();
                        try {
                            json.put(IMAGE_DATA, encodeStr);
                            json.put(IMAGE_SIZE, imageSize);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                uploadImageData(json);
                                processDialog.dismiss();
                            }
                        });
                    } else {
                        // A failed decode only hides the dialog; the page gets no reply.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                processDialog.dismiss();
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Invalid JSON keeps the previous values, which are then checked like new ones. Example:
     * {"max_width":500} gives a 500x1280 box and 100 KB.
     */
    private void parseParam(String param) {
        JSONObject json = null;
        try {
            json = new JSONObject(param);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (json != null) {
            maxHeight = json.optInt(MAX_HEIGHT);
            maxWidth = json.optInt(MAX_WIDTH);
            maxSize = json.optInt(MAX_SIZE);
        }
        maxHeight = maxHeight > 0 ? maxHeight : PHOTO_DEFAULT_MAX_HEIGHT;
        maxWidth = maxWidth > 0 ? maxWidth : PHOTO_DEFAULT_MAX_WIDTH;
        maxSize = maxSize > 0 ? maxSize : UPLOAD_PIC_DEFAULT_MAX_SIZE;
    }

    /**
     * Replies to the page through the base class, skipping this class's override, which reads its
     * argument as a file path.
     */
    public void uploadImageData(Object data) {
        super.onActionCallBack(data);
    }

    /**
     * One new thread per call; the callback gets null when decoding failed.
     */
    public void decodeSampleBitmapFromURI(final ContentResolver resolver, final String path, final int reqWidth, final int reqHeight
            , final BitmapDecodeCallback callback) {
        final Thread decodeThread = new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = decodeSampleBitmap(resolver, path, reqWidth, reqHeight);
                callback.onBitmapDecoded(bitmap);
            }
        });
        decodeThread.start();
    }

    /**
     * Decodes bounds only, then pixels with a power-of-two inSampleSize chosen against memory,
     * then scales exactly into reqWidth x reqHeight and rotates. An IOException, such as a file
     * that can't be opened, gives null.
     */
    public Bitmap decodeSampleBitmap(ContentResolver resolver, String path, int reqWidth, int reqHeight) {
        Bitmap bitmap = null;
        try {
            int degree = readPictureDegree(path);
            // 旋转90或270度时交换目标宽高
            if (degree == 90 || degree == 270) {
                // The stored pixels of such a photo lie sideways, so the box is turned to match
                // them until the rotation at the end.
                int temp = reqWidth;
                reqWidth = reqHeight;
                reqHeight = temp;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            //获取bitmap的宽度和高度，但不把bitmap加载到内存中去
            InputStream boundsStream = resolver.openInputStream(Uri.fromFile(new File(path)));
            try {
                BitmapFactory.decodeStream(boundsStream, null, options);
            } finally {
                closeStream(boundsStream);
            }
            int sampleScale = calculateInSampleSize(options, reqWidth, reqHeight);
            long maxMemory = Runtime.getRuntime().maxMemory();
            long usedMemory = Runtime.getRuntime().totalMemory();
            long freeMemory = Runtime.getRuntime().freeMemory();
            // Budget is half of the unclaimed heap (max minus total) plus the free space in the
            // claimed heap.
            long limitSize = (maxMemory - usedMemory + freeMemory) / 2;
            // Example: 4000x3000 at sampleScale 2 is 2000*1500*4 = 12,000,000 bytes.
            long imageSize = (options.outHeight / sampleScale) * (options.outWidth / sampleScale) * RGB_8888_LENGTH;
            if (imageSize > limitSize) {
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                imageSize /= 2;
            }
            // Cap of 16 bytes per target pixel; 768x1280 gives 15,728,640.
            int maxLength = reqWidth * reqHeight * 4 * 4;
            //防止OOM发生
            while (imageSize > limitSize || imageSize >= maxLength) {
                // Doubling sampleScale halves each side, so the estimate drops to a quarter; this
                // repeats until it is under both the budget and the cap.
                sampleScale *= 2;
                imageSize /= 4;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sampleScale;
            options.inPurgeable = true;
            options.inInputShareable = true;
            // The first stream was consumed and closed, so the file is opened again.
            InputStream decodeStream = resolver.openInputStream(Uri.fromFile(new File(path)));
            try {
                bitmap = BitmapFactory.decodeStream(decodeStream, null, options);
            } finally {
                closeStream(decodeStream);
            }
            if (bitmap == null) {
                return null;
            }
            int originalWidth = bitmap.getWidth();
            int originalHeight = bitmap.getHeight();
            // Power-of-two sampling can leave the image larger than the box, so it is scaled by
            // the larger ratio to keep its aspect. Example: 1536x2048 into 768x1280 has ratios 2.0
            // and 1.6, giving 768x1024.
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
            if (degree != 0) {
                bitmap = rotateImage(degree, bitmap);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    private void closeStream(InputStream stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only the three plain rotations map to degrees; mirrored or other orientations and read
     * errors give 0.
     */
    private int readPictureDegree(String imagePath) {
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(imagePath);
            int orientation = exifInterface.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    /**
     * createBitmap may return its input, so the source is recycled only when a new bitmap came
     * back.
     */
    private Bitmap rotateImage(int degree, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        Bitmap originBitmap = null;
        Matrix matrix = new Matrix();
        matrix.postRotate((float) degree);
        originBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (bitmap != originBitmap) {
            bitmap.recycle();
        }
        return originBitmap;
    }


    /**
     * Returns 1 for bad input or an image inside the box. Example: 4000x3000 (width x height)
     * against 768x1280: the halves 2000 and 1500 both exceed the box at 1, so it moves to 2; at 2,
     * 750 is not above 1280, so 2 is returned.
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
     * Encodes JPEG at quality 100, 90 and so on until the size in whole kilobytes is at most
     * maxSize; after trying 30 it stops and returns the last result, which may still be larger.
     * Truncation lets up to 103,423 bytes pass a 100 KB limit.
     */
    private byte[] compressBitmap2ByteArray(Bitmap bitmap, int maxSize) {
        // 最小图片质量
        final int minQuality = 30;
        // 循环递减步长
        final int subStep = 10;
        byte[] byteArray = null;
        if (bitmap != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            int quality = 100;
            // Starting at MAX_VALUE forces at least one encoding.
            int bytesLength = Integer.MAX_VALUE;
            while (bytesLength > maxSize) {
                baos.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
                bytesLength = baos.toByteArray().length / 1024;
                quality -= subStep;
                if (quality < minQuality) {
                    break;
                }
            }
            byteArray = baos.toByteArray();
            try {
                baos.flush();
                baos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return byteArray;
    }

    private void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            bitmap.recycle();
            System.gc();
        }
    }

    interface BitmapDecodeCallback {
        void onBitmapDecoded(Bitmap bitmap);
    }
}
