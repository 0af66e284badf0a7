/*
 * Title bar view built from common_topbar_view. The constructor inflates that layout into this
 * view, keeps its title, right text, back icon, background and right-image views in public fields,
 * and applies up to three styleable attributes. Tapping the back area calls the TopbarOptCallback
 * set through setTopbarOptListener; if none is set, it finishes the Activity that
 * ViewUtils.getActivity finds for the clicked view. The other views get no listeners here, and
 * callers reach them through the fields and getters.
 */
package com.valdavel.dit.common.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdavel.dit.R;
import com.valdavel.dit.common.utils.ViewUtils;

/**
 * 功能描述：可配置标题、返回图标和背景的topbar
 */
public class TopbarLayout extends FrameLayout implements View.OnClickListener{
    public TextView mTvTitle;
    public TextView mTvRight;
    public ImageView mIvBack;
    public View mViewTopbar;
    public ImageView mIvTopbarRight;
    public View mRlTopbarRight;
    private TopbarOptCallback mTopbarOptCallback;
    public TopbarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        //设置背景透明
        setBackgroundColor(Color.TRANSPARENT);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.common_topbar_view, this, true);
         mTvTitle = (TextView) v.findViewById(R.id.common_tv_topbar_title);
         mTvRight = (TextView) v.findViewById(R.id.common_tv_topbar_right);
         mIvBack = (ImageView) v.findViewById(R.id.common_iv_topbar_back);
         mViewTopbar = v.findViewById(R.id.common_rl_topbar);
        mRlTopbarRight=v.findViewById(R.id.common_rl_topbar_right);
        // The right image is looked up inside the right container, not across the whole inflated
        // view.
        mIvTopbarRight=(ImageView) mRlTopbarRight.findViewById(R.id.common_iv_topbar_right);
        View tmpV=v.findViewById(R.id.common_rl_topbar_back);
        // Only this back container is registered with onClick, which is why the switch handles a
        // single id.
        tmpV.setOnClickListener(this);

        // 获得属性：0 标题，1 返回图标，2 背景
        TypedArray a = context.obtainStyledAttributes(attrs,R.styleable.TopbarLayout);
         // Values are read by their position in the styleable array, so reordering the
         // declare-styleable entries changes which value lands where.
         String title=a.getString(0);
         int backCenterImage= a.getResourceId(1,0);
        int bgId= a.getResourceId(2,0);

        if(!TextUtils.isEmpty(title)){
          mTvTitle.setText(title);
        }
        // getResourceId returns the default 0 when the attribute is absent, so a positive id means
        // it was set.
        if(backCenterImage>0){
            mIvBack.setImageResource(backCenterImage);
        }
        if(bgId>0){
            Drawable drawable = ContextCompat.getDrawable(getContext(), bgId);
            mViewTopbar.setBackground(drawable);
        }
        // The TypedArray is recycled only after every value has been read from it.
        a.recycle();
    }
    public void initTopbar(){

    }

    public void setTitle(String title){
        mTvTitle.setText(title);
    }
    public String getTitle(){
        // Returns whatever text the title view holds, whether it came from the layout, the
        // attribute or setTitle.
        return  mTvTitle.getText().toString();
    }
    public  TextView getRightTextView(){
        return  mTvRight;
    }

    /**
         * 点击view的监听器
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.common_rl_topbar_back://返回键
                    if(mTopbarOptCallback!=null){
                        mTopbarOptCallback.onBackOpt();
                    }else{
                         // With no callback set and no Activity found for the view, the tap does
                         // nothing.
                         Activity activity = ViewUtils.getActivity(v);
                         if (activity != null) {
                             activity.finish();
                         }
                     }

                    break;
                default:
                    break;
            }
        }

    public  void setTobarRightImgVisible(){
        ViewUtils.show(mRlTopbarRight);
    }

    public  void setTobarRightImgGone(){
        ViewUtils.hide(mRlTopbarRight);
    }

    public  ImageView getTobarRightImg(){
        return  mIvTopbarRight;
    }

    public  View  getTobarRightView(){
        return  mRlTopbarRight;
    }

    public interface TopbarOptCallback{
        void  onBackOpt();
    }
    public  void setTopbarOptListener(TopbarOptCallback callback){
        mTopbarOptCallback=callback;
    }
}
