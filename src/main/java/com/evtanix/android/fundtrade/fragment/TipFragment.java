/*
 * Shows a help screen as one collapsible list of question-and-answer pairs, grouped under section
 * titles. onCreate reads the "help_tip" argument, and for type 7 also the trade type, to choose
 * which JSON asset files to parse into HelpKnowLedge lists. onCreateView then joins those lists
 * into one flat list, putting a blank entry in front of each section as its title row and storing
 * the position of each title row. KnowledgeAdapter uses those stored positions to draw title rows,
 * and draws every other entry as an expandable question with its answer as the only child. A
 * footer row asks the user to confirm and then opens the dialer with the feedback number.
 */
package com.evtanix.android.fundtrade.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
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
import unnamed.AppConfig;
import unnamed.FundTradeHelper;

/**
 * 交易帮助页面，按帮助类型从 assets 读取问答并分组展示
 */
public class TipFragment extends BaseFragment {
    private RelativeLayout telButtonLayout = null;
    private ExpandableListView expandableListView = null;
    /**
     * One list per section, filled by onCreate and only read when onCreateView builds the merged
     * list; only help type 9 fills the last three.
     */
    private List<HelpKnowLedge> helpKnowledgeList = null;
    private List<HelpKnowLedge> otherKnowledgeList = null;
    private List<HelpKnowLedge> otherHelpList = null;
    private List<HelpKnowLedge> anotherHelpList = null;
    private List<HelpKnowLedge> historyProfitList = null;
    /**
     * Positions of the title rows in the merged list. Any section that is not built keeps 0, the
     * same value as helpGroupIndex, so the click filter and getGroupView still treat only position
     * 0 as a title.
     */
    private int helpGroupIndex = 0;
    private int otherGroupIndex = 0;
    private int thirdGroupIndex = 0;
    private int fourthGroupIndex = 0;
    private int fifthGroupIndex = 0;
    /**
     * Set from the "help_tip" argument; it picks both the asset files and, inside the adapter, the
     * section titles.
     */
    private int helpType = 1;
    /**
     * Used only when helpType is 7, to choose between the plan, regular and pause variants of the
     * assets and titles.
     */
    private int tradeType = -1;

    private TitleBar titleBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Activity activity = getActivity();
        // Under dynamic loading, getActivity() is the proxy, so the cast only holds when the
        // fragment really runs inside a DLFragmentActivityProxy; the instanceof check below then
        // tests the host activity instead.
        if (DynamicLoadHelper.isDynamicLoad()) {
            activity = (Activity) DynamicLoadHelper.getHostActivity((DLFragmentActivityProxy) activity);
        }
        if (!(activity instanceof FundTradeActivity)) {
            // Runs when the host is not a FundTradeActivity; loading the help content still goes
            // ahead afterwards.
            FundTradeHelper.startFundTradeHelp(Integer.valueOf(8), activity);
        }

