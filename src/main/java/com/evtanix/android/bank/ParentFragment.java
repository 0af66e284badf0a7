package com.evtanix.android.bank;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.analytics.agent.AnalyticsHelper;
import com.evtanix.android.bank.ifund.fragment.AnalysisFragment;
import com.evtanix.android.bank.util.DpToPXUtil;
import com.evtanix.android.bank.util.UmsAgentUtil;
import com.evtanix.android.bank.util.Utils;
import com.ryg.dynamicload.proxy.DLFragmentActivityProxy;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActionTracker;
import unnamed.DynamicLoadHelper;

/**
 * 所有页面的父页面
 *
 */
public abstract class ParentFragment extends AnalysisFragment implements View.OnClickListener {

    /**
     * 从外部注入的Fragment管理类，一般为BackKeyInterface的实现，来提供按键的全局管理
     */
    private BackKeyInterface mBackKeyInterface = null;
    /**
     * 页面跳转逻辑tag
     */
    protected String pageTag = null;
    /**
     * 页面跳转逻辑url
     */
    protected String pageUri = null;
    protected Toast mToast = null;
    /**
     * Bound to the main looper, so runnables posted from any thread run on the UI thread.
     */
    protected Handler mUiHandler = new Handler(Looper.getMainLooper());

    /**
     * 为回退提供唯一接口，通过向此接口注入当前Fragment
     * @param savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 此BackKeyInterface可以为Activity，也可以直接由外部注入。
        Activity tempacc = getActivity();
        if (DynamicLoadHelper.isPluginRunning()) {
            // In plugin mode the activity must be a DLFragmentActivityProxy or this cast throws.
            // The host activity is the one checked below.
            tempacc = (Activity) DynamicLoadHelper.getHostActivity((DLFragmentActivityProxy)tempacc);
        }
        // If the activity does not implement BackKeyInterface, an interface set earlier through
        // the setter is kept. If it does, the activity replaces it.
        if (tempacc != null && tempacc instanceof ParentFragment.BackKeyInterface) {
            mBackKeyInterface = (ParentFragment.BackKeyInterface) tempacc;
        }
    }

    /**
     * Activity传递来的按键接口
     *
     */
    public interface BackKeyInterface {
        /**
         * 管理当前显示的是哪个Fragment，来定位返回按键事件被处理方
         *
         * @param currentFragment
         */
        void setCurrentFragment(ParentFragment currentFragment);
    }

    public void setmBackKeyInterface(BackKeyInterface mBackKeyInterface) {
        this.mBackKeyInterface = mBackKeyInterface;
    }

    @Override
    public void onStart() {
        super.onStart();
        // back处理传递给管理类统一管理
        if (mBackKeyInterface != null) {
            mBackKeyInterface.setCurrentFragment(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dwell time is reported only for pages that have a tag.
        if (!Utils.isEmpty(getPageTag())){
            postPauseInfo(getActivity(),getPageTag(),getPageUri());
        }

    }

    /**
     * 返回键监听
     *
     */
    public boolean onBackPressed() {
        ActionTracker.track(pageName+".fanhui");
        // With nothing on the back stack the whole activity finishes. Either way the event is
        // reported as handled.
        if (getFragmentManager().getBackStackEntryCount() == 0) {
            // 没有back pager了，直接结束Activity。
            getActivity().finish();
        } else {
            getFragmentManager().popBackStack();
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        //通用的统计功能
        postEventMethod(v);
    }

    /**
     * UMS统计点击事件
     *
     * @param v
     *
     */
    public void postEventMethod(View v) {
        if (v != null) {
            Object obj = v.getTag();
            if (obj != null) {
                UmsAgentUtil.postEvent(getActivity(), obj.toString());
            }
        }
    }

    /**
     * UMS统计点击事件
     *
     * @param key
     *
     */
    public void postEventMethod(String key) {
        UmsAgentUtil.postEvent(getActivity(),key);
    }

    /**
     * UMS统计点击事件
     *
     * @param key
     * @param collect
     *
     */
    public void postEventMethod(String key, String collect) {
        UmsAgentUtil.postEvent(getActivity(),key,collect);
    }

    /**
     * 页面停留时长
     *
     */
    @Override
    public void postPauseInfo(Context context, String pageTag, String pageUri) {
        if (!TextUtils.isEmpty(pageTag)) {
            // Any JSONException is swallowed, so the pause is then not reported.
            try{
            JSONObject json = new JSONObject();
            //pageUri
            if (pageUri != null)
            json.put("uri", pageUri);
            //公共参数
            StringBuilder sb = new StringBuilder();
                // Each entry becomes "key:value," with a trailing comma, e.g. {a=1, b=2} gives
                // "a:1,b:2," in HashMap iteration order, which is unspecified. An empty map gives
                // an empty string.
                for (Map.Entry<String,String> pair : BankFinancingApplication.logMap.entrySet()){
                    String key = pair.getKey();
                    String value = pair.getValue();
                    sb.append(key+":"+value+",");
                }
            json.put("logmap",sb.toString());
            AnalyticsHelper.reportPause(context,pageTag,json);
            }catch(JSONException e){
            }
        }
    }

    /**
     * UMS统计点击事件,带参数的
     * @param key
     * @param arg
     * @param label
     */
    public void postEventMethod(String key, String arg, String label) {
        UmsAgentUtil.postEvent(getActivity(), key,arg,label);
    }

    public void showToast(final String msg,final boolean longtime) {
        if(isAdded()){
            // Shown directly on the main thread, otherwise posted to it. isAdded is checked again
            // when the post runs, because the fragment may be detached by then.
            if(Looper.myLooper()==Looper.getMainLooper()){
                buildToastMsgAndShow(msg, longtime);
            }else{
                mUiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        buildToastMsgAndShow(msg, longtime);
                    }
                });
            }
        }
    }

