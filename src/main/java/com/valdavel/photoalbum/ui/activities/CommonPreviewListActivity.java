/*
 * Shows the media of one folder by hosting a PhotoFragment in ll_container, with the folder name
 * passed to start as the title. As a BaseSelectActivity, it forwards the cancel and select-all
 * controls to the registered SelectCallback, as well as Back while PhotoFragment.selectMode is
 * set. It also implements the display methods for the select title bar, the selected count and the
 * select-all label. onDestroy clears the static currentFolder and removes this class from
 * ActivityCollector.
 */
package com.valdavel.photoalbum.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valdavel.basiclibrary.utils.rx.ActivityCollector;
import com.valdavel.photoalbum.R;
import com.valdavel.photoalbum.beans.MediaFolderBean;
import com.valdavel.photoalbum.ui.fragments.PhotoFragment;

public class CommonPreviewListActivity extends BaseSelectActivity {
    /**
     * Static, so it is shared by every instance and outlives any one of them; it is reset to null
     * in onDestroy.
     */
    public static MediaFolderBean currentFolder;

    @BindView(R.id.iv_cancel)
    ImageView mIvCloseBtn;

    @BindView(R.id.tv_title)
    TextView mTitle;

    @BindView(R.id.rl_state_select_title_bar)
    RelativeLayout mRlStateSelectTitleBar;
    @BindView(R.id.tv_select_title)
    TextView mTvSelectCount;
    @BindView(R.id.tv_all)
    TextView mTvSelectAll;
    @BindView(R.id.fl_back)
    ImageView mFlBack;
    @BindView(R.id.fl_back_parent)
    FrameLayout mFlBackParent;
    @BindView(R.id.fl_cancel)
    FrameLayout mFlCancelParent;

    @Override
    protected void onCreateView() {
        setContentView(R.layout.photoalbum_activity_common_preview_list);
    }

    @Override
    protected boolean initData() {
        return false;
    }

    @Override
    public void initView() {
        // A missing extra yields 0. fileType 0 gives the fragment no arguments at all, so
        // folderName is not passed to it either.
        int fileType = getIntent().getIntExtra("fileType", 0);
        String folderName = getIntent().getStringExtra("folderName");
        mTitle.setText(folderName);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        PhotoFragment fragment = new PhotoFragment();
        if(fileType!=0){
            Bundle bundle = new Bundle();
            bundle.putInt("fileType",fileType);
            bundle.putString("folderName",folderName);
            fragment.setArguments(bundle);
        }
        // Added under the tag "PhotoFragment" unless a restored one already exists.
        if (getSupportFragmentManager().findFragmentByTag("PhotoFragment") == null) {
            transaction.add(R.id.ll_container, fragment,"PhotoFragment");
        }
        // Committed even when no fragment was added, which leaves an empty transaction.
        transaction.commit();
    }

    @Override
    protected boolean isCountFragment() {
        return false;
    }

    @OnClick({R.id.fl_cancel, R.id.fl_back_parent, R.id.tv_all})
    public void onViewClicked(View view) {
        // Clicks on the wrappers are redirected to their first child's id, so fl_cancel
        // maps to iv_cancel and fl_back_parent maps to fl_back. An empty wrapper keeps its own id
        // and falls to default.
        if(view instanceof FrameLayout) {
            FrameLayout frameLayout = ((FrameLayout) view);
            view = frameLayout.getChildCount() > 0 ? frameLayout.getChildAt(0) : view;
        }
        switch (view.getId()) {
            case R.id.iv_cancel:
                if(listener != null){
                    listener.onCancelSelectMode();
                }
                break;
            case R.id.tv_all:
                // Compares the label text. With "全选" the click asks to select all; once
                // updateSelectAllText(true) shows "取消", the next click passes false.
                if("全选".equals(((TextView)view).getText())){
                    if(listener != null){
                        listener.selectAll(true);
                    }
                }else{
                    if(listener != null){
                        listener.selectAll(false);
                    }
                }
                break;
            case R.id.fl_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // In select mode, Back leaves select mode instead of closing the screen. The key counts as
        // consumed even if no listener is registered.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && PhotoFragment.selectMode) {
            if(listener!=null){
                listener.onCancelSelectMode();
            }
            handled = true;
        }
        return handled ? true : super.onKeyDown(keyCode, event);
    }

    /**
     * Passes fileType and folderName as extras, which initView reads back.
     */
    public static void start(Context context,int fileType,String folderName) {
        Intent starter = new Intent(context, CommonPreviewListActivity.class);
        starter.putExtra("fileType",fileType);
        starter.putExtra("folderName",folderName);
        context.startActivity(starter);
    }

    @Override
    public void setSelectTitleBarVisible(boolean visible) {
        if(visible){
            mRlStateSelectTitleBar.setVisibility(View.VISIBLE);
        }else{
            // GONE also frees the bar's layout space, unlike INVISIBLE.
            mRlStateSelectTitleBar.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        currentFolder = null;
        ActivityCollector.getInstance().remove(CommonPreviewListActivity.class);
    }

    @Override
    public void showSelectedCount(int count) {
        // For example, count 3 shows "已选择3张".
        mTvSelectCount.setText("已选择"+count+"张");
    }

    @Override
    public void updateSelectAllText(boolean isSelectAll) {
        if(isSelectAll){
            mTvSelectAll.setText("取消");
        }else{
            mTvSelectAll.setText("全选");
        }
    }
}
