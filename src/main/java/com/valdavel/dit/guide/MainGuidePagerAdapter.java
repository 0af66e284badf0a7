/*
 * Pager adapter for a five-image intro guide. Each page is inflated from view_guide_pager with its
 * image. Only the last page shows a button, and that button calls the hide listener.
 */
package com.valdavel.dit.guide;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.valdavel.dit.R;

public class MainGuidePagerAdapter extends AbstractGuidePagerAdapter {
    private final Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Read at click time, so setting it after pages exist still takes effect.
     */
    public AbstractGuide.OnHideListener onHideListener;
    private int[] imgs = {R.mipmap.guide1, R.mipmap.guide2, R.mipmap.guide3, R.mipmap.guide4, R.mipmap.guide5};

    public MainGuidePagerAdapter(Context context) {
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return imgs.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without attaching and then added to the container below; the view itself is
        // returned as the page key.
        View itemView = mLayoutInflater.inflate(R.layout.view_guide_pager, container, false);
        ImageView imageView = (ImageView) itemView.findViewById(R.id.image);
        Button button = (Button) itemView.findViewById(R.id.btn);
        itemView.setVisibility(View.VISIBLE);
        imageView.setImageResource(imgs[position]);
        // Example: with five images, only position 4 shows the button.
        if (position == imgs.length - 1) {
            button.setVisibility(View.VISIBLE);
        } else {
            button.setVisibility(View.GONE);
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onHideListener != null) {
                    onHideListener.onHide();
                }
            }
        });
        container.addView(itemView);
        return itemView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The identity check works because instantiateItem returns the page view itself.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the page view the pager no longer keeps.
        container.removeView((View) object);
    }

    public void setOnHideListener(AbstractGuide.OnHideListener listener) {
        onHideListener = listener;
    }
}
