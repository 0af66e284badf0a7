/*
 * Shows an open-account help screen. Three question-and-answer lists are read from JSON assets in
 * onCreate, and in onCreateView they are flattened into one list with an empty placeholder before
 * each section. The placeholder positions are stored as group indexes: the adapter draws those
 * groups as fixed section headers, and the group click listener consumes their clicks so they
 * never expand. Every other group shows a question and expands to a single child showing its
 * answer. A footer button asks for confirmation and then opens the dialer with the hotline, while
 * the title bar's left button pops the back stack.
 */
package com.evtanix.android.fundtrade.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.fund.view.TitleBar;
import com.evtanix.android.bank.util.FileOperationUtils;
import com.evtanix.android.fundtrade.activity.FundTradeActivity;
import com.evtanix.android.fundtrade.obj.HelpKnowLedge;
import com.ryg.dynamicload.proxy.DLFragmentActivityProxy;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DynamicLoadHelper;
import unnamed.FundTradeHelper;

/**
 * 开户帮助界面
 */
public class OpenAccountHelpFragment extends BaseFragment {

    /** 标题栏 */
    private TitleBar titleBar;

    /** 拨打电话热线按钮 */
    private RelativeLayout telButton = null;

    /** 帮助列表控件 */
    private ExpandableListView helpList = null;

    /** 关于我们知识 */
    private List<HelpKnowLedge> aboutKnowledge = null;

    /** 快速开户知识 */
    private List<HelpKnowLedge> openAccountKnowledge = null;

    /** 查找银行知识 */
    private List<HelpKnowLedge> bankKnowledge = null;
    
    /** 关于我们组索引 */
    private int aboutGroupIndex = 0;
    
    /** 农业银行组索引 */
    private int ruralBankGroupIndex = 0;
    
