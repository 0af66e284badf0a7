package com.valdavel.dit.membership.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valdavel.basiclibrary.bean.BannerBean;
import com.valdavel.basiclibrary.utils.AmountFormatter2;
import com.valdavel.basiclibrary.utils.ImageSumManager;
import com.valdavel.basiclibrary.widgets.banner.ConvenientBanner;
import com.valdavel.basiclibrary.widgets.banner.holder.Holder;
import com.valdavel.basiclibrary.widgets.banner.holder.HolderCreator;
import com.valdavel.basiclibrary.widgets.banner.listener.OnItemClickListener;
import com.valdavel.dit.buy.util.BannerRouter;
import com.valdavel.dit.membership.bean.MbIndexBean;
import com.valdavel.dit.membership.bean.MbIndexCategoryBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the membership home by their type: 8 the privilege names, 7 the privilege cover
 * flow, 1 the categories, 3 turning images (banners or a module's), 2/4/5 a module's titles and
 * images. The banners turn while the page is resumed.
 */
public class MbIndexAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final long TURN_INTERVAL = 3000L;
    private final List<MbIndexBean> data = new ArrayList<>();
    private final List<ConvenientBanner<Object>> banners = new ArrayList<>();
    private View coverFlowView;
    private boolean resumed = true;

    public void setCoverFlowView(View coverFlowView) {
        this.coverFlowView = coverFlowView;
    }

    public void setData(List<MbIndexBean> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void addData(MbIndexBean bean) {
        data.add(bean);
    }

    public void removeData(MbIndexBean bean) {
        data.remove(bean);
    }

    public void resume() {
        resumed = true;
        for (ConvenientBanner<Object> banner : banners) {
            banner.startTurning(TURN_INTERVAL);
        }
    }

    public void pause() {
        resumed = false;
        for (ConvenientBanner<Object> banner : banners) {
            banner.stopTurning();
        }
    }

    @Override
    public int getItemViewType(int position) {
        return data.get(position).itemType;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View view;
        if (viewType == 7 && coverFlowView != null) {
            if (coverFlowView.getParent() != null) {
                ((ViewGroup) coverFlowView.getParent()).removeView(coverFlowView);
            }
            view = coverFlowView;
        } else if (viewType == 3) {
            ConvenientBanner<Object> banner = new ConvenientBanner<>(context);
            banner.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) (160 * context.getResources().getDisplayMetrics().density)));
            banners.add(banner);
            view = banner;
        } else {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.VERTICAL);
            row.setPadding(24, 24, 24, 24);
            view = row;
        }
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MbIndexBean bean = data.get(position);
        switch (bean.itemType) {
            case 7:
                break;
            case 3:
                bindBanner((ConvenientBanner<Object>) holder.itemView, bean);
                break;
            default:
                bindRow((LinearLayout) holder.itemView, bean);
                break;
        }
    }

    private void bindBanner(final ConvenientBanner<Object> banner, MbIndexBean bean) {
        final List<Object> pages = bean.getData() == null ? new ArrayList<Object>() : new ArrayList<Object>(bean.getData());
        banner.setPages(new HolderCreator() {
            @Override
            public Object createHolder() {
                return new Holder<Object>() {
                    private ImageView image;

                    @Override
                    public View createView(Context context) {
                        image = new ImageView(context);
                        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        return image;
                    }

                    @Override
                    public void updateUI(Context context, int position, Object data) {
                        ImageSumManager.getInstance().loadImage(imageUrl(data), image);
                    }
                };
            }
        }, pages);
        banner.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Object page = pages.get(position);
                if (page instanceof BannerBean) {
                    BannerRouter.open(banner.getContext(), (BannerBean) page);
                }
            }
        });
        if (resumed) {
            banner.startTurning(TURN_INTERVAL);
        }
    }

    private static String imageUrl(Object page) {
        return AmountFormatter2.getImageUrl(page instanceof BannerBean ? ((BannerBean) page).getImg() : String.valueOf(page));
    }

    private void bindRow(LinearLayout row, MbIndexBean bean) {
        row.removeAllViews();
        Context context = row.getContext();
        switch (bean.itemType) {
            case 8:
                addText(row, bean.getPrivilegeStr() == null ? "" : "会籍特权：" + TextUtils.join("、", bean.getPrivilegeStr()));
                break;
            case 1:
                List<String> names = new ArrayList<>();
                if (bean.getData() != null) {
                    for (Object category : bean.getData()) {
                        names.add(((MbIndexCategoryBean) category).getName());
                    }
                }
                addText(row, TextUtils.join("  ", names));
                break;
            default:
                addText(row, bean.getTitle());
                addText(row, bean.getTitle2());
                LinearLayout images = new LinearLayout(context);
                images.setOrientation(bean.itemType == 5 ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
                if (bean.getData() != null) {
                    for (Object img : bean.getData()) {
                        ImageView image = new ImageView(context);
                        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        int size = (int) (100 * context.getResources().getDisplayMetrics().density);
                        images.addView(image, new LinearLayout.LayoutParams(bean.itemType == 5 ? ViewGroup.LayoutParams.MATCH_PARENT : 0, size, 1));
                        ImageSumManager.getInstance().loadImage(imageUrl(img), image);
                    }
                }
                row.addView(images);
                break;
        }
    }

    private static void addText(LinearLayout row, String text) {
        if (!TextUtils.isEmpty(text)) {
            TextView view = new TextView(row.getContext());
            view.setText(text);
            row.addView(view);
        }
    }
}
