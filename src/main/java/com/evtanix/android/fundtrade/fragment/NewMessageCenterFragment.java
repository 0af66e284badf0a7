package com.evtanix.android.fundtrade.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.evtanix.android.bank.R;
import com.evtanix.android.bank.communication.middle.MiddleProxy;
import com.evtanix.android.bank.fund.view.TitleBar;
import com.evtanix.android.bank.manager.HexinFundDataBase;
import com.evtanix.android.bank.util.Utils;
import com.evtanix.android.fundtrade.obj.MessageBean;
import com.evtanix.android.fundtrade.obj.MessageTypeBean;
import com.evtanix.android.fundtrade.obj.ReadedMessageListBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.FundTradeHelper;
import unnamed.TradingReqAdapter;

/**
 * The message center: the message types (notices, activities, announcements, trades) with each
 * one's newest message and unread count. The types come from the message center's headline
 * answer and are kept in the local database ("financing"); a type opens its messages
 * (MessageInfoFragment).
 */
public class NewMessageCenterFragment extends BaseFragment {
    static final String TAG = "NewMessageCenterFragment";

    private String process;
    private HexinFundDataBase fundDataBase;
    private final List<MessageTypeBean> types = new ArrayList<MessageTypeBean>();
    private TypeAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        process = arguments == null ? null : arguments.getString("process");
        fundDataBase = MiddleProxy.getFundDataBase();
        pageName = "func_msgcenter";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.ifund_ft_new_message_center, container, false);
        TitleBar titleBar = root.findViewById(R.id.title_bar);
        titleBar.setTitleStr("消息中心");
        titleBar.setLeftBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ListView listView = root.findViewById(R.id.ft_new_message_center_list);
        adapter = new TypeAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openType(types.get(position));
            }
        });
        showStoredTypes();
        requestHeadlines();
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        showStoredTypes();
    }

    /** The types kept in the local database, newest first. */
    void showStoredTypes() {
        if (getContext() == null || adapter == null) {
            return;
        }
        ArrayList<MessageTypeBean> stored = fundDataBase.getMessageType(getContext(), "financing", "");
        types.clear();
        if (stored != null) {
            for (int i = stored.size() - 1; i >= 0; i--) {
                types.add(stored.get(i));
            }
        }
        adapter.notifyDataSetChanged();
    }

    /** Asks the message center for every type's headline and keeps the types and read states. */
    void requestHeadlines() {
        final Map<String, String> params = new HashMap<String, String>();
        params.put("group", "");
        params.put("cateSeqs", MessageBean.jointReadedMessageList(fundDataBase,
                fundDataBase.getMessageType(getContext(), "financing", ""), getContext()));
        if (!FundTradeHelper.isNotLoggedIn(getContext())) {
            params.put("custid", FundTradeHelper.getCustId(getContext()));
            Utils.putKeys(params, getContext());
        }
        StringRequest request = new StringRequest(1, Utils.getIfundMesssageCenterUrl("/messageCenter/?controller=info&action=headline"),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (!isAdded() || TextUtils.isEmpty(response)) {
                            return;
                        }
                        ArrayList<MessageTypeBean> list = MessageTypeBean.parseMessageTypeBean(response);
                        if (list.isEmpty()) {
                            return;
                        }
                        fundDataBase.insertMessageType(getContext(), "financing", list);
                        for (MessageTypeBean bean : list) {
                            fundDataBase.updateUnReadNum(getContext(), bean);
                        }
                        ArrayList<ReadedMessageListBean> readList = ReadedMessageListBean.parseMessageList(response);
                        if (!readList.isEmpty()) {
                            fundDataBase.updateMessageStatusByReadList(getContext(), "financing", readList);
                        }
                        showStoredTypes();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (isAdded()) {
                            showToast(getString(R.string.ifund_check_net), false);
                        }
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        addToRequestQueue(request, TAG);
    }

    /** The messages of the type. */
    void openType(MessageTypeBean type) {
        postEventMethod(pageName + "." + type.getTypename());
        MessageInfoFragment fragment = new MessageInfoFragment();
        Bundle args = new Bundle();
        args.putString("typename", type.getTypename());
        args.putString("process", TextUtils.isEmpty(process) ? "process_new_messagecenter" : process);
        fragment.setArguments(args);
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.content, fragment);
        transaction.addToBackStack("messageinfo");
        transaction.commitAllowingStateLoss();
    }

    class TypeAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return types.size();
        }

        @Override
        public Object getItem(int position) {
            return types.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MessageTypeBean type = types.get(position);
            String unread = type.getUnReadMessageNum();
            String title = type.getNickname() + (TextUtils.isEmpty(unread) || "0".equals(unread) ? "" : "（" + unread + "条未读）");
            String newest = TextUtils.isEmpty(type.getTitle()) ? type.getContent() : type.getTitle();
            return TradingReqAdapter.row(getContext(), convertView, title,
                    (newest == null ? "" : newest) + "  " + (type.getCtime() == null ? "" : type.getCtime()));
        }
    }
}
