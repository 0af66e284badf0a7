/*
 * Shows the download list held by DataPreloader and lets the user pause, resume, open or delete
 * entries. onCreate loads the shared PlayerInfo list into mPlayerInfos and binds DownloadAdapter.
 * The adapter draws each row from its PlayerInfo status code and registers a
 * DownloadFileManager.DownloadListener for every unfinished row, and those callbacks post their
 * view updates through the main-thread Handler. There are two ways to remove entries, and both end
 * in deleteItemData: a long-press selects one row and reveals its delete button, and the title
 * bar's right button turns on a checkbox mode (isDeleteModel) where select-all/invert and bulk
 * delete act on PlayerInfo.isSelected flags. Resuming always goes through
 * startDownloadWithURLTitle, which starts DownloadService with the entry's URL, title and message
 * id.
 */
package com.evtanix.android.bank.ifund.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.fund.view.TitleBar;
import com.evtanix.android.bank.manager.AsyncImageLoader;
import com.evtanix.android.bank.player.service.DownloadService;
import com.evtanix.android.bank.util.MD5Util;
import com.evtanix.android.bank.util.UmsAgentUtil;
import com.evtanix.android.bank.util.Utils;
import com.evtanix.android.fundtrade.obj.PlayerInfo;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppCleaner;
import unnamed.DataPreloader;
import unnamed.DownloadFileManager;
import unnamed.WebViewLauncher;

/**
 * Description:下载列表页
 */
public class DownloadActivity extends BaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener {


    private static final int DOWNLOAD_PROCESS = 100;
    private ListView mDownloadList;
    private LinearLayout mSettingContainer;
    private TextView mSettingChoiceBtn;
    private TextView mSettingDeleteBtn;

    private RelativeLayout mEmptyView;// 空视图
    private DownloadAdapter adapter;
    /**
     * Starts empty and is replaced in getPlayerInfosData by the list DataPreloader returns, unless
     * that is null. The adapter, the selection helpers and both delete paths all read and change
     * this field.
     */
    private List<PlayerInfo> mPlayerInfos = new ArrayList<>();
    /**
     * Bound to the main looper, so the Runnables posted from DownloadListener callbacks run on the
     * UI thread, whichever thread the callbacks come from.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * The row chosen by long-press. isEditModel decides whether a row is selected by checking that
     * this view's ViewHolder.textColor equals the selected colour.
     */
    private View selectView;
    /**
     * True while the checkbox bulk-delete mode is on. getView shows the row checkboxes only in
     * this mode, and it reads the flag when rows are redrawn.
     */
    private boolean isDeleteModel;

