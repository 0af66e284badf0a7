/*
 * Shows one category of "financing" messages from the local database and refreshes it from the
 * message center server. onCreate reads the category's first row to get its public flag, template,
 * nickname and read sequence numbers, and sets invalidParams when any of them is missing. The list
 * always draws from messageList, which only reloadMessages fills from the database. A pull-down
 * posts a request, stores the returned messages, trims the cache, marks the category's seqs read
 * and then reloads from the database. onStop writes the unread count back to the category row, and
 * onDestroy cancels pending requests and unregisters the network receiver.
 */
package com.evtanix.android.fundtrade.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.lib2.PullToRefreshBase;
import com.handmark.pulltorefresh.lib2.PullToRefreshListView;
import com.evtanix.android.bank.R;
import com.evtanix.android.bank.communication.middle.MiddleProxy;
import com.evtanix.android.bank.fund.view.TitleBar;
import com.evtanix.android.bank.ifund.activity.ConnectionChangeReceiver;
import com.evtanix.android.bank.manager.AsyncImageLoader;
import com.evtanix.android.bank.manager.HexinFundDataBase;
import com.evtanix.android.bank.util.JumpProtocolUtil;
import com.evtanix.android.bank.util.Utils;
import com.evtanix.android.fundtrade.obj.MessageBean;
import com.evtanix.android.fundtrade.obj.MessageTypeBean;
import com.evtanix.android.fundtrade.obj.ReadedMessageListBean;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CustomDialog;
import unnamed.DateFormatUtil;
import unnamed.FundTradeHelper;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import unnamed.RequestManager2;

/**
 * The fragment is its own title-click, row-click, pull-to-refresh and network listener, so every
 * callback below works on the same instance fields.
 */
public class MessageInfoFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView>, ConnectionChangeReceiver.NetWorkConnectListener {
    //标题
    private TitleBar titleBar;
    //根视图
    private View rootView;
    //刷新列表
    private PullToRefreshListView refreshListView;
    //列表
    private ListView listView;
    //消息列表
    private ArrayList<MessageBean> messageList;
    //列表适配器
    private MessageAdapter adapter;
    //空数据时显示的视图
    private RelativeLayout emptyView;
    //消息分类的名称
    private String typeName;
    //已读/未读文字颜色
    private int readTextColor, unreadTextColor;
    //消息类型的公开标识
    private String isPublic;
    //网络改变监听器
    private ConnectionChangeReceiver connectionReceiver;
    //数据库接口
    private HexinFundDataBase fundDataBase;
    //消息小类的列表
    private ArrayList<MessageTypeBean> messageTypes;
    //请求的参数
    private Map<String, String> requestParams;
    //消息模板（消息通知、消息公告、消息交易、消息活动）
    private String messageTemplate = "";
    //需要标记已读的消息序号
    private String seqs;
    //一级页面初始化传入的参数
    private String process;
    //事件前缀
    private String eventPrefix;
    //页面传递过来的参数有问题
    private boolean invalidParams = false;
    /**
     * Comes from the category row and becomes the page title; an empty value makes invalidParams
     * true.
     */
    private String nickname;
    /**
     * Captured once in onCreateView so getView still has a Context for a placeholder row after
     * getContext() starts returning null.
     */
    private Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, typeName and process stay null, which makes invalidParams true
        // further down.
        Bundle arguments = getArguments();
        if (arguments != null) {
            typeName = arguments.getString("typename");
            process = arguments.getString("process");
        }

        // The receiver is registered here and unregistered in onDestroy; changing one without the
        // other leaves the registration unbalanced.
        connectionReceiver = ConnectionChangeReceiver.registerConnectionChangeReceiver(getContext());
        connectionReceiver.setNetworkConnectListener(this);
        fundDataBase = MiddleProxy.getFundDataBase();
        // Both colors are resolved once and reused by getView for every row.
        readTextColor = getResources().getColor(R.color.ifund_message_center_color_999999);
        unreadTextColor = getResources().getColor(R.color.ifund_message_center_color_333333);

