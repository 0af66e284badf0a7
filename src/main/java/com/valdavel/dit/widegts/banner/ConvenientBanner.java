package com.valdavel.dit.widegts.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.valdavel.dit.widegts.banner.holder.CBViewHolderCreator;
import com.valdavel.dit.widegts.banner.holder.Holder;
import com.valdavel.dit.widegts.banner.listener.OnItemClickListener;

import java.util.List;

/**
 * The host app's banner under its older names: the pages come from a {@link CBViewHolderCreator}
 * whose {@link Holder}s fill them; the paging, dots and turning are the libraries' banner.
 */
public class ConvenientBanner<T> extends com.valdavel.basiclibrary.widgets.banner.ConvenientBanner<T> {

    public enum PageIndicatorAlign {
        ALIGN_PARENT_LEFT, ALIGN_PARENT_RIGHT, CENTER_HORIZONTAL
    }

    private boolean canLoop = true;

    public ConvenientBanner(Context context) {
        super(context);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ConvenientBanner<T> setPages(final CBViewHolderCreator creator, List<T> pages) {
        setPages(new com.valdavel.basiclibrary.widgets.banner.holder.HolderCreator() {
            @Override
            public Object createHolder() {
                @SuppressWarnings("unchecked")
                final Holder<T> holder = (Holder<T>) creator.createHolder();
                return new com.valdavel.basiclibrary.widgets.banner.holder.Holder<T>() {
                    @Override
                    public View createView(Context context) {
                        return holder.createView(context);
                    }

                    @Override
                    public void updateUI(Context context, int position, T data) {
                        holder.UpdateUI(context, position, data);
                    }
                };
            }
        }, pages);
        return this;
    }

    public ConvenientBanner<T> setOnItemClickListener(final OnItemClickListener listener) {
        setOnItemClickListener(new com.valdavel.basiclibrary.widgets.banner.listener.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                listener.onItemClick(position);
            }
        });
        return this;
    }

    /** The dot images (selected, not selected); the dots' size follows the images. */
    public ConvenientBanner<T> setPageIndicatorWithSize(int[] images, int sizeDp) {
        setPageIndicator(images);
        return this;
    }

    /** Where the dots stand along the bottom edge. */
    public ConvenientBanner<T> setPageIndicatorAlign(PageIndicatorAlign align) {
        View dots = getChildAt(1);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) dots.getLayoutParams();
        int horizontal = align == PageIndicatorAlign.ALIGN_PARENT_LEFT ? Gravity.LEFT
                : align == PageIndicatorAlign.ALIGN_PARENT_RIGHT ? Gravity.RIGHT : Gravity.CENTER_HORIZONTAL;
        params.gravity = Gravity.BOTTOM | horizontal;
        dots.setLayoutParams(params);
        return this;
    }

    /** Whether the pages turn round from the last to the first. */
    public ConvenientBanner<T> setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
        if (!canLoop) {
            stopTurning();
        }
        return this;
    }

    @Override
    public ConvenientBanner<T> startTurning(long intervalMillis) {
        if (canLoop) {
            super.startTurning(intervalMillis);
        }
        return this;
    }
}
