/*
 * Turns a list of CorverFlowItem entries into a cover flow. loadImages subscribes to loadBitmaps,
 * which fetches every image with blocking Glide calls on the io scheduler. The bitmaps come back
 * on the main thread and are collected in the shared bitmaps list, and showCoverFlow runs once
 * their count matches the item count. showCoverFlow installs a CoverFlowAdapter and a listener
 * that copies the top item's profile and title into two tip views and reports clicks, tracked by
 * clickMode, to an optional item listener. releaseBitmaps detaches the parent view and recycles
 * what was loaded.
 */
package com.valdavel.dit.index.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.valdavel.basiclibrary.utils.AmountFormatter2;
import com.valdavel.basiclibrary.utils.DensityUtils;
import com.valdavel.basiclibrary.widgets.coverflow.CorverFlowItem;
import com.valdavel.basiclibrary.widgets.coverflow.CoverFlowItemClickListener;
import com.valdavel.basiclibrary.widgets.coverflow.CoverFlowLoadListener;
import com.valdavel.basiclibrary.widgets.coverflow.CoverFlowView;
import com.valdavel.dit.application.LNApplication;
import com.valdavel.dit.R;
import com.valdavel.dit.index.adapter.CoverFlowAdapter;
import com.valdavel.dit.utils.TrackUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CoverFlowViewHolder<T> {
    private CoverFlowView<CoverFlowAdapter> coverFlowView;
    private CoverFlowLoadListener loadListener;
    private CoverFlowItemClickListener<T> itemClickListener;
    @BindView(R.id.tv_privilege_tips1)
    TextView tvPrivilegeTips1;
    @BindView(R.id.tv_privilege_tips2)
    TextView tvPrivilegeTips2;
    private Context context;
    /**
     * 0, the default, sends top-item clicks to home tracking; any other value sends them to
     * privilege tracking.
     */
    private int clickMode;

    public CoverFlowViewHolder(Context context, ViewGroup parent) {
        this.context = context;
        // The views are looked up directly under parent, so the holder works without a separate
        // binding step; the cast assumes the coverflow view holds a CoverFlowAdapter.
        coverFlowView = (CoverFlowView<CoverFlowAdapter>) parent.findViewById(R.id.coverflow);
        tvPrivilegeTips1 = (TextView) parent.findViewById(R.id.tv_privilege_tips1);
        tvPrivilegeTips2 = (TextView) parent.findViewById(R.id.tv_privilege_tips2);
    }

    public void setLoadListener(CoverFlowLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    public void setItemClickListener(CoverFlowItemClickListener<T> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setClickMode(int clickMode) {
        this.clickMode = clickMode;
    }

    /**
     * Hands the enclosing list to the cover flow; releaseBitmaps sets it back to null.
     */
    public void setRecyclerView(XRecyclerView recyclerView) {
        coverFlowView.setParentView(recyclerView);
    }

    /**
     * Bitmaps loaded so far, shared by loadImages and releaseBitmaps; releaseBitmaps clears it, so
     * a later load counts from zero again.
     */
    List<Bitmap> bitmaps = new ArrayList<>();

    /**
     * Subscribing starts the blocking loads on the io scheduler and delivers on the main thread.
     * Errors reach an empty onError, so if any image fails nothing is shown and loadListener is
     * not called.
     */
    public void loadImages(final List<CorverFlowItem<T>> items) {
        loadBitmaps(items).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<Bitmap>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(List<Bitmap> bitmapList) {
                handleBitmaps(bitmapList);
            }

            public void handleBitmaps(List<Bitmap> bitmapList) {
                bitmaps.addAll(bitmapList);
                // loadBitmaps emits one list with a bitmap per item, so with three items a single
                // onNext of three bitmaps makes the count 3 == 3 and the flow is shown.
                if (bitmaps.size() == items.size()) {//图片加载完毕

                    showCoverFlow(bitmapList, items);
                    if (loadListener != null) {
                        loadListener.onLoadComplete();
                    }
                }
            }

        });
    }

    /**
     * Meant for teardown: once recycled, these bitmaps, which are the same objects the adapter
     * received, can no longer be drawn.
     */
    public void releaseBitmaps() {
        coverFlowView.setParentView(null);

        if (bitmaps != null) {
            for (Bitmap bitmap : bitmaps) {
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
            bitmaps.clear();
        }
    }


    /**
     * Replaces any earlier adapter with one built from bitmapList; flow positions match positions
     * in items because loadBitmaps keeps item order.
     */
    private void showCoverFlow(List<Bitmap> bitmapList, final List<CorverFlowItem<T>> items) {
        CoverFlowAdapter coverFlowAdapter = new CoverFlowAdapter(context, bitmapList);
        coverFlowView.setAdapter(coverFlowAdapter);
        coverFlowView.setCoverFlowListener(new CoverFlowView.CoverFlowListener<CoverFlowAdapter>() {
            @Override
            public void imageOnTop(CoverFlowView<CoverFlowAdapter> coverFlowView, int topItemIndex, float offsetX, float rotationY, float alpha, float scale) {
                Log.e("imageOnTop", topItemIndex + " on top!");
                // topItemIndex indexes items directly, so the adapter must hold exactly one bitmap
                // per item in the same order.
                CorverFlowItem corverFlowItem = items.get(topItemIndex);
                if (corverFlowItem != null) {
                    if (tvPrivilegeTips1 != null) {
                        tvPrivilegeTips1.setText(corverFlowItem.profile);
                    }
                    if (tvPrivilegeTips2 != null) {
                        tvPrivilegeTips2.setText(corverFlowItem.title);
                    }
                }
            }

            @Override
            public void topImageClicked(CoverFlowView<CoverFlowAdapter> coverFlowView, int topItemIndex) {
                Log.e("topImageClicked", topItemIndex + " clicked!");
                CorverFlowItem corverFlowItem = items.get(topItemIndex);
                if (corverFlowItem != null) {
                    if (clickMode == 0) {
                        TrackUtil.trackHomeItemEvent("OnNewItem", corverFlowItem.title);
                    } else {
                        TrackUtil.trackPrivilegeItemEvent("OnNewItem", corverFlowItem.title);
                    }
                    if (itemClickListener!=null){
                        itemClickListener.onItemClick(corverFlowItem,topItemIndex);
                    }
                }
            }

            @Override
            public void onInvalidated() {

            }
        });
    }

    /**
     * Nothing is fetched until subscription, and each subscription fetches every image again.
     * Glide's get() blocks, so this has to run off the main thread, as loadImages arranges.
     */
    public Observable<List<Bitmap>> loadBitmaps(final List<CorverFlowItem<T>> items) {
        return Observable.create(new Observable.OnSubscribe<List<Bitmap>>() {
            @Override
            public void call(Subscriber<? super List<Bitmap>> subscriber) {
                try {
                    List<Bitmap> bitmapList = new ArrayList<>();
                    for (CorverFlowItem item : items) {
                        String url = AmountFormatter2.getImageUrl(item.imageUrl);
                        // Each image is decoded center-cropped to 220 by 180 dp, converted to
                        // pixels.
                        Bitmap bitmap = Glide.with(LNApplication.getContext())
                                .load(url)
                                .asBitmap()
                                .dontAnimate()
                                .centerCrop()
                                .into(DensityUtils.dp2px(220.0F), DensityUtils.dp2px(180.0F))
                                .get();
                        bitmapList.add(bitmap);
                    }
                    // The list is emitted only after every image has loaded; a failure jumps to
                    // onError with no partial list.
                    subscriber.onNext(bitmapList);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }

            }
        });
    }
}