    private TitleBar mTitleBar;
    private Activity mActivity;
    /**
     * Visible only while a row is long-press selected. setSelectView shows it and cancelSelectView
     * hides it.
     */
    private ImageView mSettingDivider;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ifund_activity_download);
        mActivity = this;
        // 试图初始化
        mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        mDownloadList = (ListView) findViewById(R.id.download_list);
        mSettingContainer = (LinearLayout) findViewById(R.id.settting_container);
        mSettingChoiceBtn = (TextView) findViewById(R.id.setting_choise);
        mSettingDeleteBtn = (TextView) findViewById(R.id.setting_delete);
        mEmptyView = (RelativeLayout) findViewById(R.id.empty_view);
        mSettingDivider = (ImageView) findViewById(R.id.setting_divider);

        // Loads the list before setListView, so the adapter's first count already sees the
        // preloaded entries and the empty view is not shown by mistake.
        getPlayerInfosData();
        setListView();

        // 标题栏右侧的编辑事件和取消事件
        mTitleBar.getRightTextView().setVisibility(View.GONE);
        // This activity is the single click handler for the title-bar buttons and both setting
        // buttons. onClick dispatches on the view id.
        mTitleBar.setRightBtnOnClickListener(this);
        mTitleBar.setRightTextViewOnClickListener(this);
        // 以下为删除编辑框的按键事件
        mSettingChoiceBtn.setOnClickListener(this);
        mSettingDeleteBtn.setOnClickListener(this);
        // 监听返回事件
        mTitleBar.setLeftBtnOnClickListener(this);

        // 网络变化
        ConnectionChangeReceiver.getInstance().setNetworkConnectListener(
                new ConnectionChangeReceiver.NetWorkConnectListener() {

                    @Override
                    public void onNetworkConnected() {
                        // On reconnect, every row with status 0 has its listener cancelled by path
                        // and its download restarted through DownloadService. The adapter refresh
                        // lets getView bind a fresh listener for the row.
                        for (PlayerInfo playerInfo : mPlayerInfos) {
                            if (playerInfo.getStatus() == 0) {
                                DataPreloader.getInstance().cancelLoad(playerInfo.getPath());
                                playerInfo
                                        .setStatus(0);
                                adapter.notifyDataSetChanged();
                                startDownloadWithURLTitle(playerInfo);
                            }
                        }
                    }

                    @Override
                    public void onNetWorkDisConnected() {

                    }
                });
    }


    @Override
    public void onResume() {
        super.onResume();
        // The delete icon is shown only when entries exist. The refresh redraws every row from the
        // current PlayerInfo state.
        if (mPlayerInfos.size() > 0) {
            mTitleBar.getRightBtn().setVisibility(View.VISIBLE);
        } else {
            mTitleBar.getRightBtn().setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();
    }


    @Override
    public void onPause() {
        super.onPause();
        postPauseInfo(this, "openCourse_download", null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the listener for every path and clears the network listener, so the receiver
        // stops calling back into this destroyed activity.
        unregisterAllListener();
        ConnectionChangeReceiver.getInstance().setNetworkConnectListener(null);
    }

    private void unregisterAllListener() {
        // Calls cancelLoad for every listed path. This is the counterpart of the addListener calls
        // made in bindDownloadListener.
        for (int position = 0; position < mPlayerInfos.size(); position++) {
            DataPreloader.getInstance().cancelLoad(mPlayerInfos.get(position).getPath());
        }
    }

    /**
     * 获取视频列表数据
     */
    private void getPlayerInfosData() {
        List<PlayerInfo> listData = DataPreloader.getInstance().getPlayerInfos();
        // A null result keeps the initial empty list, so the list shows mEmptyView.
        if (null != listData) {
            mPlayerInfos = listData;
        }
    }

    /**
     * 创建适配器
     */
    private void setListView() {
        adapter = new DownloadAdapter();
        mDownloadList.setAdapter(adapter);
        // The ListView swaps in mEmptyView whenever getCount returns 0, including after the last
        // entry is deleted.
        mDownloadList.setEmptyView(mEmptyView);
        mDownloadList.setOnItemClickListener(this);
        mDownloadList.setOnItemLongClickListener(this);
        mDownloadList.setSelector((getResources().getDrawable(R.drawable.ifund_new_class_hotcomment_selector)));
    }

    private boolean isEditModel() {
        // Single-row selection is recorded only through the holder's textColor. The result is true
        // only when selectView exists, has a holder, and that holder's textColor equals
        // ifund_download_selected; setSelectView sets that value and cancelSelectView resets it to
        // white.
        boolean ret = false;

        if (selectView != null) {
            ViewHolder holder = (ViewHolder) selectView.getTag();
            if (holder == null) {
                ret = false;
            } else if (holder.textColor == getResources().getColor(R.color.ifund_download_selected)) {
                ret = true;
            } else {
                ret = false;
            }
        }

        return ret;
    }

    private void cancelSelectView() {
        // Undoes setSelectView. Nothing changes when no row is selected or the selected view has
        // no ViewHolder tag, and in that case selectView also stays set.
        if (selectView != null) {
            ViewHolder holder = (ViewHolder) selectView.getTag();
            if (holder != null) {
                holder.deleteButton.setVisibility(View.GONE);
                holder.textColor = getResources().getColor(R.color.ifund_ft_white);
                selectView.setBackgroundColor(getResources().getColor(R.color.ifund_ft_white));
                selectView = null;
                //取消下干选择框
                mSettingDivider.setVisibility(View.GONE);
            }

        }
    }

    private void setSelectView(View view) {
        // Marks a long-pressed row by setting its background and textColor to the selected colour
        // and showing its delete button. A view without a ViewHolder tag is ignored, and
        // selectView keeps its old value.
        ViewHolder holder = (ViewHolder) view.getTag();
        if (holder != null) {
            view.setBackgroundColor(getResources().getColor(R.color.ifund_download_selected));
            holder.deleteButton.setVisibility(View.VISIBLE);
            holder.textColor = getResources().getColor(R.color.ifund_download_selected);
            selectView = view;
            //展示下干选择框
            mSettingDivider.setVisibility(View.VISIBLE);
        }

    }

    private void allChoice() {
        for (int i = 0; i < mPlayerInfos.size(); i++) {
            PlayerInfo playerInfo = mPlayerInfos.get(i);
            playerInfo.setSelected(true);
        }

    }

    private void inverse() {
        // Flips every entry's flag. For example, with A selected and B not, after this A is
        // unselected and B is selected.
        for (int i = 0; i < mPlayerInfos.size(); i++) {
            PlayerInfo playerInfo = mPlayerInfos.get(i);
            playerInfo.setSelected(!playerInfo.isSelected());
        }

    }

    private void setmSettingChoiceBtn() {
        // The button label follows isInverse. When any entry is selected, the label reads invert
        // and the delete text takes the title-bar colour; when none is selected, the label reads
        // select-all and the delete text takes the other colour.
        if (isInverse()) {
            mSettingChoiceBtn.setText(getString(R.string.ifund_invert));
            mSettingDeleteBtn.setTextColor(getResources().getColor(
                    R.color.ifund_title_bar_color));
        } else {
            mSettingChoiceBtn.setText(getString(R.string.ifund_all_select));
            mSettingDeleteBtn.setTextColor(getResources().getColor(
                    R.color.ifund_prime_price_textcolor));
        }
    }

    /**
     * 是否有已点选CheckBox项
     */
    private boolean isInverse() {
        // Returns true at the first selected entry and false for an empty list. onClick uses it
        // both to choose between invert and select-all and to decide whether delete acts.
        boolean ret = false;
        for (int i = 0; i < mPlayerInfos.size(); i++) {
            PlayerInfo playerInfo = mPlayerInfos.get(i);
            if (playerInfo.isSelected()) {
                ret = true;
                break;
            }
        }
        return ret;
    }

    /**
     * 清除选择状态
     */
    private void cleanSelectedStatus() {
        // Leaves checkbox mode. It clears every selection flag, shows the right button again only
        // if entries remain, and hides the cancel text and the settings bar.
        for (int i = 0; i < mPlayerInfos.size(); i++) {
            PlayerInfo playerInfo = mPlayerInfos.get(i);
            playerInfo.setSelected(false);
        }
        if (mPlayerInfos.size() > 0) {
            mTitleBar.getRightBtn().setVisibility(View.VISIBLE);
        } else {
            mTitleBar.getRightBtn().setVisibility(View.GONE);
        }

        mTitleBar.getRightTextView().setVisibility(View.GONE);
        mSettingContainer.setVisibility(View.GONE);
        isDeleteModel = false;
    }

    private void deleteItemData(PlayerInfo playerInfo) {
        // Removes one entry from three places: the file named by the MD5 of its path,
        // mPlayerInfos, and the "financing" database row keyed by its id (skipped when the id is
        // empty). Callers must call notifyDataSetChanged afterwards.
        playerInfo.setStatus(1);
        // 删除下载文件
        DownloadFileManager.getDownloadFile(that,
                MD5Util.getMD5String(playerInfo.getPath())).delete();
        // 删除列表中数据
        mPlayerInfos.remove(playerInfo);
        // 删除数据库
        if (!TextUtils.isEmpty(playerInfo.getId())) {
            AppCleaner.getDatabase(that, "financing").delete(
                    PlayerInfo.class, (Object) playerInfo.getId());
        }
    }


    private void deleteAllSelect() {
        // Loops over a copy because deleteItemData removes from mPlayerInfos. Removing during a
        // for-each over the list itself would throw ConcurrentModificationException.
        List<PlayerInfo> mPlayerCopyInfos = new ArrayList<>();
        mPlayerCopyInfos.addAll(mPlayerInfos);
        for (PlayerInfo playerInfo : mPlayerCopyInfos) {
            if (playerInfo.isSelected()) {
                deleteItemData(playerInfo);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Per-row view cache, stored as the row view's tag. path and listener record which download a
     * recycled row is listening to, so getView can cancel that registration before rebinding.
     * textColor serves only as the long-press selection marker.
     */
    class ViewHolder {
        ImageView icon;
        TextView name;
        TextView status;
        ProgressBar progress;
        TextView type;
        CheckBox deleteCheck;
        TextView deleteButton;
        int textColor;
        String path;
        DownloadFileManager.DownloadListener listener;
    }

    /**
     * 适配器
     */
    class DownloadAdapter extends BaseAdapter implements
            CompoundButton.OnCheckedChangeListener {

        private DownloadAdapter() {
        }

        @Override
        public int getCount() {
            return null == mPlayerInfos ? 0 : mPlayerInfos.size();
        }

        @Override
        public Object getItem(int position) {
            return null == mPlayerInfos ? null : mPlayerInfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return null == mPlayerInfos ? 0 : mPlayerInfos.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A null item makes getView return null instead of a row view.
            final PlayerInfo playerInfo = (PlayerInfo) getItem(position);
            if (null == playerInfo) {
                return null;
            }
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(mActivity).inflate(
                        R.layout.ifund_download_item, null);
                holder = new ViewHolder();
                holder.icon = (ImageView) convertView.findViewById(R.id.download_icon);
                holder.name = (TextView) convertView.findViewById(R.id.download_name);
                holder.status = (TextView) convertView.findViewById(R.id.download_status);
                holder.progress = (ProgressBar) convertView.findViewById(R.id.download_progress);
                holder.type = (TextView) convertView.findViewById(R.id.download_type);
                holder.deleteCheck = (CheckBox) convertView.findViewById(R.id.delete_selector);
                holder.deleteButton = (TextView) convertView.findViewById(R.id.delete_btn);
                convertView.setTag(holder);
                // The adapter itself is the checkbox listener. It finds the row's entry through
                // the position tag that getView sets before calling setChecked.
                holder.deleteCheck.setOnCheckedChangeListener(this);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // 当不销毁listener的时候，刷新界面
            if (holder.listener != null) {
                // Cancels the old item's registration by path before this recycled row is rebound.
                // This stops callbacks for the previous item from drawing over the new one.
                DataPreloader.getInstance().cancelLoad(holder.path);
                holder.listener = null;
                holder.path = null;
            }

            // Every bind resets the row to the unselected look, so a recycled view never carries a
            // long-press highlight. The selectView reference itself is not cleared here.
            holder.textColor = getResources().getColor(R.color.ifund_ft_white);
            convertView.setBackgroundColor(getResources().getColor(R.color.ifund_ft_white));

            /** 设置文字信息 **/
            holder.type.setText(playerInfo.getPlayerType());
            holder.name.setText(playerInfo.getPlayerName());
            final ViewHolder finalHolder = holder;
            // Loads the icon asynchronously. ifund_default_download is passed in as the fallback
            // drawable.
            AsyncImageLoader.loadDrawable2(playerInfo.getPlayerIcon(),
                    new AsyncImageLoader.ImageCallback2() {

                        @Override
                        public void imageLoaded(Drawable imageDrawable,
                                                String imageUrl) {
                            finalHolder.icon.setImageDrawable(imageDrawable);
                        }
                    }, getResources(), R.drawable.ifund_default_download, true);

            /** checkbox的监听 **/
            holder.deleteCheck.setTag(position);
            // The tag must be set before setChecked, because setChecked calls onCheckedChanged,
            // which reads the tag to find the entry. That callback writes the same value back and
            // then refreshes the settings buttons.
            if (isDeleteModel) {
                if (playerInfo.isSelected()) {
                    holder.deleteCheck.setChecked(true);
                } else {
                    holder.deleteCheck.setChecked(false);
                }
                holder.deleteCheck.setVisibility(View.VISIBLE);
            } else {
                holder.deleteCheck.setVisibility(View.GONE);
            }
            /** 设置进度 **/
            int process = 0;
            // The 100L keeps the multiplication in long arithmetic. For example, 3,000 of 12,000
            // bytes gives 100 * 3000 / 12000 = 25, while a size of zero or less leaves 0.
            if (playerInfo.getFileSize() > 0) {
                process = (int) (100L * playerInfo.getHasDownload() / playerInfo
                        .getFileSize());
            }
            holder.progress.setProgress(process);

            // 删除
            holder.deleteButton.setVisibility(View.GONE);
            // A new listener is set on every bind and captures this row's playerInfo, so a
            // recycled button deletes the item it currently shows. After the delete, the right
            // icon is hidden once the list is empty.
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    deleteItemData(playerInfo);

                    if (mPlayerInfos.size() == 0) {
                        mTitleBar.getRightBtn().setVisibility(View.GONE);
                    }
                    UmsAgentUtil
                            .postEvent(
                                    mActivity,
                                    "openCourse_xiazailiebiao_deletebutton");
                    adapter.notifyDataSetChanged();
                }
            });

            // status
            if (1 == playerInfo.getStatus()) {
                // 已下载
                holder.status.setText(getString(R.string.ifund_download_success));
                holder.progress.setProgress(100);
                holder.status.setTextColor(getResources().getColor(R.color.ifund_ft_buy_confirm_little_black));
            } else if (2 == playerInfo
                    .getStatus()
                    || 4 == playerInfo
                    .getStatus()) {
                // Status 2 or 4 uses the pause text, with '*' replaced by the percent. For
                // example, 40 of 200 bytes gives 20, and a non-positive size gives 0.
                int rate;
                if (playerInfo.getFileSize() > 0) {
                    rate =  (int) ((100 * playerInfo.getHasDownload())/ playerInfo.getFileSize());
                } else {
                    rate = 0;
                }
                String msg = getString(R.string.ifund_download_pause);
                msg = msg.replace("*", String.valueOf(rate));
                holder.status.setText(msg);
                holder.progress.setProgress(rate);
                holder.status.setTextColor(getResources().getColor(R.color.ifund_title_bar_color));
            } else if (3 == playerInfo.getStatus()) {
                // 等待
                holder.status.setText(getString(R.string.ifund_download_wait));
                holder.progress.setProgress(0);
                holder.status.setTextColor(getResources().getColor(R.color.ifund_ft_buy_confirm_little_black));
            } else if (5 == playerInfo.getStatus()) {
                // 下载无效
                holder.status
                        .setText(DownloadActivity.this.getString(R.string.ifund_download_fail));
                holder.status.setTextColor(getResources().getColor(R.color.ifund_title_bar_color));
            } else if (playerInfo.getStatus() == 0) {
                // Status 0 shows the running percent through formatProgress. A status outside 0–5
                // sets no status text in this pass.
                holder.progress.setProgress(process);
                holder.status.setText(formatProgress(process));
                holder.status.setTextColor(getResources().getColor(R.color.ifund_title_bar_color));
            }
            // add listener
            if (playerInfo.getStatus() != 1) {
                // Every status except 1 gets a live listener. holder.path is set before binding so
                // that posted progress callbacks can check the row still shows this path.
                holder.path = playerInfo.getPath();
                bindDownloadListener(holder, playerInfo);
            }
            return convertView;
        }

        /**
         * CheckBox的状态改变事件
         */
        @Override
        public void onCheckedChanged(CompoundButton buttonView,
                                     boolean isChecked) {
            // The position comes from the tag set in getView. After the flag is updated, the
            // buttons are refreshed so the select-all/invert label and the delete colour track the
            // selection.
            int position = (Integer) buttonView.getTag();
            if (position >= 0) {
                PlayerInfo playerInfo = mPlayerInfos.get(position);
                playerInfo.setSelected(isChecked);
            }
            setmSettingChoiceBtn();
        }

        /**
         * Description:拼接下载进度文字
         */
        private String formatProgress(long process) {
            // Joins the status prefix, the number and the unit string. For example, 45 becomes
            // prefix + "45" + unit.
            String msg = getString(R.string.ifund_download_status);
            msg += process + getString(R.string.ifund_rate_unit);
            return msg;
        }

        /**
         * Description:刷新进度
         */
        public void bindDownloadListener(final ViewHolder holder,
                                         final PlayerInfo playerInfo) {
            // Computes the progress at bind time. Only onStart uses it; the other callbacks take
            // fresh values.
            int process = 0;
            if (playerInfo.getFileSize() > 0) {
                process = (int) (100L * playerInfo.getHasDownload() / playerInfo
                        .getFileSize());
            }
            final int percent = process;
            // Every callback posts to mHandler, so all view changes run on the main thread.
            holder.listener = new DownloadFileManager.DownloadListener() {

                @Override
                public void onProgress(final long process, final long total) {
                    // The division is done in long arithmetic before widening to double, so
                    // fractions are dropped. For example, 512 of 1024 gives 50.0 and 100 of 300
                    // gives 33.0.
                    final double rate = (process * 100) / total;
                    mHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            // An empty or different path means getView has since unbound or
                            // rebound this holder, so the update is dropped.
                            if (!TextUtils.isEmpty(holder.path)
                                    && holder.path.equals(playerInfo.getPath())) {
                                holder.progress.setProgress((int) rate);
                                holder.status.setText(formatProgress((int) rate));
                                holder.status.setTextColor(getResources().getColor(R.color.ifund_title_bar_color));
                            }
                        }
                    });
                }

                @Override
                public void onStart() {
                    mHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            holder.status.setText(formatProgress(percent));
                        }
                    });
                }
                @Override
                public void onFailed() {

                    mHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            holder.status.setText(DownloadActivity.this
                                    .getString(R.string.ifund_download_fail));
                            holder.status.setTextColor(getResources().getColor(
                                    R.color.ifund_title_bar_color));
                        }
                    });
                }

                @Override
                public void onStatusChanged(final int status) {

                    mHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            // Status 1 means success. Any other value shows the pause text, with a
                            // percent recomputed from playerInfo rather than from the callback
                            // arguments.
                            if (status == 1) {
                                // success
                                holder.status
                                        .setText(DownloadActivity.this.getString(R.string.ifund_download_success));
                                holder.progress.setProgress(100);
                                holder.status.setTextColor(getResources()
                                        .getColor(R.color.ifund_ft_buy_confirm_little_black));
                            } else {
                                int rate = 0;
                                if (playerInfo.getFileSize() > 0) {
                                    rate = (int) ((100 * playerInfo
                                            .getHasDownload())/ playerInfo
                                            .getFileSize());
                                }

                                String msg = getString(R.string.ifund_download_pause);
                                msg = msg.replace("*", String.valueOf(rate));
                                holder.status.setText(msg);
                                holder.status.setTextColor(getResources().getColor(
                                        R.color.ifund_title_bar_color));
                            }
                        }
                    });
                }
            };

            // Registered by path. getView, the reconnect handler, onItemClick and
            // unregisterAllListener release it through cancelLoad on the same path.
            DataPreloader.getInstance().addListener(playerInfo.getPath(),
                    holder.listener);
        }
    }

    @Override
    public void onClick(View v) {
        int contentId = v.getId();
        // The right button enters checkbox mode: labels are refreshed, the icon swaps for the
        // cancel text, and the settings bar appears. Setting isDeleteModel after
        // notifyDataSetChanged still works, because the rows are redrawn on the next layout pass.
        // The delete text is greyed when the list is empty.
        if (contentId == R.id.right_btn) {
            UmsAgentUtil.postEvent(mActivity,
                    "deleteicon_onclick");
            setmSettingChoiceBtn();
            adapter.notifyDataSetChanged();
            mTitleBar.getRightBtn().setVisibility(View.GONE);
            mTitleBar.getRightTextView().setVisibility(View.VISIBLE);
            mSettingContainer.setVisibility(View.VISIBLE);
            isDeleteModel = true;
            if (mPlayerInfos.size() == 0) {
                mSettingDeleteBtn.setTextColor(getResources().getColor(
                        R.color.ifund_ft_balance_info_color_999999));
            } else {
                mSettingDeleteBtn.setTextColor(getResources().getColor(
                        R.color.ifund_raido_btn_normal_color));
            }
        } else if (contentId == R.id.right_text) {
            // The cancel text leaves checkbox mode.
            adapter.notifyDataSetChanged();
            isDeleteModel = false;
            cleanSelectedStatus();
        } else if (contentId == R.id.setting_choise) {
            // With any entry selected, every flag is flipped; with none selected, every entry is
            // selected.
            if (isInverse()) {
                inverse();
            } else {
                allChoice();
            }
            setmSettingChoiceBtn();
            adapter.notifyDataSetChanged();
        } else if (contentId == R.id.setting_delete) {
            // Delete acts only when something is selected. It removes those entries and then
            // leaves checkbox mode.
            if (isInverse()) {
                deleteAllSelect();
                cleanSelectedStatus();
            }
        } else if (contentId == R.id.left_btn) {
            UmsAgentUtil.postEvent(mActivity, "openCourse_download_exit");
            mActivity.finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position,
                            long l) {

        // 非编辑模式下点击事件有效
        if (isEditModel()) {
            // A tap while a row is long-press selected only clears that selection and does nothing
            // else.
            cancelSelectView();
            return;
        }

        PlayerInfo playerInfo = mPlayerInfos.get(position);
        if (playerInfo == null) {
            return;
        }

        // An entry whose downloaded bytes equal a positive file size opens its detail page. Every
        // other entry toggles between paused and resumed.
        if (playerInfo.getFileSize() > 0
                && playerInfo.getFileSize() == playerInfo.getHasDownload()) {
            WebViewLauncher.launchDetail(mActivity,playerInfo.getMessageId());
            // 点击跳转到详情界面
        } else {
            // 暂停正在下载的项目
            if (playerInfo.getStatus() != 2
                    && 5 != playerInfo
                    .getStatus()) {
                // Any status other than 2 or 5 is set to 2 (paused). Only the model field changes
                // in this branch.
                UmsAgentUtil.postEvent(mActivity,
                        "openCourse_recentRecord_stop");
                playerInfo.setStatus(2);
            } else {
                // 下载失败后继续下载的统计
                if (5 == playerInfo.getStatus()) {
                    UmsAgentUtil
                            .postEvent(
                                    mActivity,
                                    "openCourse_download_failtocontinue");
                }
                // 继续下载
                if (TextUtils.isEmpty(playerInfo.getPath())) {
                    String message = getString(R.string.ifund_download_fail);
                    showToast(message, false);
                } else if (mActivity != null
                        && !Utils.isNetworkConnected(mActivity)) {
                    String message = getString(R.string.ifund_fail_tips);
                    showToast(message, false);
                } else {

                    // At most 3 entries with status 0 may run at once, and a fourth resume shows
                    // the limit toast. For example, with two running the count is 2, so the resume
                    // goes ahead.
                    int count = getDownloadCount();
                    if (count >= 3) {
                        String message = getString(R.string.ifund_player_download_limit);
                        showToast(message, false);
                    } else {
                        // Cancels the path's current listener before restarting. The refresh makes
                        // getView bind a new listener.
                        DataPreloader.getInstance().cancelLoad(playerInfo.getPath());
                        adapter.notifyDataSetChanged();
                        startDownloadWithURLTitle(playerInfo);
                        UmsAgentUtil
                                .postEvent(
                                        mActivity,
                                        "openCourse_download_continue");
                    }
                }
            }
        }
    }

    private void startDownloadWithURLTitle(PlayerInfo info) {
        // Passes the path, player name and message id under the "url", "title" and "message"
        // extras.
        Intent intent = new Intent(this, DownloadService.class);
        intent.putExtra("url", info.getPath());
        intent.putExtra("title", info.getPlayerName());
        intent.putExtra("message", info.getMessageId());
        startService(intent);
    }

    private int getDownloadCount() {
        // Counts the entries with status 0, the only status the concurrent-download limit counts.
        int ret = 0;
        if (mPlayerInfos != null) {
            for (PlayerInfo playerInfo : mPlayerInfos) {
                if (playerInfo.getStatus() == 0) {
                    ret++;
                }
            }
        }
        return ret;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view,
                                   int position, long l) {

        // Clears any earlier selection first, so only one row is highlighted at a time.
        if (isEditModel()) {
            cancelSelectView();
        }

        setSelectView(view);

        UmsAgentUtil.postEvent(mActivity,
                "openCourse_xiazailiebiao_singledelete");

        // Returning true consumes the long press, so onItemClick does not also fire.
        return true;
    }

}
