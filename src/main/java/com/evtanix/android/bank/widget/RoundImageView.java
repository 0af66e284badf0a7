/*
 * Draws its drawable clipped to a circle, or to a rounded rectangle when the radius attribute is
 * non-zero, and strokes a border around the circular form. On draw, the drawable is painted into a
 * view-sized bitmap. A mask of the same size is then drawn over it with DST_IN, so only pixels
 * under the mask's opaque shape survive, and the result goes to the canvas. The masked bitmap is
 * held weakly and recycled whenever a new image is set, while the mask is held strongly and
 * rebuilt only when its size no longer matches the view.
 */
package com.evtanix.android.bank.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.evtanix.android.bank.R;

import java.lang.ref.WeakReference;

public class RoundImageView extends ImageView {
    private Xfermode xfermode;
    private Paint paint;
    /**
     * Read as a plain float rather than a dimension and passed to drawRoundRect as pixels, where 0
     * selects the circle form.
     */
    private float cornerRadius = 0.0f; // 圆角半径
    private float borderWidth = 3.0f; //边框宽度
    private int borderColor = 0xffefeeee; //边框颜色


    public RoundImageView(Context context) {
        this(context, null);
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // DST_IN keeps the image where the mask is opaque, scaled by the mask's alpha, and clears
        // it everywhere else.
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
        paint = new Paint();
        paint.setAntiAlias(true);
        float defaultBorderWidth = getResources().getDimension(
                R.dimen.ifund_image_border);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.Fund_Round_Corner_Image);
        cornerRadius = ta.getFloat(R.styleable.Fund_Round_Corner_Image_fundBorderRadius, 0.0f);
        borderWidth = ta.getDimension(R.styleable.Fund_Round_Corner_Image_fundBorderWidth, defaultBorderWidth);
        borderColor = ta.getInt(R.styleable.Fund_Round_Corner_Image_fundBorderColor, 0xffefeeee);
        ta.recycle();
    }

    /**
     * The masked bitmap is held weakly and is rebuilt on the next draw if it has been reclaimed,
     * recycled or made at another size.
     */
    private WeakReference<Bitmap> drawnBitmapRef;
    private Bitmap roundedBitmap;

    @Override
    protected void onDraw(Canvas canvas) {
        Bitmap drawnBitmap = drawnBitmapRef == null ? null : drawnBitmapRef.get();
        if (drawnBitmap == null || drawnBitmap.isRecycled()
                || drawnBitmap.getWidth() != getWidth() || drawnBitmap.getHeight() != getHeight()) {
            drawnBitmap = drawMaskedBitmap();
        }
        if (drawnBitmap != null) {
            // Restores full opacity, because the border drawing below sets the paint colour, and
            // that colour's alpha would otherwise apply to the bitmap on the next draw.
            paint.setAlpha(255);
            canvas.drawBitmap(drawnBitmap, 0, 0, paint);
            if(isCircle() && borderWidth > 0) {
                paint.setAntiAlias(true);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(borderWidth);
                paint.setColor(borderColor);
                int bitWidth = drawnBitmap.getWidth();
                int bitHeight = drawnBitmap.getHeight();
                // The radius is pulled in by half the stroke so the border stays inside the view.
                // A 100x80 view with a 4px border gives radius 38, and the stroke spans 36 to 40
                // from the centre.
                canvas.drawCircle(bitWidth / 2, bitHeight / 2, Math.min(bitWidth, bitHeight) / 2
                        - borderWidth / 2, paint);
            }
        }
    }

    private Bitmap drawMaskedBitmap() {
        Drawable drawable = getDrawable();
        if (drawable == null)
            return null;
        int width = getWidth();
        int height = getHeight();

        Bitmap vwBitmap = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);
        drawnBitmapRef = new WeakReference<Bitmap>(vwBitmap);
        Bitmap drawnBitmap = drawnBitmapRef.get();
        if (drawnBitmap == null)
            return null;

        Canvas canvas = new Canvas(drawnBitmap);
        // Bounds are set to the whole view, so the image is stretched to the view's size.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);

        // The mask is reused until it is recycled or the view size changes.
        if (roundedBitmap == null || roundedBitmap.isRecycled()
                || roundedBitmap.getWidth() != width || roundedBitmap.getHeight() != height) {
            roundedBitmap = createRoundArea(width, height);
        }

        // reset clears the stroke settings left by onDraw before the mask is applied. The Xfermode
        // is removed afterwards so the drawBitmap in onDraw paints normally.
        paint.reset();
        paint.setXfermode(xfermode);
        canvas.drawBitmap(roundedBitmap, 0, 0, paint);
        paint.setXfermode(null);
        return drawnBitmap;
    }

    /**
     * 创建圆角
     */
    public Bitmap createRoundArea(int width, int height) {
        Bitmap vwBitmap = Bitmap
                .createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(vwBitmap);
        Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        if (isCircle()) // 是否是圆形
        {
            int bitWidth = width;
            int bitHeight = height;
            // The mask uses the same inset radius as the border, so the border stroke straddles
            // the mask edge.
            canvas.drawCircle(bitWidth / 2, bitHeight / 2,
                    Math.min(bitWidth, bitHeight) / 2 - borderWidth / 2, maskPaint);
        } else {
            canvas.drawRoundRect(new RectF(0, 0, width, height),
                    cornerRadius, cornerRadius, maskPaint);
        }
        return vwBitmap;
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        // Each image setter recycles the cached masked bitmap first, so the next draw rebuilds it
        // from the new image.
        recycleBitmap();
        super.setImageBitmap(bitmap);
    }

    @Override
    public void setImageResource(int resId) {
        recycleBitmap();
        super.setImageResource(resId);
    }

    @Override
    public void setImageURI(Uri uri) {
        recycleBitmap();
        super.setImageURI(uri);
    }

    /**
     * 当前是否是圆形图片
     * 
     * @return 是否是圆形图片
     */
    private boolean isCircle() {
        return cornerRadius == 0;
    }

    /**
     * Recycles only the weakly held masked bitmap, and the mask in roundedBitmap is kept.
     */
    private void recycleBitmap() {
        if (drawnBitmapRef != null) {
            Bitmap bitmap = drawnBitmapRef.get();
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            drawnBitmapRef = null;
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        recycleBitmap();
        super.setImageDrawable(drawable);
    }

}
