/*
 * Shrinks an image file for upload or storage and delivers the result through a single-value
 * RxJava Observable that does its work on the computation scheduler. Files at or below a size
 * threshold, held in shared static state, pass through unchanged. Larger files are decoded once
 * for bounds only, given a sample size chosen from their longest side and aspect ratio, decoded
 * again at that size, and re-encoded as JPEG into a new file in the cache directory.
 */
package com.quatavo.cdpauth.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import io.reactivex.schedulers.Schedulers;
import com.valdavel.basiclibrary.utils.FileUtils;
import com.valdavel.basiclibrary.utils.LogUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Locale;

public final class PictureUtils {

    private PictureUtils() {
        throw new UnsupportedOperationException("工具类不能调用构造函数");
    }

    private static final int COMPUTE_QUALITY = 90;
    private static final String[] SUPPORT_MIME_TYPE = new String[]{};

    private static final String IMAGE_STORE_FILE_NAME = "IMG_%s.jpg";

    /**
     * Threshold in KB, shared by all callers; it is read when a subscription runs, so a setter
     * call affects every later subscription.
     */
    private static int mLeastCompressSize = 100;

    /**
     * 只有大于这个值（KB）的文件才进行压缩
     */
    public static int getLeastCompressSize() {
        return mLeastCompressSize;
    }

    public static void setLeastCompressSize(int leastCompressSize) {
        mLeastCompressSize = leastCompressSize;
    }

    private static File getCacheFile(Context context) {
        // Each call makes a new name, so earlier outputs in the cache directory are not
        // overwritten.
        return new File(FileUtils.getCacheDir(context), generatePictureName());
    }

    public static String generatePictureName() {
        // The name joins the current thread's name with the millisecond clock, so two calls on the
        // same thread in the same millisecond get the same name.
        return String.format(IMAGE_STORE_FILE_NAME, Thread.currentThread().getName() + String.valueOf(System.currentTimeMillis()));
    }


    /**
     * 压缩图片，Rx RxJava2 异步模式
     *
     * @param context    上下文
     * @param sourceFile 需要输入的文件
     * @return 返回压缩后文件的异步结果
     */
    public static Observable<File> computeSize(final Context context, final String sourceFile) {
        // The path checks, decoding and writing all run on subscribe, on a computation thread, and
        // the Observable emits either one File or an error.
        return Observable.create(new ObservableOnSubscribe<File>() {
            @Override
            public void subscribe(ObservableEmitter<File> emitter) throws Exception {
                // A null, empty or missing path goes to onError without any decoding.
                if (TextUtils.isEmpty(sourceFile) || !new File(sourceFile).exists()) {
                    emitter.onError(new RuntimeException("source file not exists: " + sourceFile));
                } else if(new File(sourceFile).length() <= mLeastCompressSize << 10) {
                    // The KB threshold is shifted left by 10 to get bytes (100 gives 102400), and
                    // a file at or under it is emitted as the same file.
                    emitter.onNext(new File(sourceFile));
                } else {
                    LogUtils.e(String.format(Locale.getDefault(), "sourceFile: %.2f MB", new File(sourceFile).length() / 1024f / 1024f));
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // A bounds-only decode fills outWidth and outHeight without allocating pixels,
                    // so even very large images can be measured.
                    options.inJustDecodeBounds = true;
                    options.inSampleSize = 1;
                    BitmapFactory.decodeFile(sourceFile, options);

                    // Odd sides are rounded up by one only for the sample-size math, for example
                    // 1081 x 1441 becomes 1082 x 1442.
                    int width = options.outWidth;
                    int height = options.outHeight;

                    // 如果一边长度为奇数，就将该边长+1，仅计算sampleSize用
                    if (width % 2 == 1) {
                        width += 1;
                    }
                    if (height % 2 == 1) {
                        height += 1;
                    }
                    // 宽 高 小/大
                    final int maxSize = Math.max(width, height);

                    // 宽高比：短边 / 长边
                    final int minSize = Math.min(width, height);
                    // Short side over long side, so the ratio is at most 1 and nearer 1 for
                    // squarer images.
                    float ratio = minSize / (float) maxSize;

                    int inSampleSize;

                    // 例如 当宽高比在 1.0-0.5625时：
                    // 1、当最大边的像素小于1664时，我们将sampleSize设置为1也就是原始大小
                    // 2、当最大边的像素大于等于1664，小于4990时，我们将sampleSize设置为2
                    // 3、当最大边的像素大于4990，小于10240时，我们将sampleSize设置为4
                    // 4、其余情况，我们将sampleSize = maxSize/1280,倍数扩大采样
                    if (ratio <= 1 && ratio > 9f / 16f) {
                        // For ratios above 9/16, a 3000 x 4000 photo has maxSize 4000 and ratio
                        // 0.75, so it lands in the middle band with a sample size of 2.
                        if (maxSize < 1664) {
                            inSampleSize = 1;
                        } else if (maxSize >= 1664 && maxSize < 4990) {
                            inSampleSize = 2;
                        } else if (maxSize > 4990 && maxSize < 10240) {
                            inSampleSize = 4;
                        } else {
                            inSampleSize = maxSize / 1280 == 0 ? 1 : maxSize / 1280;
                        }
                    } else if (ratio <= 9f / 16f && ratio > 0.5f) {
                        // For ratios from 0.5 up to 9/16, such as 1080 x 1920 (ratio 0.5625), the
                        // sample size is 1920 / 1280 = 1, with a minimum of 1.
                        inSampleSize = maxSize / 1280 == 0 ? 1 : maxSize / 1280;
                    } else {
                        // Narrower images scale the 1280 limit by 1/ratio, so 1000 x 4000 (ratio
                        // 0.25) gives ceil(4000 / 5120) = 1.
                        inSampleSize = (int) Math.ceil(maxSize / (1280.0 / ratio));
                    }

                    options.inJustDecodeBounds = false;
                    options.inSampleSize = inSampleSize;
                    // This second decode allocates pixels at the reduced size chosen above.
                    Bitmap inputBMP = BitmapFactory.decodeFile(sourceFile, options);

                    File tempFile = getCacheFile(context);
                    FileOutputStream fileOutputStream = null;
                    try {
                        fileOutputStream = new FileOutputStream(tempFile);
                        // The output is always JPEG at quality 90, whatever the source format was.
                        inputBMP.compress(Bitmap.CompressFormat.JPEG, COMPUTE_QUALITY, fileOutputStream);

                    } catch (Exception e) {
                        // 压缩异常时通过 emitter 返回错误
                        emitter.onError(e);
                        // Returning here stops the code from also emitting the temp file after the
                        // error.
                        return;
                    } finally {
                        if (fileOutputStream != null) {
                            // Closing in finally releases the stream on both the success and the
                            // error path.
                            fileOutputStream.close();

                        }
                    }

                    LogUtils.e(String.format(Locale.getDefault(), "outFile: %.2f MB", tempFile.length() / 1024f / 1024f));
                    // The source file is left in place and the compressed copy in the cache
                    // directory is emitted.
                    emitter.onNext(tempFile);
                }
            }
        }).subscribeOn(Schedulers.computation());
    }
}
