/*
 * Builds the home page privilege module from a HomeModule. The constructor inflates the layout,
 * binds the views and wires a PrivilegeModuleAdapter whose more button opens PrivilegeActivity and
 * records analytics. bind sets the titles and parses the module's JSON list into Privilege
 * objects. When there are at least three, it loads their images off the main thread before
 * showCoverFlow installs the adapter and the top-item and click handlers. An optional LoadListener
 * hears when the flow has been shown.
 */
package com.valdavel.dit.index.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.valdavel.analysis.Analytics;
import com.valdavel.basiclibrary.bean.index.Privilege;
import com.valdavel.basiclibrary.utils.AmountFormatter2;
import com.valdavel.basiclibrary.utils.DensityUtils;
import com.valdavel.basiclibrary.utils.ListUtils;
import com.valdavel.basiclibrary.utils.StringUtil;
import com.valdavel.basiclibrary.utils.ViewUtils;
import com.valdavel.basiclibrary.widgets.coverflow.CoverFlowView;
import com.valdavel.dit.application.LNApplication;
import com.valdavel.dit.R;
import com.valdavel.dit.index.activity.PrivilegeActivity;
import com.valdavel.dit.index.adapter.CoverFlowAdapter;
import com.valdavel.dit.index.adapter.PrivilegeModuleAdapter;
import com.valdavel.dit.index.bean.HomeModule;
import com.valdavel.dit.utils.TrackUtil;
import com.valdavel.dit.v2.HomeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HomeCoverFlowView {
    @BindView(R.id.coverflow)
    CoverFlowView<CoverFlowAdapter> mCoverFlowView;

    @BindView(R.id.tv_tips1)
    TextView tvTitleTips1;
    @BindView(R.id.tv_tips2)
    TextView tvTitleTips2;
    @BindView(R.id.tv_privilege_tips1)
    TextView tvPrivilegeTips1;
    @BindView(R.id.tv_privilege_tips2)
    TextView tvPrivilegeTips2;
    @BindView(R.id.divider)
    View divide;

    Context context;
    private View view;
    PrivilegeModuleAdapter adapter;
    private int clickMode;

    public HomeCoverFlowView(Context context) {
        this.context = context;
        // Inflated with no parent, so the caller must add getView() to a container, and the root's
        // layout attributes are not applied by this call.
        view = LayoutInflater.from(this.context).inflate(R.layout.home_module_privilege_new, null);
        // Fills the @BindView fields from view; every later method relies on them being set.
        ButterKnife.bind(this, view);
        adapter = new PrivilegeModuleAdapter(view);
        adapter.setOnMoreClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrivilegeActivity.start(HomeCoverFlowView.this.context);
                TrackUtil.trackEvent("NH_OnNewIMore");
                HashMap<String, String> map = new HashMap<>();
                // The map is sent empty; the event name alone marks the more click.
                Analytics.onEvent(map, "com.valdavel.dit.index.adapter.HomeModuleAdapter_NewMore");
            }
        });


    }

    public void setClickMode(int clickMode) {
        this.clickMode = clickMode;
    }

    public void setRecyclerView(RecyclerView recyclerView){
        mCoverFlowView.setParentView(recyclerView);
    }

    public void collapse() {
        adapter.setExpanded(false);
    }

    public void hideDivider() {
        ViewUtils.hide(divide);
    }

    public View getView() {
        return view;
    }


    /**
     * A null module is ignored. Anything thrown while binding, such as from JSON parsing, is
     * caught and printed, leaving whatever views were already set.
     */
    public void bind(HomeModule module) {
        if (module == null) {
            return;
        }
        try {
            adapter.bind(module, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PrivilegeActivity.start(context);
                }
            });
            // Concatenation always yields a string; if getTitle returns null the view shows the
            // text null.
            tvTitleTips1.setText(module.getTitle() + "");
            String doTitle = module.getSubTitle();
            if (StringUtil.isEmpty(doTitle)) {
                tvTitleTips2.setText("");
            } else {
                tvTitleTips2.setText(doTitle);
            }
            final String list = module.getList();
            // The module carries its entries as a JSON array string, parsed here into Privilege
            // objects.
            final List<Privilege> privileges = JSON.parseArray(list, Privilege.class);
            // Fewer than three entries leave the cover flow as it was, with no images loaded and
            // onLoaded not called; two privileges, for example, return here.
            if (ListUtils.isEmpty(privileges) || privileges.size() < 3) {
                return;
            }
            // A fresh list on each bind, so counting starts from zero every time.
            final List<Bitmap> bitmaps = new ArrayList<>();
            loadBitmaps(privileges).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<Bitmap>>() {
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
                    // The single emission holds one bitmap per privilege, so five privileges give
                    // 5 == 5 and the flow is shown once.
                    if (bitmaps.size() == privileges.size()) {//图片加载完毕
                        showCoverFlow(bitmapList, privileges);
                        if (loadListener != null) {
                            loadListener.onLoaded();
                        }
                    }
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    private void showCoverFlow(List<Bitmap> bitmapList, final List<Privilege> privileges) {
        CoverFlowAdapter coverFlowAdapter = new CoverFlowAdapter(context, bitmapList);
        mCoverFlowView.setAdapter(coverFlowAdapter);
        mCoverFlowView.setCoverFlowListener(new CoverFlowView.CoverFlowListener<CoverFlowAdapter>() {
            @Override
            public void imageOnTop(CoverFlowView<CoverFlowAdapter> coverFlowView, int topItemIndex, float offsetX, float rotationY, float alpha, float scale) {
                Log.e("imageOnTop", topItemIndex + " on top!");
                // topItemIndex indexes privileges directly, relying on the adapter's bitmaps being
                // in privilege order.
                Privilege privilege = privileges.get(topItemIndex);
                if (privilege != null) {
                    tvPrivilegeTips1.setText(privilege.getModel_profile());
                    tvPrivilegeTips2.setText(privilege.getModel_title());
                }
            }

            @Override
            public void topImageClicked(CoverFlowView<CoverFlowAdapter> coverFlowView, int topItemIndex) {
                Log.e("topImageClicked", topItemIndex + " clicked!");
                Privilege privilege = privileges.get(topItemIndex);
                if (privilege != null) {
                    // 0, the default, selects home tracking; any other value selects privilege
                    // tracking.
                    if (clickMode == 0) {
                        TrackUtil.trackHomeItemEvent("OnNewItem", privilege.getTitle());
                    } else {
                        TrackUtil.trackPrivilegeItemEvent("OnNewItem", privilege.getTitle());
                    }
                    // HomeUtil chooses the navigation from the privilege itself; the analytics
                    // event then records its title.
                    HomeUtil.jumpPrivilegeClickType(context, privilege);
                    HashMap<String, String> map = new HashMap<>();
                    map.put("title", privilege.getTitle());
                    Analytics.onEvent(map, "com.valdavel.dit.index.adapter.HomeModuleAdapter_New");

                }
            }

            @Override
            public void onInvalidated() {

            }
        });
    }

    /**
     * Each subscription fetches every image with blocking Glide get() calls, which is why bind
     * subscribes on the io scheduler.
     */
    public Observable<List<Bitmap>> loadBitmaps(final List<Privilege> privileges) {
        return Observable.create(new Observable.OnSubscribe<List<Bitmap>>() {
            @Override
            public void call(Subscriber<? super List<Bitmap>> subscriber) {
                try {
                    List<Bitmap> bitmapList = new ArrayList<>();
                    // Images load in order. One failure stops the loop and is passed on as an error,
                    // so the flow stays hidden and onLoaded never fires.
                    for (Privilege privilege : privileges) {
                        String url = AmountFormatter2.getImageUrl(privilege.getModel_img());
                        // Target size is 220 by 180 dp converted to pixels, center-cropped.
                        Bitmap bitmap = Glide.with(LNApplication.getContext())
                                .load(url)
                                .asBitmap()
                                .dontAnimate()
                                .centerCrop()
                                .into(DensityUtils.dp2px(220.0F), DensityUtils.dp2px(180.0F))
                                .get();
                        bitmapList.add(bitmap);
                    }
                    subscriber.onNext(bitmapList);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }

            }
        });
    }

    /**
     * Only detaches the parent given to setRecyclerView.
     */
    public void releaseCoverFlow() {
        mCoverFlowView.setParentView(null);
    }

    /**
     * Called on the main thread once all images are shown; it may stay null.
     */
    private LoadListener loadListener;

    public interface LoadListener {
        void onLoaded();
    }

    public void setLoadListener(LoadListener loadListener) {
        this.loadListener = loadListener;
    }
}