        // Only the first row the database returns for this type is used; it supplies isPublic, the
        // layout template, the title and the seqs to mark read.
        messageTypes = fundDataBase.getMessageType(getContext(), "financing", typeName);
        if (messageTypes != null && messageTypes.size() > 0 && messageTypes.get(0) != null) {
            isPublic = messageTypes.get(0).getIspublic();
            messageTemplate = messageTypes.get(0).getTemplate();
            nickname = messageTypes.get(0).getNickname();
            seqs = messageTypes.get(0).getSeqs();
        }

        // Any missing value disables the title, every database list query and the unread
        // write-back. For example, a category row with an empty nickname still opens the page, but
        // it shows no title and no messages.
        if (Utils.isEmpty(MessageInfoFragment.this.typeName) ||
                Utils.isEmpty(isPublic) ||
                Utils.isEmpty(process) ||
                Utils.isEmpty(messageTemplate) ||
                Utils.isEmpty(nickname) ||
                messageTypes == null ||
                messageTypes.size() <= 0 ||
                messageTypes.get(0) == null) {
            invalidParams = true;
        }
    }

    /**
     * rootView survives view recreation, so initialization runs only on the first call. A view can
     * have only one parent, so a reused rootView is first detached from its old container.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            context = MessageInfoFragment.this.getContext();
            // Inflated with a null parent; the container adds the returned view itself.
            rootView = inflater.inflate(R.layout.ifund_message_center_info_fragment, null);
            initViews();
            initEventPrefix();
            // Runs after initViews, because it needs refreshListView. Putting the control into its
            // refreshing state makes the first network load go through the same
            // onPullDownToRefresh path as a manual pull.
            refreshList();
        }
        return rootView;
    }

    //初始化事件前缀
    private void initEventPrefix() {
        if ("process_myaccount_to_new_messagecenter".equals(process)) {
            eventPrefix = "myaccount_message_center_";
        } else if ("process_newhome_to_new_messagecenter".equals(process)) {
            eventPrefix = "home_message_center_";
        }
    }

    //初始化视图
    private void initViews() {
        // The title, the pull-to-refresh list and the separately inflated empty view must all
        // exist before initListView wires them together.
        titleBar = (TitleBar) rootView.findViewById(R.id.title_bar);
        refreshListView = (PullToRefreshListView) rootView.findViewById(R.id.pull_refresh_list);
        emptyView = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.ifund_message_center_empty_view, null);

        titleBar.setLeftBtnOnClickListener(this);
        titleBar.setRightTextViewOnClickListener(this);

        // The adapter must exist before reloadMessages, because that method calls
        // notifyDataSetChanged on it.
        initListView();
        applyTitle();
        // Shows cached database messages at once, before the network request started by
        // refreshList returns.
        reloadMessages();
    }

    //设置标题
    private void applyTitle() {
        // With invalid parameters the title keeps whatever text the layout gives it.
        if (!invalidParams) {
            titleBar.setTitleStr(nickname);
        }
    }

    //初始化列表
    private void initListView() {
        // The adapter reads the outer messageList field directly, so reassigning that field and
        // then notifying is enough to redraw the list.
        adapter = new MessageAdapter();
        refreshListView.setOnRefreshListener(this);
        // Only pulling from the top triggers a refresh, which is why onPullUpToRefresh does
        // nothing.
        refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        // The empty view is added to the root and centred over it. setEmptyView below then lets
        // the ListView switch between the list and this view based on the adapter count.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        ((ViewGroup) rootView).addView(emptyView, layoutParams);

        // The pull-to-refresh wrapper holds a real ListView; click handling, adapter and empty
        // view are all set on that inner list.
        listView = refreshListView.getRefreshableView();
        listView.setOnItemClickListener(this);
        listView.setDivider(null);
        listView.setAdapter(adapter);
        listView.setEmptyView(emptyView);
        listView.setSelector(R.color.ifund_transparent);
    }

    //刷新列表
    private void refreshList() {
        // Prevents restarting a refresh that is already running, for example when the network
        // reconnects while a pull is still in progress.
        if (!refreshListView.isRefreshing()) {
            refreshListView.setRefreshing();
        }
    }

    //请求消息数据
    private void requestMessages() {
        // The parameters are rebuilt from the current messageList before every request, so the
        // sent max always reflects what is cached now.
        buildRequestParams();

        RequestQueue requestQueue = RequestManager2.getRequestQueue();
        // Method 1 is a Volley POST; its form body comes from getParams below.
        StringRequest request = new StringRequest(1, Utils.getIfundMesssageCenterUrl("/messageCenter/?controller=info&action=listpage"),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // An empty body counts as a failure: nothing is written to the database
                        // and the spinner is stopped.
                        if (TextUtils.isEmpty(response)) {
                            showToast(getString(R.string.ifund_error_request_tips2), true);
                            refreshListView.onRefreshComplete();
                        } else {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                String status = jsonObject.getString("code");
                                // Only the code "0000" counts as success, and the message list is
                                // then parsed from the full response text.
                                if ("0000".equals(status)) {
                                    ArrayList<MessageBean> list = MessageBean.parseMessageResult(response, getContext());
                                    // A successful but empty result writes nothing and skips the
                                    // reload; the refresh still completes below.
                                    if (list != null && list.size() > 0) {
                                        //限制每一类消息的条数不能超过101条
                                        trimRedundantMessages(list.size());
                                        //将消息更新到数据库中
                                        fundDataBase.insertNewMessage(getContext(), "financing", list);
                                        // Marking runs after the insert, so the category's seqs
                                        // can also match messages this response has just added.
                                        if (!invalidParams) {
                                            if (!Utils.isEmpty(seqs)) {
                                                //标记消息已读
                                                markMessagesRead(seqs);
                                            }
                                        }
                                        //通知列表更新
                                        reloadMessages();
                                    }
                                } else {
                                    showToast(getString(R.string.ifund_error_request_tips2), true);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                showToast(getString(R.string.ifund_error_request_tips2), true);
                            }
                            //通知刷新控件刷新完毕
                            refreshListView.onRefreshComplete();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // getString needs an attached fragment, so a failure that arrives after detaching
                // is ignored entirely.
                if (isAdded()) {
                    showToast(getString(R.string.ifund_error_request_tips2), true);
                    refreshListView.onRefreshComplete();
                }
            }
        }) {
            // Returns the field as it stands when Volley builds the body; buildRequestParams has
            // already filled it by then.
            @Override
            protected Map<String, String> getParams() {
                return requestParams;
            }
        };
        // The same string is passed to cancelRequests in onDestroy.
        request.setTag("MessageInfoFragment");
        requestQueue.add(request);
    }

    //创建请求参数
    private void buildRequestParams() {
        // A new map every time, so no key from an earlier request carries over. The type key is
        // always sent.
        requestParams = new HashMap<>();
        requestParams.put("type", typeName);
        // The first cached message is taken as holding the highest seq. Example: cached seqs
        // "0","57",… send max=57; a single cached "0" sends no max; an empty cache sends only type
        // and the account keys.
        if (messageList != null && messageList.size() != 0) {
            if (!messageList.get(0).getSeq().equals("0")) {
                //如果最大值不等于0，需要把他上传到服务器
                requestParams.put("max", messageList.get(0).getSeq());
            } else {
                if (messageList.size() > 1) {
                    //如果最大值是0的话，需要查询第二个元素的最大序号是多少，并上传
                    requestParams.put("max", messageList.get(1).getSeq());
                }
            }
        }
        //登录账户才传
        if (!FundTradeHelper.isGuest(getContext())) {
            requestParams.put("custid", FundTradeHelper.getCustId(getContext()));
            Utils.putKeys(requestParams, getContext());
        }
    }

    //删除超出的数据
    private void trimRedundantMessages(int serverSize) {
        //页面参数完整时才查询数据库
        if (!invalidParams) {
            //获得缓存数据库里的消息数量
            int limit = fundDataBase.getMessageListNum("financing", MessageBean.class, typeName, isPublic, getContext());
            if (limit > 101) {
                fundDataBase.deleteRedundantMessage("financing", MessageBean.class, isPublic, getContext(), serverSize);
            }
        }
    }

    //标记消息已读
    private void markMessagesRead(String seqs) {
        // The database update takes a list of per-type entries, so this page wraps its single type
        // and its seqs string in a one-element list.
        ArrayList<ReadedMessageListBean> readedMessageList = new ArrayList<>();
        ReadedMessageListBean messageListBean = new ReadedMessageListBean();
        messageListBean.setType(typeName);
        messageListBean.setList(seqs);
        readedMessageList.add(messageListBean);
        fundDataBase.updateMessageStatusByReadList(getContext(), "financing", readedMessageList);
    }

    //重新加载消息列表数据
    private void reloadMessages() {
        // This runs even when the parameters are invalid; only the list query and the title-button
        // toggle are gated.
        fundDataBase.updateOverTimeMessageStatus(getContext());
        //页面参数完整时才查询数据库
        if (!invalidParams) {
            //从数据库中获得消息数据
            messageList = fundDataBase.getMessageList("financing", MessageBean.class, typeName, "", isPublic, getContext());
            //如果当前有消息数据，就显示全部已读文本
            if (messageList == null || messageList.size() == 0) {
                // Hides the mark-all-read text whenever there is nothing to mark.
                titleBar.getRightTextView().setVisibility(View.GONE);
            } else {
                titleBar.getRightTextView().setVisibility(View.VISIBLE);
            }
            //刷新界面
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onNetworkConnected() {
        // A reconnect restarts the network load unless a refresh is already running.
        refreshList();
    }

    @Override
    public void onNetWorkDisConnected() {
        showToast(getString(R.string.ifund_network_disconnedted), true);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // This is the only place that starts a network request; refreshList reaches it by putting
        // the control into its refreshing state.
        requestMessages();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-up is disabled by the PULL_FROM_START mode, so this callback has nothing to do.
        return;
    }

    @Override
    public void onClick(View v) {
        // The left button navigates back; the right text offers to mark the whole category as
        // read.
        int id = v.getId();
        if (id == R.id.left_btn) {
            onBackPressed();
        } else if (id == R.id.right_text) {
            // The event name is the process prefix, then the type, then a fixed suffix.
            postEventMethod(eventPrefix + typeName + "_biaojiyidu");
            // When no message has status "2", a toast is shown instead of the confirmation dialog.
            if (isAllRead()) {
                showToast(getString(R.string.ifund_have_all_readed), true);
            } else {
                createNoTitleDialog(getActivity(), getString(R.string.ifund_message_center_allreade_message), getString(R.string.ifund_button_cancel), getString(R.string.ifund_ok_str), new CustomDialog.DialogButtonListener() {
                    @Override
                    public void onButtonClick(Context context, CustomDialog dialog, Dialog dialogInterface, int which, int clicknum) {
                        // Only clicknum 1 changes anything. It switches every status "2" message
                        // of this category to "1" and then reloads so the colors update.
                        if (clicknum == 1) {
                            fundDataBase.updateMessageStatusByType("financing", typeName, isPublic, getContext(), "2", "1");
                            reloadMessages();
                        }
                    }
                });
            }
        }
        // The base class sees every click, including the two handled above.
        super.onClick(v);
    }

    //判断是否全部已读
    public boolean isAllRead() {
        boolean isAllRead = true;
        for (int i = 0; i < messageList.size(); i++) {
            if ("2".equals(messageList.get(i).getStatus())) {
                isAllRead = false;
                break;
            }
        }
        return isAllRead;
    }

    @Override
    public boolean onBackPressed() {
        // Pops this fragment right away and returns true so the caller treats back as handled.
        getActivity().getSupportFragmentManager().popBackStackImmediate();
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (messageList.get(Integer.valueOf("" + id)) != null) {
            MessageBean messageBean = messageList.get(Integer.valueOf("" + id));
            postEventMethod(eventPrefix + messageBean.getTypename() + "_item");
            // Opens the message's action and, if the message was unread, marks it read in both the
            // database and the in-memory bean. The row then redraws without a database reload.
            JumpProtocolUtil.protocolUrl(messageBean.getAction(), getContext());
            if ("2".equals(messageBean.getStatus())) {
                fundDataBase.updateMessageStatus(getContext(), "financing", messageBean.getSeq(), "1");
                messageBean.setStatus("1");
                adapter.notifyDataSetChanged();
            }
        }
    }

    //绑定通知类型的内容
    private void bindTongzhiItem(ViewHolder holder, MessageBean message) {
        // Notification rows show only content and a relative time; their title view is not filled.
        holder.contentText.setText(message.getContent());
        holder.timeText.setText(formatTime(message.getCtime()));
    }

    //绑定活动类型内容
    private void bindHuodongItem(final ViewHolder holder, final MessageBean message) {
        holder.titleText.setText(message.getTitle());
        holder.timeText.setText(formatTime(message.getCtime()));
        // The tag is set to the expected URL before the load starts, so the check in the callback
        // can tell whether the row has since been rebound.
        holder.imageView.setTag(message.getImg());
        AsyncImageLoader.loadDrawable2(message.getImg(), new AsyncImageLoader.ImageCallback2() {
            @Override
            public void imageLoaded(Drawable imageDrawable, String imageUrl) {
                // A loaded image is applied only if its URL matches the image of the message this
                // row is currently bound to.
                if (imageUrl.equals(holder.imageView.getTag())) {
                    // The height is 48% of the current width. Example: a 1000 px wide image view
                    // becomes 1000 × 480.
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.imageView.getLayoutParams();
                    layoutParams.width = holder.imageView.getWidth();
                    layoutParams.height = (int) (holder.imageView.getWidth() * 0.48);
                    holder.imageView.setLayoutParams(layoutParams);
                    //设置图片
                    holder.imageView.setImageDrawable(imageDrawable);
                }
            }
        }, getResources(), R.drawable.ifund_message_center_huodong_default_img, true);
    }

    //绑定基金公告类型内容
    private void bindGonggaoItem(final ViewHolder holder, final MessageBean message, MessageBean beforeItem) {
        // In announcement rows the time view works as a day header. It is shown on the first row
        // and on any row whose day differs from the row above. Example: three messages from Monday
        // and one from Tuesday show the header on rows 0 and 3 only.
        holder.titleText.setText(message.getTitle());
        holder.contentText.setText(message.getContent());
        // Announcement content always uses this fixed background and text color. getView's
        // read/unread color runs just before this method, so this color replaces it.
        holder.contentText.setBackgroundResource(R.color.ifund_message_center_color_fff3f2);
        holder.contentText.setTextColor(getResources().getColor(R.color.ifund_message_center_color_c17d7d));
        if (beforeItem == null) {
            holder.timeText.setText(formatDateLabel(message.getCtime()));
            holder.timeText.setVisibility(View.VISIBLE);
        } else {
            if (!DateFormatUtil.isSameDay(message.getCtime(), beforeItem.getCtime())) {
                holder.timeText.setText(formatDateLabel(message.getCtime()));
                holder.timeText.setVisibility(View.VISIBLE);
            } else {
                holder.timeText.setVisibility(View.GONE);
            }
        }
    }

    //绑定交易类型内容
    private void bindJiaoyiItem(ViewHolder holder, MessageBean message) {
        holder.timeText.setText(formatTime(message.getCtime()));
        holder.contentText.setText(message.getContent());
        // The "view details" area appears only for trade messages that carry an action to jump to.
        if (!TextUtils.isEmpty(message.getAction())) {
            holder.lookInfoLayout.setVisibility(View.VISIBLE);
        } else {
            holder.lookInfoLayout.setVisibility(View.GONE);
        }
    }

    //根据消息时间，得到格式化的消息时间
    private String formatTime(String time) {
        // Returns "" for empty input or a parse failure. Otherwise today gives hour:minute,
        // yesterday gives the yesterday text plus hour:minute, and any other day gives the
        // formatted date.
        String timeStr = "";
        if (!TextUtils.isEmpty(time)) {
            try {
                Date date = DateFormatUtil.parseDateTime(time);
                int dayDiff = DateFormatUtil.getDayDiff(date);
                if (dayDiff == 0) {
                    timeStr = DateFormatUtil.formatHourMinute(date);
                } else if (dayDiff == 1) {
                    timeStr = getString(R.string.ifund_time_yesterday) + " " + DateFormatUtil.formatHourMinute(date);
                } else {
                    timeStr = DateFormatUtil.formatDate(date);
                }

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return timeStr;
    }

    //根据消息时间，得到格式化之后的日期
    private String formatDateLabel(String time) {
        // Parses only a date, not a time, because the result labels a whole day.
        String timeStr = "";
        if (!TextUtils.isEmpty(time)) {
            try {
                Date date = DateFormatUtil.parseDate(time);
                // A day difference of 0 shows the today text, 1 shows the yesterday text and any
                // other difference shows month and day. A parse failure leaves the label
                // empty.
                if (DateFormatUtil.getDayDiff(date) == 0) {
                    timeStr = getString(R.string.ifund_time_today);
                } else if (DateFormatUtil.getDayDiff(date) == 1) {
                    timeStr = getString(R.string.ifund_time_yesterday);
                } else {
                    timeStr = DateFormatUtil.formatMonthDay(date);
                }

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return timeStr;
    }

    @Override
    public void onStop() {
        // Recounts unread messages and stores the count on the category row. The invalidParams
        // guard also ensures messageTypes has a non-null first element here.
        if (!invalidParams) {
            int unreadNums = fundDataBase.getUnReadMessageNum(typeName, isPublic, getActivity());
            messageTypes.get(0).setUnReadMessageNum(String.valueOf(unreadNums));
            fundDataBase.updateUnReadNum(getContext(), messageTypes.get(0));
        }
        // The sync needs an Activity, so it is skipped if the fragment is already detached.
        if (getActivity() != null) {
            MessageBean.synMessage(getActivity(), typeName);
        }
        super.onStop();
    }

    @Override
    public void onResume() {
        // Re-reads the database on every resume, for example after coming back from a page opened
        // by a row click.
        reloadMessages();
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // The string matches the tag each message request gets in requestMessages.
        RequestManager2.getInstance().cancelRequests("MessageInfoFragment");
        // Balances the registration done in onCreate.
        connectionReceiver.unregisterConnectionChangeReceiver(connectionReceiver, getContext());
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        RequestManager2.getInstance().cancelRequests(this);
        super.onDestroyView();
    }

    /**
     * Each template fills only some of these fields and leaves the rest null, which is why getView
     * null-checks the text views before coloring them. infoLayout is filled by all four templates.
     */
    class ViewHolder {
        TextView timeText;
        TextView titleText;
        TextView contentText;
        TextView infoText;
        ImageView imageView;
        LinearLayout infoLayout;
        RelativeLayout lookInfoLayout;
    }

    /**
     * Reads the fragment's messageList directly instead of keeping its own copy.
     */
    class MessageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return messageList == null ? 0 : messageList.size();
        }

        @Override
        public Object getItem(int position) {
            return messageList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, and onItemClick relies on this to index messageList.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // The template is fixed for the life of the fragment, so a recycled row always has the
            // layout and holder fields the current template needs.
            if (convertView == null) {
                // While detached, a blank placeholder row is built from the Context captured in
                // onCreateView.
                if (getContext() == null) {
                    return new View(context);
                }
                LayoutInflater inflater = LayoutInflater.from(getContext());

                // The template selects both the row layout and which holder fields are looked up;
                // the second switch below must stay in step with this one.
                switch (messageTemplate) {
                    case "tongzhi":
                        convertView = inflater.inflate(R.layout.ifund_message_center_tongzhi_item, null);
                        holder = new ViewHolder();
                        holder.timeText = (TextView) convertView.findViewById(R.id.time);
                        holder.titleText = (TextView) convertView.findViewById(R.id.title);
                        holder.contentText = (TextView) convertView.findViewById(R.id.content);
                        holder.infoLayout = (LinearLayout) convertView.findViewById(R.id.infolayout);
                        break;
                    case "huodong":
                        convertView = inflater.inflate(R.layout.ifund_message_center_huodong_item, null);
                        holder = new ViewHolder();
                        holder.timeText = (TextView) convertView.findViewById(R.id.time);
                        holder.titleText = (TextView) convertView.findViewById(R.id.title);
                        holder.imageView = (ImageView) convertView.findViewById(R.id.img);
                        holder.infoLayout = (LinearLayout) convertView.findViewById(R.id.infolayout);
                        break;
                    case "jijingonggao":
                        convertView = inflater.inflate(R.layout.ifund_message_center_gonggao_item, null);
                        holder = new ViewHolder();
                        holder.timeText = (TextView) convertView.findViewById(R.id.time);
                        holder.contentText = (TextView) convertView.findViewById(R.id.content);
                        holder.titleText = (TextView) convertView.findViewById(R.id.title);
                        holder.infoLayout = (LinearLayout) convertView.findViewById(R.id.infolayout);
                        break;
                    case "jiaoyi":
                        convertView = inflater.inflate(R.layout.ifund_message_center_jiaoyi_item, null);
                        holder = new ViewHolder();
                        holder.timeText = (TextView) convertView.findViewById(R.id.time);
                        holder.contentText = (TextView) convertView.findViewById(R.id.content);
                        holder.lookInfoLayout = (RelativeLayout) convertView.findViewById(R.id.lookinfo_layout);
                        holder.infoText = (TextView) convertView.findViewById(R.id.infoText);
                        holder.infoLayout = (LinearLayout) convertView.findViewById(R.id.infolayout);
                        break;
                    default:
                        return null;
                }
                // The holder is stored on the row so recycled views skip the findViewById lookups.
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            //如果消息列表存在并且长度大于0，就填充内容
            if (messageList != null && messageList.size() > 0 && isAdded()) {
                // Status "2" gets the darker unread color and any other status gets the read
                // color, on whichever text views this template has.
                if ("2".equals(messageList.get(position).getStatus())) {
                    if (holder.titleText != null) {
                        holder.titleText.setTextColor(unreadTextColor);
                    }
                    if (holder.contentText != null) {
                        holder.contentText.setTextColor(unreadTextColor);
                    }
                    if (holder.infoText != null) {
                        holder.infoText.setTextColor(unreadTextColor);
                    }
                } else {
                    if (holder.titleText != null) {
                        holder.titleText.setTextColor(readTextColor);
                    }
                    if (holder.contentText != null) {
                        holder.contentText.setTextColor(readTextColor);
                    }
                    if (holder.infoText != null) {
                        holder.infoText.setTextColor(readTextColor);
                    }
                }
                //如果需要跳转，样式有变化
                if (!TextUtils.isEmpty(messageList.get(position).getAction())) {
                    holder.infoLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.ifund_message_center_selector_shape));
                } else {
                    holder.infoLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.ifund_message_center_time_bg));
                }

                switch (messageTemplate) {
                    case "tongzhi":
                        bindTongzhiItem(holder, messageList.get(position));
                        break;
                    case "huodong":
                        bindHuodongItem(holder, messageList.get(position));
                        break;
                    case "jijingonggao":
                        // The previous message lets announcement rows decide whether to show a day
                        // header; row 0 passes null, so it always shows one.
                        MessageBean lastItem;
                        if (position - 1 < 0) {
                            lastItem = null;
                        } else {
                            lastItem = messageList.get(position - 1);
                        }
                        bindGonggaoItem(holder, messageList.get(position), lastItem);
                        break;
                    case "jiaoyi":
                        bindJiaoyiItem(holder, messageList.get(position));
                        break;
                    default:
                        break;

                }
            }
            return convertView;
        }
    }
}
