/*
 * Shows a carousel of membership privilege images, with a heading and a caption for whichever
 * image is in front. The class wraps an inflated layout instead of being a View, so callers add
 * getView() to their own hierarchy. loadPrivileges fetches one bitmap per bean on an IO thread,
 * then on the main thread builds the cover-flow adapter, wires the listeners that map image
 * indexes back to the beans, and notifies OnLoadedListener. The title row opens the first
 * membership from MbGlobalData, and tapping the front image dispatches that privilege's click
 * type.
 */
package com.valdavel.dit.membership.widegts;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.valdavel.basiclibrary.mbdata.MbGlobalData;
import com.valdavel.basiclibrary.mbdata.been.MbsPrivilegeBean;
import com.valdavel.basiclibrary.mbdata.been.Membership;
import com.valdavel.basiclibrary.utils.AmountFormatter2;
import com.valdavel.basiclibrary.utils.DensityUtils;
import com.valdavel.basiclibrary.utils.ListUtils;
import com.valdavel.basiclibrary.utils.ViewUtils;
import com.valdavel.basiclibrary.widgets.coverflow.CoverFlowView;
import com.valdavel.dit.application.LNApplication;
import com.valdavel.dit.R;
import com.valdavel.dit.index.adapter.CoverFlowAdapter;
import com.valdavel.dit.membership.utils.MembershipNavigator;
import com.valdavel.dit.utils.TrackUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Plain holder rather than a View subclass; the Butterknife-bound fields below are null until the
 * constructor has inflated the layout and called bind.
 */
public class MbCoverFlowView2 {

    @BindView(R.id.coverflow)
    CoverFlowView<CoverFlowAdapter> mCoverFlowView;
    Context context;

    @BindView(R.id.view_module_title)
    View moreView;
    @BindView(R.id.tv_privilege_tips1)
    TextView tvPrivilegeTips1;
    @BindView(R.id.tv_privilege_tips2)
    TextView tvPrivilegeTips2;
    @BindView(R.id.tv_tips1)
    TextView tvTitleTips1;
    @BindView(R.id.tv_tips2)
    TextView tvTitleTips2;
    @BindView(R.id.divider)
    View divide;
    private View contentView;
    private int position;
    private OnLoadedListener listener;