        // With no arguments every list stays null, so onCreateView only logs an error and shows
        // the empty list with its footer.
        Bundle bundle = getArguments();
        if (bundle != null) {
            helpType = bundle.getInt("help_tip", 1);
            if (1 == helpType) {
                helpKnowledgeList = loadKnowledgeList("fund/financing_knowledge/buy_trade_help.txt");
                otherKnowledgeList = loadKnowledgeList("fund/financing_knowledge/buy_trade_safe.txt");
            } else if (8 == helpType) {
                helpKnowledgeList = loadKnowledgeList("fund/financing_knowledge/ren_buy_trade_help.txt");
                otherKnowledgeList = loadKnowledgeList("fund/financing_knowledge/ren_buy_trade_other.txt");
            } else if (2 == helpType) {
                helpKnowledgeList =
                        loadKnowledgeList("fund/financing_knowledge/redemption_trade_help.txt");
                otherKnowledgeList =
                        loadKnowledgeList("fund/financing_knowledge/redemption_trade_other.txt");
            } else if (5 == helpType) {
                helpKnowledgeList =
                        loadKnowledgeList("fund/financing_knowledge/lcb_redemption_trade_help.txt");
                otherKnowledgeList =
                        loadKnowledgeList("fund/financing_knowledge/lcb_redemption_trade_other.txt");
            } else if (6 == helpType) {
                helpKnowledgeList = loadKnowledgeList("fund/financing_knowledge/syb_help.txt");
                otherKnowledgeList = loadKnowledgeList("fund/financing_knowledge/syb_trade_help.txt");
            } else if (7 == helpType) {
                // If the key is absent, getInt returns 0. A value that matches none of the
                // branches below leaves both lists null, and no content is shown.
                tradeType = bundle.getInt(AppConfig.TRADE_TYPE_KEY);
                if (AppConfig.DT_PLAN_TYPE == tradeType) {
                    helpKnowledgeList = loadKnowledgeList("fund/financing_knowledge/dt_plan_trade_help.txt");
                    otherKnowledgeList = loadKnowledgeList("fund/financing_knowledge/dt_plan_trade_other.txt");
                } else if (AppConfig.DT_TYPE_A == tradeType || AppConfig.DT_TYPE_B == tradeType) {
                    helpKnowledgeList =
                            loadKnowledgeList("fund/financing_knowledge/dt_trade_other.txt");
                    otherKnowledgeList =
                            loadKnowledgeList("fund/financing_knowledge/dt_trade_help.txt");
                } else if (AppConfig.PAUSE_TYPE_A == tradeType || AppConfig.PAUSE_TYPE_B == tradeType || AppConfig.PAUSE_TYPE_C == tradeType) {
                    helpKnowledgeList = loadKnowledgeList("fund/financing_knowledge/dt_method_trade_other.txt");
                    otherKnowledgeList = loadKnowledgeList("fund/financing_knowledge/dt_method_trade_help.txt");
                }

            } else if (3 == helpType) {
                helpKnowledgeList = loadKnowledgeList("fund/financing_knowledge/convert_trade_help.txt");
                otherKnowledgeList = loadKnowledgeList("fund/financing_knowledge/convert_trade_other.txt");
            } else if (4 == helpType) {
                helpKnowledgeList = loadKnowledgeList("fund/financing_knowledge/dividend_trade_help.txt");
                otherKnowledgeList = loadKnowledgeList("fund/financing_knowledge/dividend_trade_other.txt");
            } else if (9 == helpType) {
                helpKnowledgeList = loadKnowledgeList(
                        "fund/financing_knowledge/fundValue_detail_common_problem.txt");
                otherKnowledgeList = loadKnowledgeList(
                        "fund/financing_knowledge/fundValue_detail_help.txt");
                otherHelpList = loadKnowledgeList(
                        "fund/financing_knowledge/fundValue_detail_other_help.txt");
                anotherHelpList = loadKnowledgeList(
                        "fund/financing_knowledge/fundValue_detail_another_help.txt");
                historyProfitList = loadKnowledgeList(
                        "fund/financing_knowledge/fundValue_detail_history_profit_help.txt");
            } else {
                // Any other type, including 0, loads the same two files as type 1 but in reverse
                // order, so the safety file becomes the first section.
                helpKnowledgeList = loadKnowledgeList("fund/financing_knowledge/buy_trade_safe.txt");
                otherKnowledgeList = loadKnowledgeList("fund/financing_knowledge/buy_trade_help.txt");
            }

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ifund_ft_open_account_help, container, false);
        titleBar = view.findViewById(R.id.title_bar);
        titleBar.setTitleStr("帮助");
        titleBar.setLeftBtnOnClickListener(this);