    /** 其他银行组索引 */
    private int otherBankGroupIndex = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Activity activity = getActivity();
        if (DynamicLoadHelper.isDynamicLoad()) {
            activity = (Activity) DynamicLoadHelper.getPluginActivity((DLFragmentActivityProxy) activity);
        }
        if (!(activity instanceof FundTradeActivity)) {
            //宿主不是FundTradeActivity时交给辅助类处理
            FundTradeHelper.handleEvent(Integer.valueOf(8), activity);
        }
        // The assets are read here so the lists exist before onCreateView flattens them. Each call
        // returns null when its asset cannot be read.
        aboutKnowledge = loadKnowledgeFromAssets("fund/financing_knowledge/open_account_ijijin_about.txt");
        openAccountKnowledge = loadKnowledgeFromAssets("fund/financing_knowledge/open_account_about.txt");
        bankKnowledge = loadKnowledgeFromAssets("fund/financing_knowledge/open_account_checkbank_about.txt");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ifund_ft_open_account_help, container, false);
        titleBar = (TitleBar) view.findViewById(R.id.title_bar);
        titleBar.setLeftBtnOnClickListener(this);
        helpList = (ExpandableListView) view.findViewById(R.id.ft_open_account_help_list1);
        // 注册电话拨打按钮
        View footView = inflater.inflate(R.layout.ifund_ft_open_account_help_footview, null);
        telButton = (RelativeLayout) footView.findViewById(R.id.ft_open_account_help_tel_btn);
        // The footer is added before setAdapter is called below.
        helpList.addFooterView(footView);
        telButton.setOnClickListener(this);

        telButton.setOnClickListener(this);
        
        //根据显示顺序生成知识集合
        List<HelpKnowLedge> knowledgeList = new ArrayList<HelpKnowLedge>();
        // Each empty HelpKnowLedge only reserves the position of a section header. It holds no
        // question or answer.
        knowledgeList.add(new HelpKnowLedge());
        knowledgeList.addAll(aboutKnowledge);
        knowledgeList.add(new HelpKnowLedge());
        knowledgeList.addAll(openAccountKnowledge);
        knowledgeList.add(new HelpKnowLedge());
        knowledgeList.addAll(bankKnowledge);
        
        //生成listview组索引
        aboutGroupIndex = 0;
        // Each header sits after all earlier items plus the earlier headers. Example: 3 about
        // items and 4 open-account items put the headers at 0, 3+1=4 and 3+4+2=9.
        ruralBankGroupIndex = aboutKnowledge.size() + 1;
        otherBankGroupIndex = aboutKnowledge.size() + openAccountKnowledge.size() + 2;
        
        // Removes the default expand arrow; question rows draw their own indicator image in
        // getGroupView.
        helpList.setGroupIndicator(null);
        KnowledgeAdapter adapter = new KnowledgeAdapter(getActivity(), knowledgeList);
        helpList.setIndicatorBounds(0,0);
        helpList.setAdapter(adapter);

        helpList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes the click, so header groups never expand. Returning
                // false lets the list toggle question groups as usual.
                if(groupPosition == aboutGroupIndex 
                        || groupPosition == ruralBankGroupIndex 
                        || groupPosition == otherBankGroupIndex){
                    return true;
                } else {
                    return false;
                }
            }
        });
        
        return view;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.left_btn) {
            getFragmentManager().popBackStack();
        } else if (id == R.id.ft_open_account_help_tel_btn) {
            dialPhone("4000-000-000");
        }
    }

    /**
     * 从本地load知识文本
     * @return 返回知识List集合，若文本为空返回null
     */
    private List<HelpKnowLedge> loadKnowledgeFromAssets(String url) {
        // Returns null when the asset cannot be read, as opposed to an empty list.
        byte[] jsonBytes = FileOperationUtils.getBufferFromAssets(getActivity(), url);
        if(jsonBytes == null){
            return null;
        }
        List<HelpKnowLedge> knowledgeList = new ArrayList<HelpKnowLedge>();
        // Decoded with the platform default charset.
        String jsonStr = new String(jsonBytes);
        JSONArray jsonArray = null;
        try {
            // Expects {"list":[{"question":...,"answer":...}]}. A JSONException stops the loop, so
            // the list returned holds the items parsed before the error, possibly none.
            JSONObject jo = new JSONObject(jsonStr);
            jsonArray = jo.getJSONArray("list");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                HelpKnowLedge knowledge = new HelpKnowLedge();
                knowledge.setQuestion(jsonObject.getString("question"));
                knowledge.setAnswer(jsonObject.getString("answer"));
                knowledgeList.add(knowledge);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return knowledgeList;
    }

    /**
     * 确认后调起拨号界面
     */
    private void dialPhone(final String phone) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // The prompt is the dial string resource followed by the number and a newline.
        builder.setMessage(getResources().getString(R.string.ifund_dial) + phone
                + "\n");
        builder.setPositiveButton(R.string.ifund_exit_dialog_commit,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog can be answered after the fragment has detached or the
                        // activity is finishing, so the dialer is opened only while an activity is
                        // present and not finishing.
                        if (getActivity() != null
                                && !getActivity().isFinishing()) {
                            // ACTION_DIAL opens the dialer with the number filled in; the user
                            // still places the call.
                            Intent intent = new Intent(Intent.ACTION_DIAL,
                                    Uri.parse("tel:" + phone));
                            getActivity().startActivity(intent);
                        }
                    }
                });
        builder.setNegativeButton(R.string.ifund_exit_dialog_cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * 知识数据适配器
     *
     */
    public class KnowledgeAdapter extends BaseExpandableListAdapter {

        /**
         * The same flattened list built in onCreateView: index i is group i, including the header
         * placeholders.
         */
        private List<HelpKnowLedge> knowledgeList;

        private LayoutInflater inflater = null;

        public KnowledgeAdapter(Activity activity, List<HelpKnowLedge> list) {
            this.knowledgeList = list;
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {

            // Each group's only child is the group's own item, so childPosition is not used.
            return knowledgeList.get(groupPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {

            return childPosition;
        }

        @Override
        public int getChildrenCount(int groupPosition) {

            // Every group reports one child, headers included. Headers still never expand because
            // the fragment's click listener consumes their clicks.
            return 1;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            HelpKnowLedge that = (HelpKnowLedge) getChild(groupPosition, childPosition);
            // Reuses convertView when the list supplies one; otherwise a new content row is
            // inflated.
            View v = createChildView(convertView);
            TextView content = (TextView) v.findViewById(R.id.ft_syb_knowledge_content);
            content.setText(that.getAnswer());
            return v;
        }

        @Override
        public Object getGroup(int groupPosition) {

            return knowledgeList.get(groupPosition);
        }

        @Override
        public int getGroupCount() {

            return knowledgeList.size();
        }

        @Override
        public long getGroupId(int groupPosition) {

            return groupPosition;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            View v = null;
            // These checks read the fragment's index fields, so the adapter relies on onCreateView
            // having set them before setAdapter. Group rows are inflated fresh on each call;
            // convertView is not reused.
            if(groupPosition == aboutGroupIndex){
                v = inflater.inflate(R.layout.ifund_ft_open_account_help_item, null);
                TextView showReview = (TextView) v.findViewById(R.id.ft_open_account_help_item_str);
                showReview.setText("关于我们");
            } else if(groupPosition == ruralBankGroupIndex){
                v = inflater.inflate(R.layout.ifund_ft_open_account_help_item, null);
                TextView showReview = (TextView) v.findViewById(R.id.ft_open_account_help_item_str);
                showReview.setText("农业银行");
            } else if(groupPosition == otherBankGroupIndex){
                v = inflater.inflate(R.layout.ifund_ft_open_account_help_item, null);
                TextView showReview = (TextView) v.findViewById(R.id.ft_open_account_help_item_str);
                showReview.setText("其他银行");
            } else {
                HelpKnowLedge that = (HelpKnowLedge) getGroup(groupPosition);
                v = inflater.inflate(R.layout.ifund_ft_item_group_knowledge, null);
                GroupHolder holder = new GroupHolder();
                holder.titleView = (TextView) v.findViewById(R.id.ft_syb_knowledge_group_title);
                holder.indicatorView = (ImageView) v.findViewById(R.id.ft_syb_knowledge_indicator);
                v.setTag(holder);
                holder.titleView.setText(that.getQuestion());
                // The arrow image follows the group's current expanded state each time the row is
                // drawn.
                if (isExpanded) {
                    holder.indicatorView.setImageResource(R.drawable.ifund_expand_open_arrow);
                } else {
                    holder.indicatorView.setImageResource(R.drawable.ifund_expand_close_arrow);
                }
            }
            return v;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {

            // Answer rows cannot be selected.
            return false;
        }

        @Override
        public boolean hasStableIds() {

            // Ids equal positions, and the list does not change after the adapter is built, so ids
            // stay stable.
            return true;
        }

        protected View createChildView(View convertView) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.ifund_ft_item_content_knowledge, null);
            }
            return convertView;
        }

        /**
         * 组缓存
         *
         */
        class GroupHolder {
            public TextView titleView;
            public ImageView indicatorView;

            private GroupHolder() {

            }
        }
    }
}
