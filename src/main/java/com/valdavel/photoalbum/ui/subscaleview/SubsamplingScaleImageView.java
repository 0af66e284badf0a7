package com.valdavel.photoalbum.ui.subscaleview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * The preview's image view: decodes its image (a file) at most at the view's size, and tells its
 * listeners. recycle() frees the image; addOnStateChangedListener / close add a state listener,
 * and close also closes the view (the closing state goes to the listener given).
 */
public class SubsamplingScaleImageView extends ImageView {
    public enum Status {
        READY, CLOSED
    }

    /** A state listener. */
    public interface OnStateChangedListener {
        void onStateChanged(Status status);
    }

    public interface OnImageEventListener {
        void onReady();

        void onImageLoaded();

        void onPreviewLoadError(Exception e);

        void onImageLoadError(Exception e);

        void onTileLoadError(Exception e);

        void onPreviewReleased();
    }

    private final List<OnStateChangedListener> listeners = new ArrayList<>();
    private OnImageEventListener imageEventListener;
    private Rect thumbRect;
    private int minimumScaleType;

    public SubsamplingScaleImageView(Context context) {
        super(context);
    }

    public SubsamplingScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnImageEventListener(OnImageEventListener listener) {
        imageEventListener = listener;
    }

    public void setThumbRect(Rect rect) {
        thumbRect = rect;
    }

    /** 1: the image fills the view (crop); else it fits inside. */
    public void setMinimumScaleType(int type) {
        minimumScaleType = type;
        setScaleType(type == 1 ? ScaleType.CENTER_CROP : ScaleType.FIT_CENTER);
    }

    public void setImage(ImageSourceFactory source) {
        Bitmap bitmap = null;
        if ("file".equals(source.uri.getScheme())) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(source.uri.getPath(), options);
            int sampleSize = 1;
            int viewWidth = getWidth();
            int viewHeight = getHeight();
            if (viewWidth > 0 && viewHeight > 0) {
                while (options.outWidth / (sampleSize * 2) >= viewWidth
                        && options.outHeight / (sampleSize * 2) >= viewHeight) {
                    sampleSize *= 2;
                }
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sampleSize;
            bitmap = BitmapFactory.decodeFile(source.uri.getPath(), options);
        }
        if (bitmap == null) {
            if (imageEventListener != null) {
                imageEventListener.onImageLoadError(new IllegalArgumentException("no image at " + source.uri));
            }
            return;
        }
        setImageBitmap(bitmap);
        if (imageEventListener != null) {
            imageEventListener.onReady();
            imageEventListener.onImageLoaded();
        }
        for (OnStateChangedListener listener : listeners) {
            listener.onStateChanged(Status.READY);
        }
    }

    /** Frees the image. */
    public void recycle() {
        setImageDrawable(null);
    }

    public void addOnStateChangedListener(OnStateChangedListener listener) {
        listeners.add(listener);
    }

    /** Closes the view; the listener hears it closed. */
    public void close(OnStateChangedListener listener) {
        listeners.add(listener);
        recycle();
        listener.onStateChanged(Status.CLOSED);
    }
}