        // The footer is inflated without a parent and added before setAdapter, an order that older
        // ListView versions require.
        View footview = inflater.inflate(R.layout.ifund_ft_open_account_help_footview, null);
        telButtonLayout = (RelativeLayout) footview.findViewById(R.id.ft_open_account_help_tel_btn);
        telButtonLayout.setOnClickListener(this);
        expandableListView = (ExpandableListView) view.findViewById(R.id.ft_open_account_help_list1);
        expandableListView.addFooterView(footview);
        // A missing asset makes loadKnowledgeList return null, which is caught here;
        // otherKnowledgeList may be empty but not null.
        if (helpKnowledgeList == null || helpKnowledgeList.size() == 0 || otherKnowledgeList == null) {
            Log.e("HelpFragment", "the data is null");
        } else {
            List<HelpKnowLedge> mergeList = new ArrayList<HelpKnowLedge>();
            // The blank entry takes up a group position so that title rows and questions share one
            // index space; getGroupView draws a title there instead of its empty question.
            mergeList.add(new HelpKnowLedge());
            mergeList.addAll(helpKnowledgeList);
            helpGroupIndex = 0;
            if (otherKnowledgeList != null && otherKnowledgeList.size() != 0) {
                mergeList.add(new HelpKnowLedge());
                mergeList.addAll(otherKnowledgeList);
                // For example, with 3 help items and 2 other items the merged list is [title, h1,
                // h2, h3, title, o1, o2], so this gives 3 + 1 = 4.
                otherGroupIndex =
                        otherKnowledgeList.size() != 0 ? helpKnowledgeList.size() + 1 : -1;
            }
            if (otherHelpList != null && otherHelpList.size() != 0) {
                mergeList.add(new HelpKnowLedge());
                mergeList.addAll(otherHelpList);
                // This continues the same count: with the example above and type 9, the third
                // title row sits at 4 + 2 + 1 = 7, right after the second section.
                thirdGroupIndex =
                        otherHelpList.size() != 0 ? otherGroupIndex + otherKnowledgeList.size() + 1 : -1;
            }
            if (anotherHelpList != null && anotherHelpList.size() != 0) {
                mergeList.add(new HelpKnowLedge());
                mergeList.addAll(anotherHelpList);
                fourthGroupIndex =
                        anotherHelpList.size() != 0 ? thirdGroupIndex + otherHelpList.size() + 1 : -1;
            }
            if (historyProfitList != null && historyProfitList.size() != 0) {
                mergeList.add(new HelpKnowLedge());
                mergeList.addAll(historyProfitList);
                fifthGroupIndex =
                        historyProfitList.size() != 0 ? fourthGroupIndex + anotherHelpList.size() + 1 : -1;
            }
            // The built-in arrow is turned off because each question row draws its own arrow in
            // getGroupView.
            expandableListView.setGroupIndicator(null);
            KnowledgeAdapter adapter = new KnowledgeAdapter(getActivity(), mergeList);
            expandableListView.setIndicatorBounds(0, 0);
            expandableListView.setAdapter(adapter);
            expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                @Override
                public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                    // 分组标题不响应展开
                    if (groupPosition == helpGroupIndex || groupPosition == otherGroupIndex
                            || groupPosition == thirdGroupIndex || groupPosition == fourthGroupIndex
                            || groupPosition == fifthGroupIndex) {
                        // Returning true consumes the click so that title rows never expand. Every
                        // group, title rows included, reports one child, so expanding a title
                        // would show the blank entry's answer.
                        return true;
                    }
                    return false;
                }
            });
        }
        return view;
    }

    /**
     * 帮助问答的分组列表适配器
     */
    public class KnowledgeAdapter extends BaseExpandableListAdapter {
        private List<HelpKnowLedge> knowledgeList;
        private LayoutInflater inflater = null;

        public KnowledgeAdapter(Activity context, List<HelpKnowLedge> knowledgeList) {
            super();
            this.knowledgeList = knowledgeList;
            this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            // childPosition is ignored because each group has exactly one child, and that child is
            // the same entry, shown through its answer.
            return knowledgeList.get(groupPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return 1;
        }

        /**
         * 产生第二级列表项的视图.
         * 
         * 
         * @param parent
         *            父视图
         */
        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                View convertView, ViewGroup parent) {
            View contenvView = null;
            HelpKnowLedge child = (HelpKnowLedge) getChild(groupPosition, childPosition);
            // Child rows reuse convertView when the list offers one; group rows below always
            // inflate a new view.
            contenvView = inflateContentView(convertView);

            TextView contentView = (TextView) contenvView.findViewById(R.id.ft_syb_knowledge_content);
            contentView.setText(child.getAnswer());
            return contenvView;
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

        /**
         * 产生第一级列表项的视图.
         * 
         */
        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                ViewGroup parent) {
            View titleView;
            // The title rows are tested in order, so when unused section positions are also 0,
            // position 0 is still caught here as the main title.
            if (groupPosition == helpGroupIndex) {
                final View helpTitleView =
                        inflater.inflate(R.layout.ifund_ft_open_account_help_item, null);
                helpTitleView.post(new Runnable() { // 这里一定要使用post运行，否则无法获得高度

                            @Override
                            public void run() {
                                helpTitleView.getHeight();
                            }
                        });
                TextView text = (TextView) helpTitleView.findViewById(R.id.ft_open_account_help_item_str);
                text.setText(
                        getHelpTitle(helpType));
                titleView = helpTitleView;
            } else if (-1 != otherGroupIndex && groupPosition == otherGroupIndex) {
                titleView =
                        inflater.inflate(R.layout.ifund_ft_open_account_help_item, null);
                TextView text = (TextView) titleView.findViewById(R.id.ft_open_account_help_item_str);
                text.setText(
                        getTypeSubtitle(helpType));
            } else if (-1 != thirdGroupIndex && groupPosition == thirdGroupIndex) {
                titleView =
                        inflater.inflate(R.layout.ifund_ft_open_account_help_item, null);
                TextView text = (TextView) titleView.findViewById(R.id.ft_open_account_help_item_str);
                text.setText(
                        getCurrencyTitle(helpType));
            } else if (-1 != fourthGroupIndex && groupPosition == fourthGroupIndex) {
                titleView =
                        inflater.inflate(R.layout.ifund_ft_open_account_help_item, null);
                TextView text = (TextView) titleView.findViewById(R.id.ft_open_account_help_item_str);
                text.setText(
                        getShortTermTitle(helpType));
            } else if (-1 != fifthGroupIndex && groupPosition == fifthGroupIndex) {
                titleView =
                        inflater.inflate(R.layout.ifund_ft_open_account_help_item, null);
                TextView text = (TextView) titleView.findViewById(R.id.ft_open_account_help_item_str);
                text.setText(
                        getHistoryTitle(helpType));
            } else {

                // Any position that is not a title row is a question. Its arrow shows the close
                // image while the group is expanded and the open image while it is collapsed.
                HelpKnowLedge group = (HelpKnowLedge) getGroup(groupPosition);
                titleView =
                        inflater.inflate(R.layout.ifund_ft_item_group_knowledge, null);
                GroupHolder holder = new GroupHolder();
                holder.titleView = (TextView) titleView.findViewById(R.id.ft_syb_knowledge_group_title);
                holder.indicatorView = (ImageView) titleView.findViewById(R.id.ft_syb_knowledge_indicator);
                titleView.setTag(holder);
                holder.titleView.setText(group.getQuestion());
                if (isExpanded) {
                    holder.indicatorView.setImageResource(R.drawable.ifund_expand_close_arrow);
                } else {
                    holder.indicatorView.setImageResource(R.drawable.ifund_expand_open_arrow);
                }
            }
            return titleView;

        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return false;
        }

        @Override
        public boolean hasStableIds() {
            // The ids are just positions. They stay stable because the merged list is fixed once
            // the adapter is built.
            return true;
        }

        protected View inflateContentView(View convertView) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.ifund_ft_item_content_knowledge, null);
            }
            return convertView;
        }

        /**
         * Every type except 6, 7 and 9 gets "交易帮助". For type 7 the title depends on the outer
         * tradeType, and an unmatched trade type keeps the default.
         */
        private String getHelpTitle(int moduleId) {
            String name = "交易帮助";
            if (1 == moduleId) {
                name = "交易帮助";
            } else if (8 == moduleId) {
                name = "交易帮助";
            } else if (2 == moduleId) {
                name = "交易帮助";
            } else if (5 == moduleId) {
                name = "交易帮助";
            } else if (3 == moduleId) {
                name = "交易帮助";
            } else if (4 == moduleId) {
                name = "交易帮助";
            } else if (7 == moduleId) {
                if (AppConfig.DT_PLAN_TYPE == tradeType) {
                    name = "定投帮助";
                } else if (AppConfig.DT_TYPE_A == tradeType || AppConfig.DT_TYPE_B == tradeType) {
                    name = "定投介绍";
                } else if (AppConfig.PAUSE_TYPE_A == tradeType || AppConfig.PAUSE_TYPE_B == tradeType
                        || AppConfig.PAUSE_TYPE_C == tradeType) {
                    name = "暂停定投";
                }
            } else if (6 == moduleId) {
                name = "常见问题";
            } else if (9 == moduleId) {
                name = "常见问题";
            }
            return name;
        }

        private String getTypeSubtitle(int moduleId) {
            // Starts from "其他", which stays in place for type 2, for unlisted types, and for type
            // 7 with an unmatched trade type.
            String name = "其他";
            if (1 == moduleId) {
                name = "安全交易";
            } else if (8 == moduleId) {
                name = "新基金投资指南";
            } else if (2 == moduleId) {
                name = "其他";
            } else if (5 == moduleId) {
                name = "到期日计算规则";
            } else if (3 == moduleId) {
                name = "基金转换好处";
            } else if (4 == moduleId) {
                name = "分红方式介绍";
            } else if (7 == moduleId) {
                if (AppConfig.DT_PLAN_TYPE == tradeType) {
                    name = "定投介绍";
                } else if (AppConfig.DT_TYPE_A == tradeType || AppConfig.DT_TYPE_B == tradeType) {
                    name = "交易帮助";
                } else if (AppConfig.PAUSE_TYPE_A == tradeType || AppConfig.PAUSE_TYPE_B == tradeType
                        || AppConfig.PAUSE_TYPE_C == tradeType) {
                    name = "终止定投";
                }
            } else if (6 == moduleId) {
                name = "交易&付款";
            } else if (9 == moduleId) {
                name = "收益计算说明";
            }
            return name;
        }

        private String getCurrencyTitle(int moduleId) {
            // This title and the two that follow only differ for type 9, the only type that builds
            // a third, fourth and fifth section.
            String name = "其他";
            if (9 == moduleId) {
                name = "货币基金收益";
            }
            return name;
        }

        private String getShortTermTitle(int moduleId) {
            String name = "其他";
            if (9 == moduleId) {
                name = "短期理财基金相关";
            }
            return name;
        }

        private String getHistoryTitle(int moduleId) {
            String name = "其他";
            if (9 == moduleId) {
                name = "历史投资";
            }
            return name;
        }

        class GroupHolder {
            public TextView titleView;
            public ImageView indicatorView;

            private GroupHolder() {
            }
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        // The title bar's left button pops this fragment off the back stack, and the footer button
        // asks before dialing.
        if (id == R.id.left_btn) {
            getFragmentManager().popBackStack();
        } else if (id == R.id.ft_open_account_help_tel_btn) {
            callPhone(getString(R.string.ifund_feddback_phone_num));
        }
    }

    private List<HelpKnowLedge> loadKnowledgeList(String name) {
        // Returns null when the asset cannot be read, which onCreateView treats as "no data".
        byte[] buf = FileOperationUtils.getBufferFromAssets(getActivity(), name);
        if (buf == null) {
            return null;
        }
        List<HelpKnowLedge> knowledgeList = new ArrayList<HelpKnowLedge>();
        // Bytes are decoded with the platform default charset, which is UTF-8 on Android.
        String txt = new String(buf);
        JSONObject helpJsonObject;
        try {
            helpJsonObject = new JSONObject(txt);
            // The expected shape is an object whose "list" array holds objects with "question" and
            // "answer" strings; a missing key throws JSONException.
            JSONArray list = helpJsonObject.getJSONArray("list");
            for (int i = 0; i < list.length(); i++) {
                JSONObject item = list.getJSONObject(i);
                HelpKnowLedge knowledge = new HelpKnowLedge();
                knowledge.setQuestion(item.getString("question"));
                knowledge.setAnswer(item.getString("answer"));
                knowledgeList.add(knowledge);
            }
        } catch (JSONException e) {
            // On a parse error the items read so far are kept, so a fault partway through the
            // array returns a partial list, and a malformed file returns an empty one.
            e.printStackTrace();
        }
        return knowledgeList;
    }

    /********************************************* dial telnumber ****************************************************************/

    private void callPhone(final String phone) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // The message is the dial prompt resource followed by the number and a newline.
        builder.setMessage(getResources().getString(R.string.ifund_dial) + phone
                + "\n");
        builder.setPositiveButton(R.string.ifund_exit_dialog_commit, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The check skips the intent if the fragment has been detached or its activity is
                // closing by the time the user confirms.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    // ACTION_DIAL opens the dialer with the number filled in but does not place
                    // the call.
                    Intent phoneIntent = new Intent("android.intent.action.DIAL",
                            Uri.parse("tel:" + phone));
                    getActivity().startActivity(phoneIntent);
                }
            }
        });
        builder.setNegativeButton(R.string.ifund_exit_dialog_cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /********************************************* dial telnumber ****************************************************************/
}
