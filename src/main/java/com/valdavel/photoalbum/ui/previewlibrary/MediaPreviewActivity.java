/*
 * Shows a list of media items full screen, one BasePhotoFragment page per entry of the static
 * thumbInfoList, and offers backup, download, share, delete and restore actions that depend on the
 * source extra. onCreateView reads the intent extras and builds one fragment per list entry.
 * initData then indexes the list at currentPosition, wires the pager, its indicator and the status
 * area, and does the first status refresh. Bus subscriptions made in initView refresh the status
 * whenever an event concerns currentMedia. Each action that drops an item removes it from both
 * fragments and thumbInfoList, so the two lists stay index-aligned and the adapter can rebuild its
 * pages.
 */
package com.valdavel.photoalbum.ui.previewlibrary;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valdavel.basiclibrary.base.BaseActivity;
import com.valdavel.basiclibrary.config.ConfigCenter;
import com.valdavel.basiclibrary.dbBeans.IThumbViewInfo;
import com.valdavel.basiclibrary.dbBeans.MediaBean;
import com.valdavel.basiclibrary.utils.StatusBarUtils;
import com.valdavel.basiclibrary.utils.rx.ActivityCollector;
import com.valdavel.basiclibrary.utils.rx.Rx2Bus;
import com.valdavel.photoalbum.BackupManager;
import com.valdavel.photoalbum.CloudApi;
import com.valdavel.photoalbum.R;
import com.valdavel.photoalbum.R2;
import com.valdavel.photoalbum.callback.Callback2;
import com.valdavel.photoalbum.callback.StatusCallback;
import com.valdavel.photoalbum.dialog.CommonAlertDialog;
import com.valdavel.photoalbum.event.DownloadEvent;
import com.valdavel.photoalbum.event.DownloadItemChangeEvent;
import com.valdavel.photoalbum.event.RecyclerBinDataChangeEvent;
import com.valdavel.photoalbum.event.UploadEvent;
import com.valdavel.photoalbum.ui.share.ShareHelper;
import com.valdavel.photoalbum.ui.previewlibrary.view.BasePhotoFragment;
import com.valdavel.photoalbum.ui.previewlibrary.widght.BezierBannerView;
import com.valdavel.photoalbum.ui.previewlibrary.widght.PhotoViewPager;
import com.valdavel.photoalbum.ui.subscaleview.SubsamplingScaleImageView;
import com.valdavel.photoalbum.utils.AlbumLoader;
import com.valdavel.photoalbum.utils.AlbumState;
import com.valdavel.photoalbum.utils.FileTypeUtils;
import com.valdavel.photoalbum.utils.ShareContent;
import com.umeng.socialize.UMShareAPI;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MediaPreviewActivity extends BaseActivity {
    private static final String CLASS_NAME = MediaPreviewActivity.class.getName();

    @Override
    protected void onCreateView() {
        isSetStatusBar = false;
        StatusBarUtils.setTransparent(this);
        // getCustomLayoutId returns 0 in this class, so the default preview layout is used unless
        // a subclass overrides it.
        if (getCustomLayoutId() == 0) {
            setContentView(R.layout.photoalbum_activity_image_preview_photo);
        } else {
            setContentView(getCustomLayoutId());
        }
        // Falls back to -1 when the extra is absent, and initData indexes thumbInfoList with this
        // value, so callers must pass a position inside the list.
        currentPosition = getIntent().getIntExtra("position", -1);
        // Null when the extra is missing; a null value is not Dot, so initData then takes the
        // page-counter branch.
        indicatorType = (GPreviewBuilder.IndicatorType) getIntent().getSerializableExtra("type");
        showTitleBar = getIntent().getBooleanExtra("isShow", true);
        // Defaults to 0, which falls into the local-album branches of updateDownloadState,
        // onViewClicked and toggleTitleBar.
        source = getIntent().getIntExtra("source",0);
        // A missing className extra, or one that cannot build a fragment, throws into the catch,
        // which builds the pages with BasePhotoFragment instead.
        try {
            Class clz = (Class) getIntent().getSerializableExtra("className");
            // thumbInfoList is static, so whoever starts this activity must fill it before launch.
            createFragments(thumbInfoList, currentPosition, clz);
        } catch (Exception e) {
            createFragments(thumbInfoList, currentPosition, BasePhotoFragment.class);
        }
    }

    /**
     * Returns the first child of the window's content frame, which is the root view inflated by
     * setContentView.
     */
    private static View getContentView(Activity activity) {
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // getItemPosition always returns POSITION_NONE, so this rebuilds every live page when the
        // activity comes back to the front.
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected boolean isCountFragment() {
        return false;
    }


    public interface ResultCallback<T> {
        void onResult(T s, boolean b);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwards activity results to UMShareAPI so that share flows started from this screen
        // receive their outcome.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the listeners and views first so the pager holds no references to the fragments
        // or to this activity after it is gone.
        if (viewPager != null) {
            viewPager.clearOnPageChangeListeners();
            viewPager.removeAllViews();
            viewPager = null;
        }
        if (fragments != null) {
            fragments.clear();
            fragments = null;
        }
        // Because thumbInfoList is static, nulling it here means the next launch must assign a new
        // list before onCreateView runs.
        if (thumbInfoList != null) {
            thumbInfoList = null;
        }
        // Releases the entries that initView registered with ActivityCollector, which include the
        // three bus subscriptions.
        ActivityCollector.getInstance().remove(MediaPreviewActivity.class);
    }

    /**
     * Pager adapter that manages fragment transactions itself and tags each fragment by its own
     * hash code rather than by its position. With getItemPosition returning POSITION_NONE, each
     * notifyDataSetChanged re-instantiates every page. After a deletion, each remaining fragment
     * keeps its tag and is found and reattached. For example, deleting the middle of three items
     * moves the third item to position 1, but its tag is unchanged, so the pager shows that
     * fragment and not the deleted one.
     */
    private class PreviewPagerAdapter extends FragmentPagerAdapter {

        /**
         * Collects the adds, attaches and detaches made during one pager update; finishUpdate
         * commits it and resets it to null.
         */
        private FragmentTransaction currentTransaction = null;
        /**
         * The page that currently has its menu and user-visible hint switched on; setPrimaryItem
         * swaps these flags when the page changes.
         */
        private Fragment currentPrimaryFragment = null;
        private FragmentManager fragmentManager;

        PreviewPagerAdapter(FragmentManager fm) {
            super(fm);
            fragmentManager = fm;
        }


        @Override
        public Fragment getItem(int position) {
            // Returns a fragment built in createFragments rather than creating a new one, so
            // fragments must still hold every page.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            // Reports 0 once onDestroy has nulled fragments, so late pager calls see an empty
            // adapter.
            return fragments == null ? 0 : fragments.size();
        }

        @Override
        public long getItemId(int position) {
            // Using the fragment's hash code instead of the position lets an item keep the same id
            // when items before it are removed.
            return fragments.get(position).hashCode();
        }


        /**
         * Builds the tag from the container id and the item id; for example, container 2131 and
         * item id 77 give android:switcher:2131:77.
         */
        private String makeFragmentTag(int viewId, long id) {
            return "android:switcher:" + viewId + ":" + id;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            if (currentTransaction == null) {
                currentTransaction = fragmentManager.beginTransaction();
            }

            final long itemId = getItemId(position);

            // Do we already have this fragment?
            String name = makeFragmentTag(container.getId(), itemId);
            Fragment fragment = fragmentManager.findFragmentByTag(name);
            // A fragment that was detached earlier is still held by the FragmentManager, so it is
            // reattached instead of being added a second time.
            if (fragment != null) {
                currentTransaction.attach(fragment);
            } else {
                fragment = getItem(position);
                currentTransaction.add(container.getId(),
                        fragment,
                        makeFragmentTag(container.getId(), itemId));
            }
            // New pages start with the menu and the user-visible hint off; setPrimaryItem turns
            // them on only for the page being shown.
            if (fragment != currentPrimaryFragment) {
                fragment.setMenuVisibility(false);
                fragment.setUserVisibleHint(false);
            }

            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (currentTransaction == null) {
                currentTransaction = fragmentManager.beginTransaction();
            }
            // Detaches rather than removes, so the fragment and its tag stay in the
            // FragmentManager and instantiateItem can reattach it later.
            currentTransaction.detach((Fragment) object);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            Fragment fragment = (Fragment) object;
            if (fragment != currentPrimaryFragment) {
                if (currentPrimaryFragment != null) {
                    currentPrimaryFragment.setMenuVisibility(false);
                    currentPrimaryFragment.setUserVisibleHint(false);
                }
                if (fragment != null) {
                    fragment.setMenuVisibility(true);
                    fragment.setUserVisibleHint(true);
                }
                currentPrimaryFragment = fragment;
            }
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            if (currentTransaction != null) {
                // commitAllowingStateLoss avoids the exception a plain commit throws after state
                // is saved, and executePendingTransactions makes the page views exist at once so
                // isViewFromObject can match them.
                currentTransaction.commitAllowingStateLoss();
                currentTransaction = null;
                fragmentManager.executePendingTransactions();
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return ((Fragment) object).getView() == view;
        }

        @Override
        public Parcelable saveState() {
            // Returning null means no adapter state is saved or restored along with the pager.
            return null;
        }

        @Override
        public int getItemPosition(Object object) {
            // Marking every page as changed forces the pager to destroy and re-instantiate them
            // all on notifyDataSetChanged, which is how deletions and onResume refreshes reach the
            // screen.
            return POSITION_NONE;
        }
    }

    /**
     * Views bound through ButterKnife with R2 ids: the title bar holds the back button, the status
     * text and the spinning progress icon, and below it sit the pager and its indicators.
     */
    @BindView(R2.id.iv_back)
    ImageView mIvBack;
    @BindView(R2.id.tv_top_desc)
    TextView mTvTopDesc;
    @BindView(R2.id.fl_top_desc_parent)
    FrameLayout mFlTopDescParent;
    @BindView(R2.id.iv_backing_up)
    ImageView mIvBackingUp;
    @BindView(R2.id.fl_back_parent)
    FrameLayout mFlBackParent;
    @BindView(R2.id.rl_title_bar)
    RelativeLayout mRlTitleBar;
    @BindView(R2.id.view_pager)
    PhotoViewPager viewPager;
    @BindView(R2.id.lt_add_dot)
    TextView ltAddDot;
    @BindView(R2.id.bezier_banner_view)
    BezierBannerView bezierBannerView;
    @BindView(R2.id.iv_share)
    ImageView mIvShare;
    @BindView(R2.id.fl_share_parent)
    FrameLayout mFlShareParent;
    @BindView(R2.id.iv_delete)
    ImageView mIvDelete;
    @BindView(R2.id.fl_delete_parent)
    FrameLayout mFlDeleteParent;


    /**
     * mRlMenuBar3 is shown when source is 3, and mRlMenuBar2 is shown otherwise; see
     * toggleTitleBar and updateDownloadState.
     */
    @BindView(R2.id.tv_title)
    TextView mTvTitle;
    @BindView(R2.id.rl_menu_bar_3)
    RelativeLayout mRlMenuBar3;
    @BindView(R2.id.tv_del)
    TextView mTvDel;
    @BindView(R2.id.fl_del_parent)
    FrameLayout mFlDelParent;
    @BindView(R2.id.tv_resume)
    TextView mTvResume;
    @BindView(R2.id.fl_resume_parent)
    FrameLayout mFlResumeParent;
    @BindView(R2.id.rl_menu_bar_2)
    RelativeLayout mRlMenuBar2;
    PreviewPagerAdapter pagerAdapter;
    /**
     * Shared static list of the items being previewed; it stays index-aligned with fragments, so
     * every removal in onViewClicked drops the matching entry from both lists.
     */
    public static List<IThumbViewInfo> thumbInfoList = new ArrayList<>();
    /**
     * Set on the first call to dismissPreview so that repeated calls return early instead of
     * starting the close sequence again.
     */
    private boolean isClosing = false;
    private List<BasePhotoFragment> fragments = new ArrayList<>();
    /**
     * Index of the page being shown; it starts from the position extra and is updated by the page
     * listener added in initData.
     */
    private int currentPosition;
    private boolean showTitleBar = true;
    private GPreviewBuilder.IndicatorType indicatorType;
    /**
     * The item the buttons and status area act on; it is cast from thumbInfoList entries, so the
     * list must contain MediaBean instances.
     */
    private MediaBean currentMedia;
    private PreviewCallback callback;
    // 2: cloud album, 3: cloud recycle bin, anything else: local album
    private int source;

    public void setCallback(PreviewCallback callback) {
        this.callback = callback;
    }


    @Override
    public void initView() {
        // Each subscription compares the event's data with currentMedia using equals, so only
        // events about the visible item refresh the status; observeOn keeps the view updates on
        // the main thread.
        Disposable u = Rx2Bus.getInstance().toObservable(UploadEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        handleEvent((UploadEvent) o);
                    }

                    public void handleEvent(UploadEvent event) {
                        if (currentMedia.equals(event.getData())) {
                            updateDownloadState(currentMedia);
                        }
                    }
                });
        // Disposables are registered under the activity class so that ActivityCollector.remove in
        // onDestroy can release them.
        ActivityCollector.getInstance().add(getActivity().getClass(), u);
        Disposable d = Rx2Bus.getInstance().toObservable(DownloadEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        handleEvent((DownloadEvent) o);
                    }

                    public void handleEvent(DownloadEvent event) {
                        if (currentMedia.equals(event.getData())) {
                            updateDownloadState(currentMedia);
                        }
                    }
                });
        Disposable di = Rx2Bus.getInstance().toObservable(DownloadItemChangeEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        handleEvent((DownloadItemChangeEvent) o);
                    }

                    public void handleEvent(DownloadItemChangeEvent event) {
                        if (currentMedia.equals(event.getData())) {
                            updateDownloadState(currentMedia);
                        }
                    }
                });
        ActivityCollector.getInstance().add(getActivity().getClass(), d);
        ActivityCollector.getInstance().add(getActivity().getClass(), di);

    }

    /**
     * Builds one fragment per list entry and marks only the one at position as the starting item;
     * a null list finishes the activity instead.
     */
    protected void createFragments(List<IThumbViewInfo> list, int position, Class<? extends BasePhotoFragment> clz) {
        if (list != null) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                fragments.add(BasePhotoFragment.createInstance(clz,
                        list.get(i),
                        position == i,
                        getIntent().getBooleanExtra("isSingleFling", false),
                        getIntent().getBooleanExtra("isDrag", false),
                        getIntent().getFloatExtra("isDrag", 0.5f))
                );
            }
        } else {
            finish();
        }
    }

    @SuppressLint("StringFormatMatches")
    @Override
    public boolean initData() {
        // Requires initData to run after onCreateView has set currentPosition and thumbInfoList
        // has been filled with MediaBean items.
        currentMedia = (MediaBean) thumbInfoList.get(currentPosition);
        ViewGroup.LayoutParams params = mRlTitleBar.getLayoutParams();
        // The status bar is transparent and the content draws under it, so the title bar is made
        // taller by the status bar height; for example, 24 px of status bar plus a 48 px bar
        // dimension gives 72 px.
        params.height = (int) (StatusBarUtils.getStatusBarHeight((Context) this) + getResources().getDimension(R.dimen.photoalbum_title_bar));
        mRlTitleBar.setLayoutParams(params);
        pagerAdapter = new PreviewPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(currentPosition);
        // Keeps up to three pages on each side of the current one alive, so nearby pages are not
        // rebuilt while swiping.
        viewPager.setOffscreenPageLimit(3);
        // Dot mode lets the Bezier banner follow the pager. Any other type shows a text counter,
        // and its format gets position + 1 and the list size, so the first of 5 items gives 1 and
        // 5.
        if (indicatorType == GPreviewBuilder.IndicatorType.Dot) {
            bezierBannerView.setVisibility(View.VISIBLE);
            bezierBannerView.attachToViewPager(viewPager);
        } else {
            ltAddDot.setVisibility(View.VISIBLE);
            ltAddDot.setText(getString(R.string.photoalbum_string_count, currentPosition + 1, thumbInfoList.size()));
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // Moves currentMedia and currentPosition with the page so the buttons and the
                    // status area act on the item that is shown.
                    currentMedia = (MediaBean) thumbInfoList.get(position);
                    if (ltAddDot != null) {
                        ltAddDot.setText(getString(R.string.photoalbum_string_count, position + 1, thumbInfoList.size()));
                    }
                    currentPosition = position;
                    viewPager.setCurrentItem(currentPosition, true);
                    updateDownloadState(currentMedia);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        }
        // A single item with the title bar turned off shows neither indicator.
        if (fragments.size() == 1 && !showTitleBar) {
            bezierBannerView.setVisibility(View.GONE);
            ltAddDot.setVisibility(View.GONE);
        }
        // Waits for the first layout so the fragment views exist. The listener removes itself, so
        // this runs once, and only image items get a state listener.
        viewPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                viewPager.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                BasePhotoFragment fragment = fragments.get(currentPosition);
                if (!currentMedia.isVideo()) {
                    fragment.addStateListener();
                }
            }
        });
        // Sets the initial status text or spinner for the starting item.
        updateDownloadState(currentMedia);
        return false;
    }

    @OnClick({R2.id.iv_back, R2.id.tv_top_desc, R2.id.iv_delete,
            R2.id.iv_share, R2.id.tv_del, R2.id.tv_resume})
    public void onViewClicked(View view) {
        // When a FrameLayout with children is clicked, its first child's id is used, so a parent
        // container and its child map to the same branch.
        View vv = view instanceof FrameLayout && ((FrameLayout) view).getChildCount() > 0 ? ((FrameLayout) view).getChildAt(0) : view;
        int id = vv.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_top_desc) {
            // Does nothing while the state is 17 or 68, the same states for which
            // updateDownloadState shows the spinner instead of the text.
            if (currentMedia.getState() == 17 || currentMedia.getState() == 68) {
                return;
            }
            mTvTopDesc.setVisibility(View.VISIBLE);
            mIvBackingUp.setVisibility(View.GONE);
            // The action follows the label set by updateDownloadState: "备份" (backup) starts a
            // backup and "下载" (download) starts a download. The other labels, such as the
            // already-backed-up or already-downloaded ones, do nothing.
            if ("备份".contentEquals(mTvTopDesc.getText())) {
                BackupManager.backup(this, currentMedia);
                // Refreshes right away after starting a backup so that the new state shows.
                updateDownloadState(currentMedia);
            } else if ("下载".contentEquals(mTvTopDesc.getText())) {
                BackupManager.download(new MediaBean[]{currentMedia});
            }
        } else if (id == R.id.iv_delete) {
            // Cloud album: the item is deleted on the server first, and it is dropped locally only
            // if the server call reports success.
            if (source == 2) {
                new CommonAlertDialog.Builder(this)
                        .setTitle("允许“星河图库”删除这张照片？")
                        .setDesc("此照片将从您的云端备份中删除。")
                        .setNegativeLabel("不允许")
                        .setTips("删除", new CommonAlertDialog.OnDialogClickListener() {
                            @Override
                            public void onClick3(View v) {
                                svProgressHUD.showWithStatus("正在删除...");
                                // Captures the item now, because currentMedia can change before
                                // the asynchronous result comes back.
                                MediaBean mi = currentMedia;
                                CloudApi.deleteCloud(mi.getFileId(), new StatusCallback<Boolean>() {
                                    @Override
                                    public void onResult(Boolean b, int event) {
                                        // The view updates are posted through
                                        // BackupManager.handler instead of running directly inside
                                        // the callback.
                                        BackupManager.handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (svProgressHUD != null) {
                                                    svProgressHUD.dismiss();
                                                }
                                                if (b) {
                                                    // Removes the fragment at the current index and then
                                                    // the matching list entry, keeping both lists
                                                    // aligned. If the list still reaches that index,
                                                    // currentMedia moves to the item now there; for
                                                    // example, deleting index 1 of 3 items makes the
                                                    // former third item current.
                                                    fragments.remove(fragments.get(viewPager.getCurrentItem()));
                                                    thumbInfoList.remove(mi);
                                                    if (thumbInfoList.size() > viewPager.getCurrentItem()) {
                                                        currentMedia = (MediaBean) thumbInfoList.get(viewPager.getCurrentItem());
                                                    }
                                                    pagerAdapter.notifyDataSetChanged();
                                                    if (pagerAdapter.getCount() == 0) {
                                                        finish();
                                                    }
                                                    List<IThumbViewInfo> list = new ArrayList<>();
                                                    list.add(mi);
                                                    // This path passes false to AlbumState.remove, while
                                                    // the local-album branch passes true for its
                                                    // removal.
                                                    AlbumState.remove(list, false);
                                                }

                                            }
                                        });
                                    }
                                });
                            }
                        }).build().show();
            } else {
                // Local album: the item leaves the preview as soon as the dialog is confirmed; the
                // optional cloud delete runs in the background and does not block it.
                MediaBean media = currentMedia;
                CommonAlertDialog.Builder builder = new CommonAlertDialog.Builder(this)
                        .setTitle("允许“星河图库”删除这张照片？")
                        .setDesc("此照片将从您的本地相册中删除。")
                        .setNegativeLabel("不允许")
                        .setTips("删除", new CommonAlertDialog.OnDialogClickListener() {
                            @Override
                            public void onClick2(View v, boolean b) {
                                // When the dialog's boolean is true, the cloud copy is also
                                // deleted, and it is dropped from AlbumState with false only if
                                // that server call succeeds.
                                if (b) {
                                    //同时删除云端数据
                                    CloudApi.deleteCloud(media.getFileId(), new StatusCallback<Boolean>() {
                                        @Override
                                        public void onResult(Boolean b, int event) {
                                            if (b) {
                                                List<IThumbViewInfo> list = new ArrayList<>();
                                                list.add(media);
                                                AlbumState.remove(list, false);
                                            }
                                        }
                                    });
                                }
                                // The fragment is removed before the list entry, and both removals
                                // use the same current index, so the two lists stay aligned.
                                fragments.remove(fragments.get(viewPager.getCurrentItem()));
                                pagerAdapter.notifyDataSetChanged();
                                if (pagerAdapter.getCount() == 0) {
                                    finish();
                                }
                                List<IThumbViewInfo> list = new ArrayList<>();
                                list.add(media);
                                AlbumState.remove(list, true);
                                thumbInfoList.remove(media);
                                if (thumbInfoList.size() > viewPager.getCurrentItem()) {
                                    currentMedia = (MediaBean) thumbInfoList.get(viewPager.getCurrentItem());
                                }
                            }
                        });
                // The option to also delete the cloud copy is offered only for items that are
                // backed up.
                if (media.backedUp()) {
                    // 云端有数据
                    builder.setCheckTips("同步删除云端数据");
                }
                builder.build().show();
            }
        } else if (id == R.id.iv_share) {
            // Cloud items are shared as links: the item's thumbnail and file URLs, the user
            // nickname from ConfigCenter, and the word "视频" (video) or "图片" (picture) chosen from
            // the file name. Local items are shared as a file path through ShareHelper.
            if (source == 2) {
                String type = FileTypeUtils.isVideo(currentMedia.getFileName()) ? "视频" : "图片";
                AlbumLoader.getInstance().share(this, new ShareContent(currentMedia.getFileName(), ConfigCenter.getInstance().get("user_nickname").getValue(), "给你分享了一个" + type, currentMedia.getThumbnailUrl(), currentMedia.getUrl()));
            } else {
                List<String> data = new ArrayList<String>();
                data.add(currentMedia.getFilePath());
                ShareHelper shareNewsDialog = new ShareHelper(this);
                shareNewsDialog.share(data);
            }
        } else if (id == R.id.tv_del) {
            // Recycle bin: deletes the item permanently on the server, then drops it locally the
            // same way the cloud delete does.
            new CommonAlertDialog.Builder(this)
                    .setTitle("照片永久删除")
                    .setDesc("此照片将从您的云端回收站删除，此操作不可撤销")
                    .setNegativeLabel("取消")
                    .setTips("删除照片", new CommonAlertDialog.OnDialogClickListener() {
                        @Override
                        public void onClick3(View v) {
                            svProgressHUD.showWithStatus("正在删除...");
                            MediaBean mi = currentMedia;
                            CloudApi.deleteForever(currentMedia.getFileId(), new StatusCallback<Boolean>() {
                                @Override
                                public void onResult(Boolean b, int event) {
                                    if (svProgressHUD != null) {
                                        svProgressHUD.dismiss();
                                    }
                                    if (b) {
                                        fragments.remove(fragments.get(viewPager.getCurrentItem()));
                                        thumbInfoList.remove(mi);
                                        if (thumbInfoList.size() > viewPager.getCurrentItem()) {
                                            currentMedia = (MediaBean) thumbInfoList.get(viewPager.getCurrentItem());
                                        }
                                        pagerAdapter.notifyDataSetChanged();
                                        if (pagerAdapter.getCount() == 0) {
                                            finish();
                                        }
                                        // The event's false flag marks a permanent delete, while
                                        // restore posts true; refreshRecycleBin then asks the
                                        // cloud for the updated bin.
                                        Rx2Bus.getInstance().post(new RecyclerBinDataChangeEvent(mi, false));
                                        CloudApi.refreshRecycleBin();

                                    }
                                }
                            });


                        }
                    })
                    .build().show();
        } else if (id == R.id.tv_resume) {
            // Restores the item from the recycle bin. On success it leaves this preview, because
            // it no longer belongs to the bin.
            new CommonAlertDialog.Builder(this)
                    .setTitle("确定要恢复云端回收站数据？")
                    .setDesc("恢复全部1张照片？")
                    .setNegativeLabel("取消")
                    .setTips("恢复", new CommonAlertDialog.OnDialogClickListener() {
                        @Override
                        public void onClick3(View v) {
                            svProgressHUD.showWithStatus("正在恢复...");
                            MediaBean mi = currentMedia;
                            CloudApi.restore(mi.getFileId(), new Callback2<Boolean>() {
                                @Override
                                public void onSuccess(final Boolean result) {
                                    // The view updates run through runOnUiThread because they come
                                    // from the restore callback.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (svProgressHUD != null) {
                                                svProgressHUD.dismiss();
                                            }
                                            if (result) {
                                                fragments.remove(fragments.get(viewPager.getCurrentItem()));
                                                thumbInfoList.remove(mi);
                                                if (thumbInfoList.size() > viewPager.getCurrentItem()) {
                                                    currentMedia = (MediaBean) thumbInfoList.get(viewPager.getCurrentItem());
                                                }
                                                pagerAdapter.notifyDataSetChanged();
                                                if (pagerAdapter.getCount() == 0) {
                                                    finish();
                                                }
                                                Rx2Bus.getInstance().post(new RecyclerBinDataChangeEvent(mi, true));
                                            }
                                        }
                                    });
                                }
                            });
                        }
                    })
                    .build().show();
        }
    }

    /**
     * 关闭界面启动的方法
     */
    private void finishWithoutAnimation() {
        finish();
        // Passing 0 and 0 right after finish suppresses the exit transition.
        overridePendingTransition(0, 0);
    }

    /**
     * 获取viewpager
     */
    public PhotoViewPager getViewPager() {
        return viewPager;
    }

    /**
     * 设置标题栏 隐藏与显示
     *
     * @param visibility
     */
    public void setBarsVisibility(int visibility) {
        // Unlike toggleTitleBar, this sets all three bars to the same visibility, whatever the
        // source is.
        mRlTitleBar.setVisibility(visibility);
        mRlMenuBar2.setVisibility(visibility);
        mRlMenuBar3.setVisibility(visibility);
    }

    public void dismissPreview() {
        if (isClosing) {
            return;
        }
        isClosing = true;
        // Closes with the current page only when its index is still inside the list; otherwise it
        // finishes immediately.
        int index = viewPager.getCurrentItem();
        if (index < thumbInfoList.size()) {

            BasePhotoFragment fragment = fragments.get(index);
            if (ltAddDot != null) {
                ltAddDot.setVisibility(View.GONE);
            } else {
                bezierBannerView.setVisibility(View.GONE);
            }
            // Hides the indicators and bars and paints the page black, then hands the fragment a
            // listener that finishes without animation once it is called.
            fragment.setBackground(Color.BLACK);
            setBarsVisibility(View.GONE);

            fragment.removeStateListener(new SubsamplingScaleImageView.OnStateChangedListener() {
                @Override
                public void onStateChanged(SubsamplingScaleImageView.Status status) {
                    finishWithoutAnimation();
                }
            });

        } else {
            finishWithoutAnimation();
        }
    }

    /**
     * 布局id
     */
    public int getCustomLayoutId() {
        // Subclasses override this to supply their own layout; 0 keeps the default layout in
        // onCreateView.
        return 0;
    }

    @Override
    public void onBackPressed() {
        // super is not called, so a back press does only what the current page's handleBackPress
        // does.
        BasePhotoFragment fragment = fragments.get(viewPager.getCurrentItem());
        fragment.handleBackPress();

    }

    public void toggleTitleBar() {
        // Hiding affects all three bars. Showing brings back the title bar and only one menu bar,
        // bar 3 for source 3 and bar 2 otherwise.
        if (mRlTitleBar.getVisibility() == View.VISIBLE) {
            mRlTitleBar.setVisibility(View.GONE);
            mRlMenuBar2.setVisibility(View.GONE);
            mRlMenuBar3.setVisibility(View.GONE);
        } else {
            mRlTitleBar.setVisibility(View.VISIBLE);
            if (source == 3) {
                mTvTitle.setText("照片预览");
                mRlMenuBar3.setVisibility(View.VISIBLE);
            } else {
                mTvTitle.setText("照片预览");
                mRlMenuBar2.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Updates the status area for mi according to source. Source 3 shows only the recycle-bin menu
     * bar. Source 2 shows "已下载" (downloaded) when either the file or the thumbnail has state 102
     * and exists on disk, shows the spinner for states 119 and 85, and shows "下载" otherwise. Other
     * sources show the spinner for states 17 and 68, and otherwise "已备份" (backed up) or "备份".
     */
    public void updateDownloadState(MediaBean mi) {
        if (source == 3) {
            mRlMenuBar3.setVisibility(View.VISIBLE);
            mRlMenuBar2.setVisibility(View.GONE);
            mTvTopDesc.setVisibility(View.GONE);
            mTvTitle.setText("照片预览");
        } else if (source == 2) {
            if ((mi.getFileState() == 102 && !TextUtils.isEmpty(mi.getFilePath()) && new File(mi.getFilePath()).exists())
                    || (mi.getThumbState() == 102 && !TextUtils.isEmpty(mi.getThumbPath()) && new File(mi.getThumbPath()).exists())
                    ) {
                //已下载
                mTvTopDesc.setText("已下载");
                mTvTopDesc.setVisibility(View.VISIBLE);
                mTvTopDesc.setTextColor(Color.parseColor("#777777"));
                mIvBackingUp.setVisibility(View.GONE);
                if (mIvBackingUp.getTag() != null) {
                    ((ObjectAnimator) mIvBackingUp.getTag()).cancel();
                }
            } else if (mi.getFileState() == 119 || mi.getFileState() == 85) {
                // The animator is created once and kept in the icon's tag: a full 360-degree turn
                // every 800 ms, linear, with repeat count -1 so it loops without end. It spins
                // only for state 85; for 119 the icon shows but does not move.
                mTvTopDesc.setVisibility(View.GONE);
                mIvBackingUp.setVisibility(View.VISIBLE);
                mIvBackingUp.setImageResource(R.mipmap.ic_uploading);
                ObjectAnimator animator;
                if (mIvBackingUp.getTag() == null) {
                    animator = ObjectAnimator.ofFloat(mIvBackingUp, "rotation", 0, 360);
                    animator.setDuration(800);
                    animator.setInterpolator(new LinearInterpolator());
                    animator.setRepeatCount(-1);
                    mIvBackingUp.setTag(animator);
                } else {
                    animator = (ObjectAnimator) mIvBackingUp.getTag();
                }
                if (mi.getFileState() == 85) {
                    if (!animator.isRunning()) {
                        animator.start();
                    }
                } else {
                    animator.cancel();
                }
            } else {
                mIvBackingUp.setVisibility(View.GONE);
                if (mIvBackingUp.getTag() != null) {
                    ((ObjectAnimator) mIvBackingUp.getTag()).cancel();
                }

                mTvTopDesc.setVisibility(View.VISIBLE);
                mTvTopDesc.setText("下载");
                mTvTopDesc.setTextColor(Color.WHITE);
            }
            // The menu bar is shown only while the title bar is visible, so bars hidden by
            // toggleTitleBar stay hidden when the status refreshes.
            if (mRlTitleBar.getVisibility() == View.VISIBLE) {
                mRlMenuBar2.setVisibility(View.VISIBLE);
                mRlMenuBar3.setVisibility(View.GONE);
                mTvTitle.setText("照片预览");
            }
        } else {
            // Same spinner handling as the cloud branch, keyed on getState: it spins for 17, and
            // for 68 the icon shows but does not move.
            if (mi.getState() == 17 || mi.getState() == 68) {
                mTvTopDesc.setVisibility(View.GONE);
                mIvBackingUp.setVisibility(View.VISIBLE);
                mIvBackingUp.setImageResource(R.mipmap.ic_uploading);
                ObjectAnimator animator;
                if (mIvBackingUp.getTag() == null) {
                    animator = ObjectAnimator.ofFloat(mIvBackingUp, "rotation", 0, 360);
                    animator.setDuration(800);
                    animator.setInterpolator(new LinearInterpolator());
                    animator.setRepeatCount(-1);
                    mIvBackingUp.setTag(animator);
                } else {
                    animator = (ObjectAnimator) mIvBackingUp.getTag();
                }
                if (mi.getState() == 17) {
                    if (!animator.isRunning()) {
                        animator.start();
                    }
                } else {
                    animator.cancel();
                }
            } else {
                // The grey "已备份" label is not matched in onViewClicked, so tapping it does
                // nothing; the white "备份" label starts a backup.
                if (mi.backedUp()) {
                    mTvTopDesc.setText("已备份");
                    mTvTopDesc.setTextColor(Color.parseColor("#777777"));
                    mIvBackingUp.setVisibility(View.GONE);
                    if (mIvBackingUp.getTag() != null) {
                        ((ObjectAnimator) mIvBackingUp.getTag()).cancel();
                    }
                    mTvTopDesc.setVisibility(View.VISIBLE);
                } else {
                    mTvTopDesc.setText("备份");
                    mTvTopDesc.setTextColor(Color.WHITE);
                    mIvBackingUp.setVisibility(View.GONE);
                    if (mIvBackingUp.getTag() != null) {
                        ((ObjectAnimator) mIvBackingUp.getTag()).cancel();
                    }
                    mTvTopDesc.setVisibility(View.VISIBLE);
                }
            }
            // As in the cloud branch, the menu bar appears only while the title bar is visible.
            if (mRlTitleBar.getVisibility() == View.VISIBLE) {
                mRlMenuBar2.setVisibility(View.VISIBLE);
                mRlMenuBar3.setVisibility(View.GONE);
                mTvTitle.setText("照片预览");
            }
        }


    }

    public interface PreviewCallback {
        void onPreviewShow();

        void onPreviewHide();
    }

    /**
     * Returns the live list, not a copy, so callers that change it must also change thumbInfoList
     * to keep the indexes aligned.
     */
    public List<BasePhotoFragment> getFragments() {
        return fragments;
    }

}
