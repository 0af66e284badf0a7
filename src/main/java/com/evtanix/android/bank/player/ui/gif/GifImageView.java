package com.evtanix.android.bank.player.ui.gif;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import unnamed.GifFrameDecoder;

/**
 * Decodes GIF frames on a background thread and posts each frame to the main thread for display.
 */
public class GifImageView extends ImageView implements Runnable {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private GifFrameDecoder decoder;
    private Bitmap currentFrame;
    private volatile boolean animating;
    private boolean cleared;
    private volatile Thread animationThread;


    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets byte array and starts decoding it.
     *
     * @param bytes GIF image in byte array.
     */
    public void setBytes(byte[] bytes) {
        this.decoder = new GifFrameDecoder();
        try {
            this.decoder.read(bytes);
            this.decoder.advance();
        } catch (OutOfMemoryError e) {
            // After an OutOfMemoryError nothing can animate until a later call to setBytes
            // succeeds.
            this.decoder = null;
            Log.e("GifDecoderView", e.getMessage(), e);
            return;
        }

        // The thread starts here only if startAnimation already ran; otherwise startAnimation
        // starts it later.
        if (canStartAnimation()) {
            this.animationThread = new Thread(this);
            this.animationThread.start();
        }
    }

    /**
     * Sets frames display duration. Default is -1, which means to display frames at their original speed.
     * You can change it to a positive value, to fix frame display duration.
     *
     * @param framesDisplayDuration Duration to display each frame.
     */

    public long getFramesDisplayDuration() {
        return this.framesDisplayDuration;
    }

    public void setFramesDisplayDuration(long framesDisplayDuration) {
        this.framesDisplayDuration = framesDisplayDuration;
    }

    /**
     * Starts or resumes animation.
     */
    public void startAnimation() {
        this.animating = true;
        if (canStartAnimation()) {
            this.animationThread = new Thread(this);
            this.animationThread.start();
        }
    }

    /**
     * Checks if animation is started or not.
     *
     * @return true for started animation, otherwise false.
     */
    public boolean isAnimating() {
        return this.animating;
    }

    /**
     * Stops animation.
     */
    public void stopAnimation() {
        this.animating = false;
        if (this.animationThread != null) {
            // The interrupt cuts the current sleep short. The loop then sees animating is false
            // and ends.
            this.animationThread.interrupt();
            this.animationThread = null;
        }
    }

    /**
     * Stops animation and execute runnable which will reset current view to defaults (reset fields to initial values).
     */
    public void clear() {
        this.animating = false;
        this.cleared = true;
        this.stopAnimation();

        // The reset is posted so the fields change on the main thread. Because the decoder becomes
        // null, setBytes is needed again before animating.
        this.handler.post(resetRunnable);
    }

    private boolean canStartAnimation() {
        // The null-thread check stops a second animation thread from starting while one is
        // registered.
        return this.animating && this.decoder != null && this.animationThread == null;
    }

    private boolean keepRunning() {
        return this.animating && this.animationThread == Thread.currentThread();
    }

    /**
     * Returns width of the decoded GIF image.
     */
    public int getGifWidth() {
        // This throws when no decoder is present, that is, before a successful setBytes or after
        // clear.
        return this.decoder.getWidth();
    }

    /**
     * Returns height of the decoded GIF image.
     */
    public int getGifHeight() {
        return this.decoder.getHeight();
    }

    private final Runnable frameUpdater = new Runnable() {
        public void run() {
            // setImageBitmap runs here on the main thread. Recycled frames are skipped.
            if (currentFrame != null && !currentFrame.isRecycled()) {
                setImageBitmap(currentFrame);
            }
        }
    };


    @Override
    public void run() {
        final GifFrameDecoder decoder = this.decoder;
        // A thread started after clear only posts the reset and then exits.
        if (this.cleared) {
            this.handler.post(resetRunnable);
            return;
        }
        if (decoder == null) {
            return;
        }
        int frameCount = decoder.getFrameCount();

        do {
            for (int i = 0; i < frameCount && keepRunning(); i++) {
                long frameDuration = 0;
                try {
                    long before = System.nanoTime();
                    this.currentFrame = decoder.getNextFrame();
                    // Decode time in milliseconds; it is subtracted from the frame delay below.
                    frameDuration = (System.nanoTime() - before) / 1000000;
                    if (this.frameTransformer != null) {
                        currentFrame = this.frameTransformer.transform(currentFrame);
                    }
                    // Checked again so that no frame is posted after a stop.
                    if (!keepRunning()) break;
                    this.handler.post(this.frameUpdater);
                } catch (ArrayIndexOutOfBoundsException | IllegalArgumentException e) {
                    // catches decoding errors (corrupted frame or something else)
                    Log.w("GifDecoderView", e);
                }
                if (!keepRunning()) break;
                decoder.advance();

                try {
                    // Example: a 100 ms delay with 30 ms of decoding sleeps 70 ms. A positive
                    // framesDisplayDuration replaces the sleep, but only when the computed time is
                    // positive.
                    int sleepTime = (int) (decoder.getNextDelay() - frameDuration);
                    if (sleepTime > 0) {
                        Thread.sleep(this.framesDisplayDuration > 0 ? this.framesDisplayDuration : sleepTime);
                    }
                } catch (Exception e) {
                    // suppress any exception
                    // it can be InterruptedException or IllegalArgumentException
                }
            }
        } while (keepRunning());

        // This runs on the animation thread, not the main thread.
        if (this.onAnimationStopListener != null) {
            this.onAnimationStopListener.onAnimationStop();
        }
    }

    private final Runnable resetRunnable = new Runnable() {
        @Override
        public void run() {
            currentFrame = null;
            decoder = null;
            animationThread = null;
            cleared = false;
        }
    };

    private FrameTransformer frameTransformer = null;
    private long framesDisplayDuration = -1L;
    private OnAnimationStopListener onAnimationStopListener = null;

    /**
     * Returns frame transformer which used to change each frame before displaying it.
     *
     * @return frame transformer
     */

    public FrameTransformer getOnFrameAvailable() {
        return this.frameTransformer;
    }

    /**
     * Sets frame transformer to change each frame before displaying it.
     *
     * @param frameProcessor frame transformer
     */
    public void setOnFrameAvailable(FrameTransformer frameProcessor) {
        this.frameTransformer = frameProcessor;
    }

    /**
     * Returns listener that is invoked when animation is stopped.
     *
     * @return animation stop listener
     */

    public OnAnimationStopListener getOnAnimationStop() {
        return this.onAnimationStopListener;
    }

    /**
     * Sets listener that is invoked when animation is stopped.
     *
     * @param listener animation stop listener
     */
    public void setOnAnimationStop(OnAnimationStopListener listener) {
        this.onAnimationStopListener = listener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching releases the decoder, so reattaching needs setBytes again.
        this.clear();
    }

    public interface FrameTransformer {
        Bitmap transform(Bitmap frame);
    }


    public interface OnAnimationStopListener {
        void onAnimationStop();
    }
}
