package com.valdavel.prophet.ui.home;

import android.content.Context;
import android.support.v4.util.Pair;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valdavel.framework.base.BaseAdapter;
import com.valdavel.framework.base.BaseViewHolder;
import com.valdavel.prophet.R;
import com.valdavel.prophet.component.image.loader.ImageLoader;
import com.valdavel.prophet.data.bean.BannerBean;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Consumer;

/**
 * The head of the feed (one row): the banners, the entries (my prophecies with their count, my
 * record with a dot while it has news, welfare clues, all prophecies).
 */
final class HeadAdapter extends BaseAdapter {
    private final List<BannerBean> banners = new ArrayList<>();
    private int prophetCount;
    private boolean recordRead = true;
    private Consumer<Pair<View, Integer>> onEntryClick;
    private Consumer<BannerBean> onBannerClick;

    HeadAdapter(Context context) {
        super(context);
    }

    void setOnEntryClickListener(Consumer<Pair<View, Integer>> listener) {
        onEntryClick = listener;
    }

    void setOnBannerClickListener(Consumer<BannerBean> listener) {
        onBannerClick = listener;
    }

    void setProphetCount(int count) {
        prophetCount = count;
        notifyDataSetChanged();
    }

    void setBanners(List<BannerBean> data) {
        banners.clear();
        if (data != null) {
            banners.addAll(data);
        }
        notifyDataSetChanged();
    }

    void setRecordRead(boolean read) {
        recordRead = read;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(inflater.inflate(R.layout.prophet_item_home_head, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int position) {
        View root = holder.itemView;
        ((TextView) root.findViewById(R.id.text_count)).setText(String.valueOf(prophetCount));
        root.findViewById(R.id.img_record_point).setVisibility(recordRead ? View.GONE : View.VISIBLE);
        for (int id : new int[]{R.id.layout_my_prophet, R.id.btn_my_record, R.id.btn_welfare_clue, R.id.btn_all_prophet}) {
            final View entry = root.findViewById(id);
            entry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    accept(onEntryClick, Pair.create(entry, position));
                }
            });
        }
        LinearLayout layoutBanner = root.findViewById(R.id.layout_banner);
        layoutBanner.removeAllViews();
        layoutBanner.setVisibility(banners.isEmpty() ? View.GONE : View.VISIBLE);
        for (final BannerBean banner : banners) {
            ImageView image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setContentDescription(banner.getTitle());
            ImageLoader.load(banner.getImg(), image);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    accept(onBannerClick, banner);
                }
            });
            layoutBanner.addView(image, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    private static <T> void accept(Consumer<T> consumer, T value) {
        if (consumer != null) {
            try {
                consumer.accept(value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