    public MbCoverFlowView2(Context context){
        this.context = context;
        // Inflating with a null parent means the root's layout_ attributes are not applied until
        // the caller adds getView() to a container.
        contentView = LayoutInflater.from(this.context).inflate(R.layout.mb_module_privilege_new2,null);
        // Binding must come after inflation and before the text is set on the next lines, because
        // it is what fills every @BindView field.
        ButterKnife.bind(this, contentView);
        tvTitleTips1.setText("会籍特权");
        tvTitleTips2.setText("只为少数派的荣耀服务");
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Hands the hosting list to the cover flow; detachRecyclerView undoes this by passing null.
     */
    public void setRecyclerView(XRecyclerView recyclerView) {
        mCoverFlowView.setParentView(recyclerView);
    }

    public void hideMoreView() {
        ViewUtils.hide(moreView);
    }

    public void hideDivider() {
        ViewUtils.hide(divide);
    }

    public View getView() {
        return contentView;
    }

    public void loadPrivileges(final List<MbsPrivilegeBean> privileges) {
        try {
            if (ListUtils.isEmpty(privileges) && privileges.size() < 3) {
                return;
            }
            // Accumulates bitmaps across onNext calls; loadBitmaps emits a single list, so the
            // size check below passes on that one emission when it holds one bitmap per bean.
            final List<Bitmap> loaded = new ArrayList<>();
            // Glide's blocking get() inside loadBitmaps must run off the main thread, so the work
            // is subscribed on IO, while setupCoverFlow touches views and is therefore observed on
            // the main thread.
            loadBitmaps(privileges)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Object>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onNext(Object o) {
                            handleBitmaps((List<Bitmap>) o);
                        }

                        public void handleBitmaps(List<Bitmap> bitmaps) {
                            loaded.addAll(bitmaps);
                            if (loaded.size() == privileges.size()) {
                                setupCoverFlow(bitmaps, privileges);
                                if (listener != null) {
                                    listener.onLoaded();
                                }
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.view_module_title)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.view_module_title:
                if (!ViewUtils.isFastClick() && MbGlobalData.info != null) {
                    // Uses the membership at index 0 of the global info; nothing happens while
                    // MbGlobalData.info is null or during a fast repeat click.
                    int membershipId = MbGlobalData.info.getMemberships().get(0).getMembershipId();
                    MembershipNavigator.openMembership(view.getContext(), membershipId);
                    TrackUtil.onEvent("MB_mine");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds a new adapter from the bitmaps and replaces the listener on each call; the bitmaps
     * and the beans share one order, so an image index is also a bean index.
     */
    private void setupCoverFlow(List<Bitmap> list, final List<MbsPrivilegeBean> privileges) {
        CoverFlowAdapter adapter = new CoverFlowAdapter(context, list);
        mCoverFlowView.setAdapter(adapter);
        mCoverFlowView.setCoverFlowListener(new CoverFlowView.CoverFlowListener<CoverFlowAdapter>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void topImageClicked(CoverFlowView<CoverFlowAdapter> coverFlowView, int imageIndex) {
                Log.e("topImageClicked", imageIndex + " clicked!");
                // Works only because loadBitmaps keeps the bean order; for example, imageIndex 2
                // is the third bean's icon and therefore the third bean.
                MbsPrivilegeBean privilegeBean = privileges.get(imageIndex);
                if (privilegeBean != null) {
                    // The click type is held as a string and parsed with Integer.valueOf, so a
                    // non-numeric value throws NumberFormatException here.
                    MembershipNavigator.handleClickType(coverFlowView.getContext(), Integer.valueOf(privilegeBean.getClickType())
                            , privilegeBean.getContent());
                    Membership currentMM =
                            MbGlobalData.getCurrentMembershipFromList();
                    if (currentMM != null) {
                        // The analytics event is sent only when a current membership can be found;
                        // navigation has already happened either way.
                        TrackUtil.onEvent("MB_mbtq", currentMM.getName(), privilegeBean.getTitle());
                    }
                }
            }

            @Override
            public void imageOnTop(CoverFlowView<CoverFlowAdapter> coverFlowView, int imageIndex,
                    float v, float v2, float v3, float v4) {
                Log.e("imageOnTop", imageIndex + " on top!");
                // Keeps the two caption lines in step with the image that has come to the front;
                // the four float arguments are not used.
                MbsPrivilegeBean privilegeBean = privileges.get(imageIndex);
                if (privilegeBean != null) {
                    tvPrivilegeTips1.setText(privilegeBean.getTitle());
                    tvPrivilegeTips2.setText(privilegeBean.getNote());
                }
            }
        });
    }

    /**
     * Emits a single list with one bitmap per bean, in the same order, each centre-cropped to
     * 220x180 dp. On any exception the trace is printed and subscribers receive it through
     * onError.
     */
    public Observable<List<Bitmap>> loadBitmaps(final List<MbsPrivilegeBean> privilegeBeans) {
        return Observable.create(new Observable.OnSubscribe<List<Bitmap>>() {
            @Override
            public void call(Subscriber<? super List<Bitmap>> subscriber) {
                try {
                    List<Bitmap> list = new ArrayList<>();
                    for (MbsPrivilegeBean bean : privilegeBeans) {
                        // The bean's icon value is turned into a full URL by AmountFormatter2
                        // before it is loaded.
                        String url = AmountFormatter2.getImageUrl(bean.getIcon());
                        // Glide's get() blocks until the image has been decoded at the requested
                        // pixel size, which is why this whole method must run on a background
                        // scheduler.
                        Bitmap bitmap =
                                Glide.with(LNApplication.getAppContext()).load(url)
                                        .asBitmap()
                                        .dontAnimate()
                                        .centerCrop()
                                        .into(DensityUtils.dp2px(220.0F),
                                                DensityUtils.dp2px(180.0F))
                                        .get();
                        list.add(bitmap);
                    }
                    subscriber.onNext(list);
                    subscriber.onCompleted();

                } catch (Exception e) {
                    e.printStackTrace();
                    // The loop sits in one try, so a single failed image discards the bitmaps
                    // already fetched and nothing is emitted through onNext.
                    subscriber.onError(e);
                }
            }
        });
    }


    public void detachRecyclerView() {
        mCoverFlowView.setParentView(null);
    }

    public void setListener(OnLoadedListener listener) {
        this.listener = listener;
    }

    /**
     * Fires after setupCoverFlow has installed the adapter, once per loadPrivileges call that
     * fetched one bitmap for each bean.
     */
    public interface OnLoadedListener {
        void onLoaded();

    }
}