    public void showToast(String msg){
        showToast(msg, false);
    }

    private void buildToastMsgAndShow(String msg,boolean longtime){
        if(isAdded() && getActivity()!=null){
            // The toast is created once and afterwards only its text changes, so its duration
            // stays that of the first call.
            if (mToast != null) {
                mToast.setText(msg);
            } else {
                mToast = Toast.makeText(getActivity(), msg,
                        longtime ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
            }
            mToast.show();
        }
    }


    /**
     * 列表点击弹出框点击接口
     *
     */
    public interface MenuItemClickListener {
        /**
         * 列表点击事件
         *
         * @param item 点击位置
         */
        void onItemClick(int item);
    }

    /**
     * 列表点击弹出框
     *
     * @param context context
     * @param title 标题
     * @param items 列表
     * @param listener 监听
     */
    public void showListItemMenu(Context context, String title, String[] items,
                                 MenuItemClickListener listener) {
        final Dialog dialog = new Dialog(context, R.style.IFundDialog);
        View view = getListItemMenuView(context, title, items, listener, dialog);
        // No dialog is shown when items is null or empty, since no view is built then.
        if (view != null) {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setContentView(view);
            android.view.WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            // Width is 220dp converted to pixels.
            lp.width = DpToPXUtil.dipTopx(context, 220);
            dialog.show();
        }
    }

    /**
     * 列表view
     *
     * @param context context
     * @param title 标题
     * @param items 列表
     * @param listener 监听
     * @param dialog 当前frame
     * @return
     */
    private View getListItemMenuView(Context context, String title, String[] items,
                                     final MenuItemClickListener listener, final Dialog dialog) {
        View view = null;
        if (items != null && items.length > 0) {
            view = LayoutInflater.from(context).inflate(R.layout.ifund_list_item_menu_dialog, null);
            TextView tv_title = (TextView) view.findViewById(R.id.list_item_menu_title);
            tv_title.setText(title);
            LinearLayout ll = (LinearLayout) view.findViewById(R.id.list_item_menu_items);
            for (int i = 0; i < items.length; i++) {
                View item_view = LayoutInflater
                        .from(context).inflate(R.layout.ifund_list_item_menu_dialog_item, null);
                TextView tv_item = (TextView) item_view
                        .findViewById(R.id.list_item_menu_items_content);
                tv_item.setText(items[i]);
                // The divider line is hidden under the last item only.
                if (i == items.length - 1) {
                    item_view.findViewById(R.id.list_item_menu_items_line).setVisibility(View.GONE);
                }
                // Final copy of the loop index, used as the position passed to onItemClick.
                final int position = i;
                item_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dialog != null) {
                            // The dialog is dismissed before the listener runs.
                            dialog.dismiss();
                        }
                        if (listener != null) {
                            listener.onItemClick(position);
                        }
                    }
                });
                ll.addView(item_view);
            }

        }
        return view;
    }


    /**
     * 处理mHandler
     *
     * @param r
     */
    protected void post(Runnable r) {
        // On the main thread the runnable runs before post returns. From other threads it is
        // queued and runs later.
        if(Looper.myLooper()==Looper.getMainLooper()){
            r.run();
        }else{
            mUiHandler.post(r);
        }
    }

    public String getPageTag() {
        return pageTag;
    }

    public void setPageTag(String pageTag) {
        this.pageTag = pageTag;
    }

    public String getPageUri() {
        return pageUri;
    }

    public void setPageUri(String pageUri) {
        this.pageUri = pageUri;
    }

}
