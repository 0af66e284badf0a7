package com.valdavel.dit.widegts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.valdavel.dit.R;
import com.valdavel.dit.utils.ImageUrlUtils;

import java.util.List;

/** A moment's pictures, three to a row; a tap reports the picture's position. */
public class MultiImageView extends LinearLayout {
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private static final int PER_ROW = 3;
    private OnItemClickListener listener;

    public MultiImageView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public MultiImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setList(List<String> urls) {
        removeAllViews();
        int size = getResources().getDisplayMetrics().widthPixels / 4;
        LinearLayout row = null;
        for (int i = 0; i < urls.size(); i++) {
            if (i % PER_ROW == 0) {
                row = new LinearLayout(getContext());
                addView(row);
            }
            final int position = i;
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(0, 0, 8, 8);
            row.addView(image, params);
            Glide.with(getContext()).load(ImageUrlUtils.getImageUrl(urls.get(i)))
                    .placeholder(R.mipmap.default_empty_photo).into(image);
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(v, position);
                    }
                }
            });
        }
    }
}
