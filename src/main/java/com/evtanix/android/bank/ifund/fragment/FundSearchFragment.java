/*
 * Runs a fund search screen with an edit box, a pair of tabs that show recommended or recently
 * viewed funds while the box is empty, and a list of server search results while it holds text.
 * Each text change goes through dealWithInputData, which either restores the tab list or arms a
 * 500 ms timer whose task sends the query. receive routes each reply and, if the query still
 * matches the box, posts it to the handler, which updates the list on its looper thread. Tapping a
 * row opens a detail page and records the fund in the local history table. Ticking a row's box
 * fetches the fund's details and saves it as a followed fund, and unticking deletes it; mList
 * holds whatever list the adapter currently shows and is shared by all these paths.
 */
package com.evtanix.android.bank.ifund.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evtanix.android.bank.ParentFragment;
import com.evtanix.android.bank.R;
import com.evtanix.android.bank.communication.middle.MiddleProxy;
import com.evtanix.android.bank.fund.view.TitleBar;
import com.evtanix.android.bank.ifund.activity.ConnectionChangeReceiver;
import com.evtanix.android.bank.manager.FundInfo;
import com.evtanix.android.bank.manager.FundSearchHistory;
import com.evtanix.android.bank.manager.RecommendFundsRequest;
import com.evtanix.android.bank.manager.SynchronizeFundUtil;
import com.evtanix.android.bank.util.IfundHttpAdapter;
import com.evtanix.android.bank.util.Logger;
import com.evtanix.android.bank.util.Utils;
import com.evtanix.android.fundtrade.obj.FundSearchBean;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppCleaner;
import unnamed.TableInfo;
import unnamed.ToastUtil;
import unnamed.WebViewLauncher;

/**
 * Fragment that is also its own click, layout, item-click and network-state listener, so each of
 * those callbacks below is entered through the one instance registered in onCreate or
 * onCreateView.
 */
@SuppressLint({"HandlerLeak", "UseSparseArrays"})
public class FundSearchFragment extends BaseFragment implements View.OnClickListener,
        ViewTreeObserver.OnGlobalLayoutListener, AdapterView.OnItemClickListener,
        ConnectionChangeReceiver.NetWorkConnectListener {

    // Passed as a string to the history query in getHistoryFunds as the number of entries to read.
    private static final String FUND_SEARCH_HISTORY_COUNT = "10";
    // Marks where the encoded query starts inside a search URL; isSearchStr cuts the query out
    // between this and FUND_SEARCH_END_KEY.
    public static final String FUND_SEARCH_START_KEY = "index_keyboard_";
    // Marks where the query ends inside a search URL; request appends a suffix that begins with
    // this text, so indexOf finds it right after the query.
    public static final String FUND_SEARCH_END_KEY = "_ijjfund,ijjfifund";
    // Used both as the adapter's view type for plain funds (an empty or "0" type) and as the
    // handler message code for a non-empty search result.
    private static final int FUND_SEARCH_STYLE_FUND = 0;
    private static final int FUND_SEARCH_STYLE_SOLID = 1;
    public static final int FUND_SEARCH_STYLE_ZERO_RATE = 2;
    // Number of distinct values getItemViewType can return (0 to 3); ListView needs
    // getViewTypeCount to cover every returned type.
    private static final int FUND_TYPE_SIZE = 4;
    // View type for index rows (type "3"); these reuse the fund row layout but hide the follow
    // checkbox.
    private static final int SEARCH_FUND_TYPE_INDEX = 3;
    private EditText mFundEdit = null;
    private ImageView mSearchClearImage = null;
    private TextView mSearchCancelBtn = null;
    private ListView mListView = null;
    private TextView mNoneFundsText = null;
    private TextView mSearchMessage = null;
    private RadioGroup mOptionsGroup = null;
    private RadioButton mRecommendFundBtn = null;
    private RadioButton mHistroyFundBtn = null;
    private View mClearHistoryView = null;
    private FundSearchAdapter fundSearchAdapter = null;
    private ArrayList<FundSearchBean> mList = null;
    // Last query text the timer task actually sent; onNetworkConnected resends it when no results
    // are on screen.
    private String mInputText = "";
    // Launch action read from the arguments; "from_web" makes a row tap return the fund to the
    // caller instead of opening its detail page.
    private String mAction = "";
    private String mFromLastPage = "";
    // Cached history rows read from the database; refreshed each time the history tab is shown and
    // emptied by deleteHistoryFund.
    private ArrayList<FundSearchBean> mFundSearchHistories = null;

    // Analytics prefix for the list now shown (".remen", ".his" or ".jieguo"); event names are
    // built by appending an action suffix to it, so it must be updated whenever the shown list
    // changes.
    private String mListTabStr;
    // Updated on every global layout pass and handed to Utils.showKeyBoard when the edit box is
    // touched.
    private boolean isSoftKeyboardShowing;
    // Handler message codes; they differ from FUND_SEARCH_STYLE_FUND (0), which also serves as the
    // search-result code, so dealWithHandle can tell all six cases apart.
    private static final int ADDMYFUND_SUCCESS = 100;
    private static final int SEARCH_NOFOUND = 101;
    private static final int SEARCH_NONE = 102;
    private static final int ADDMYFUND_FAIL = 103;
    private static final int NET_NOT_AVAILABLE = 104;
    // 上锁对象
    private Byte[] mLock = new Byte[0];
    // Pending debounce timer; null means no search is scheduled, and startTimer only arms a new
    // one in that state.
    private Timer mTimer = null;

    private FrameLayout mTitleBarContainer;

    // Created on the thread that constructs the fragment, so messages posted from network
    // callbacks or the timer thread are handled there; every list and view update for replies goes
    // through dealWithHandle.
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            dealWithHandle(msg);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registers for connectivity changes before anything else, loads history rows, and reads
        // launch arguments so mAction is known before any reply is parsed.
        super.onCreate(savedInstanceState);
        ConnectionChangeReceiver.getInstance().setNetworkConnectListener(this);
        mFundSearchHistories = getHistoryFunds();
        Bundle bundle = getArguments();
        if (bundle != null) {
            dealwithIntent(bundle);
        }

        // Adds the newer history columns if an older table lacks them; see updateFundHistoryDB.
        updateFundHistoryDB();
        pageName = "sousuo";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binds every view, wires the list, edit box and tab listeners, then selects the
        // recommended tab, which through the group listener sets mListTabStr and fills the list.
        View root = LayoutInflater.from(getActivity()).inflate(R.layout.ifund_fund_search_layout, container, false);

        mTitleBarContainer = (FrameLayout) root.findViewById(R.id.title_bar_container);

        mFundEdit = (EditText) root.findViewById(R.id.fund_edit);
        mSearchClearImage = (ImageView) root.findViewById(R.id.search_clear_image);
        mSearchCancelBtn = (TextView) root.findViewById(R.id.search_cancel_btn);
        mListView = (ListView) root.findViewById(R.id.fund_list);
        mOptionsGroup = (RadioGroup) root.findViewById(R.id.search_radiogroup);
        mRecommendFundBtn = (RadioButton) root.findViewById(R.id.search_hot_fund_btn);
        mHistroyFundBtn = (RadioButton) root.findViewById(R.id.search_history_fund_btn);

        mNoneFundsText = (TextView) root.findViewById(R.id.seartch_none_history_find_text);
        mSearchMessage = (TextView) root.findViewById(R.id.search_request_message);
        mSearchClearImage.setOnClickListener(this);
        mSearchCancelBtn.setOnClickListener(this);
        fundSearchAdapter = new FundSearchAdapter();
        mListView.setAdapter(fundSearchAdapter);
        mListView.setOnItemClickListener(this);

        //添加点击空白区域输入法消失功能
        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(
                        v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                return false;
            }
        });
        // Only afterTextChanged is used, so each edit, including setText("") from the clear icon,
        // runs dealWithInputData once with the final text.
        mFundEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                dealWithInputData();
            }
        });
        // Switching tabs hides the keyboard, posts an analytics event named from the previous tab
        // plus the new one, records the new tab in mListTabStr, restyles both buttons and fills
        // the list for the chosen tab.
        mOptionsGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(
                        group.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                if (checkedId == R.id.search_hot_fund_btn) {
                    // 统计点击事件
                    if (!TextUtils.isEmpty(mListTabStr)) {
                        postEvent(appendPageName(mListTabStr + ".remen"));
                    }
                    mListTabStr = ".remen";
                    changeCheckedRadioBtn(mRecommendFundBtn, mHistroyFundBtn);
                    showRecommendFunds();
                } else if (checkedId == R.id.search_history_fund_btn) {
                    // 统计点击事件
                    postEvent(appendPageName(mListTabStr + ".his"));
                    mListTabStr = ".his";
                    changeCheckedRadioBtn(mHistroyFundBtn, mRecommendFundBtn);
                    showHistoryFunds();
                }
            }
        });
        // Setting this checked fires the group listener above, which performs the first fill of
        // the list.
        mRecommendFundBtn.setChecked(true);
        mClearHistoryView = getDelAllHistoryView();
        // A touch down on the edit box forces it focusable and focused and asks for the keyboard;
        // returning false keeps normal cursor handling.
        mFundEdit.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    showKeyboard();
                }
                return false;
            }
        });
        // The decor view's layout listener keeps isSoftKeyboardShowing current; it is removed
        // again in onDestroy.
        getActivity().getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(this);

        return root;
    }

    // Upgrades the local history table in place: when the table exists but has no startdate
    // column, both startdate and type columns are added. A missing table info or missing table
    // means nothing to upgrade, and a table that already has startdate is left alone.
    private void updateFundHistoryDB() {
        AppCleaner dataBase = AppCleaner.getInstance(getActivity(), "financing");
        TableInfo tableInfo = TableInfo.get(FundSearchHistory.class);
        if (tableInfo == null) {
            return;
        }
        if (dataBase.isTableExist(tableInfo)) {
            if (dataBase.isColumnExist(tableInfo.getTableName(), "startdate")) {
                return;
            }
            List<String> newColumn = new ArrayList<String>();
            newColumn.add("startdate");
            newColumn.add("type");
            dataBase.addColumns(tableInfo.getTableName(), newColumn);
            // Released only after columns were added; the early return paths leave the database
            // instance as it is.
            AppCleaner.release();
        }
    }

    // Focusable flags are set before requestFocus because the box may have been left unfocusable;
    // the cached keyboard state is passed along with the box.
    private void showKeyboard() {
        mFundEdit.setFocusable(true);
        mFundEdit.setFocusableInTouchMode(true);
        mFundEdit.requestFocus();
        Utils.showKeyBoard(getContext(),isSoftKeyboardShowing,mFundEdit);
    }

    @Override
    public void onDestroy() {
        // Clears the connectivity listener so network changes no longer reach this fragment after
        // it is destroyed.
        ConnectionChangeReceiver.getInstance().setNetworkConnectListener(null);
        super.onDestroy();
        getActivity().getWindow().getDecorView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }

    // Reads the launch action and the name of the calling page; both may be null when the
    // arguments lack them.
    private void dealwithIntent(Bundle extra) {
        mAction = extra.getString("action");
        mFromLastPage = extra.getString("from_last_page");
    }

    // Gives the selected tab the accent text colour and indicator drawable and the other tab plain
    // text on a white background.
    private void changeCheckedRadioBtn(RadioButton selectedBtn, RadioButton unSelectedBtn) {
        selectedBtn.setTextColor(getResources().getColor(R.color.ifund_color_fe5d4e));
        selectedBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.ifund_base_tabpager_indicator_selected));
        unSelectedBtn.setTextColor(getResources().getColor(R.color.ifund_color_333333));
        unSelectedBtn.setBackgroundColor(getResources().getColor(R.color.ifund_title_bar_background_white));
    }

    // Inflates the footer with the clear-history button once; the same view is added and removed
    // as the list footer as the tabs change.
    private View getDelAllHistoryView() {
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.ifund_fund_search_list_foot, null);
        LinearLayout delBtn = (LinearLayout) rootView.findViewById(R.id.clear_history_fund_btn);
        delBtn.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onResume() {
        // When text is still in the box and results are held, the same results are shown again
        // instead of the tab list, so returning to the screen keeps the search.
        super.onResume();
        TitleBar.adapterTitleBar(1, getContext(),mTitleBarContainer);
        if (mList != null && mList.size() > 0 && mFundEdit.getText().toString().length() > 0) {
            fundSearchAdapter.setItems(mList);
            fundSearchAdapter.notifyDataSetChanged();
            return;
        }
        if (mRecommendFundBtn.isChecked()) {
            showRecommendFunds();
        } else {
            showHistoryFunds();
        }
    }

    // Fills the list with history rows only when the box is empty, so a late call cannot replace
    // search results. The footer is removed first so it is never attached twice, then re-added
    // only when there are rows. Setting the adapter again after adding the footer lets the
    // ListView wrap it with the footer.
    private void showHistoryFunds() {
        synchronized (mLock) {
            if (mFundEdit.getText().toString().length() == 0) {
                mListView.removeFooterView(mClearHistoryView);
                mFundSearchHistories = getHistoryFunds();
                if (mFundSearchHistories == null || mFundSearchHistories.size() == 0) {
                    mListView.setVisibility(View.GONE);
                    mNoneFundsText.setVisibility(View.VISIBLE);
                } else {
                    mListView.setVisibility(View.VISIBLE);
                    mClearHistoryView.setVisibility(View.VISIBLE);
                    mNoneFundsText.setVisibility(View.GONE);
                    mList = mFundSearchHistories;
                    fundSearchAdapter.setItems(mList);
                    fundSearchAdapter.notifyDataSetChanged();
                    mListView.addFooterView(mClearHistoryView);
                    mListView.setAdapter(fundSearchAdapter);
                }
            }
        }
    }

    // Shows the recommended list kept in the shared MiddleProxy.recommendFunds cache; when the
    // cache is empty it shows the empty text and starts a fetch. mList then aliases the cache list
    // itself, which is why dealWithInputData replaces mList rather than clearing it.
    private void showRecommendFunds() {
        synchronized (mLock) {
            if (mFundEdit.getText().toString().length() == 0) {
                if (MiddleProxy.recommendFunds == null
                        || MiddleProxy.recommendFunds.size() == 0) {
                    mNoneFundsText.setVisibility(View.VISIBLE);
                    requestRecommendFunds();
                } else {
                    mListView.setVisibility(View.VISIBLE);
                    mNoneFundsText.setVisibility(View.GONE);
                    mListView.removeFooterView(mClearHistoryView);
                    mList = MiddleProxy.recommendFunds;
                    fundSearchAdapter.setItems(mList);
                    fundSearchAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    // A non-empty reply is stored in the shared cache and refreshRecommendFund then calls
    // showRecommendFunds again, which now finds data; an empty reply or a failure leaves the empty
    // text in place.
    private void requestRecommendFunds() {
        RecommendFundsRequest.readRecommendFunds(getActivity(),
                new RecommendFundsRequest.onRequestRecommendFundsListener() {

                    @Override
                    public void onRequestSuccess(ArrayList<FundSearchBean> arrayList) {
                        if (arrayList != null && arrayList.size() > 0) {
                            MiddleProxy.recommendFunds = arrayList;
                            refreshRecommendFund();
                        }
                    }

                    @Override
                    public void onRequestFail(String e) {
                    }
                });
    }

    @Override
    public void onPause() {
        // Cancels any pending search so the timer task cannot send a request while the fragment is
        // paused.
        closeTimer();
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.search_cancel_btn) {
            postEvent(appendPageName(mListTabStr + ".quxiao"), mFromLastPage);
            Utils.closeKeyBoard(getContext(), mFundEdit);
            getActivity().finish();
        } else if (id == R.id.search_clear_image) {
            mFundEdit.setText("");
        } else if (id == R.id.clear_history_fund_btn) {
            postEvent(appendPageName(mListTabStr + ".qingkong"));
            deleteHistoryFund();
        }
    }

    // Deletes every stored history row, empties the cached list and hides the footer and list so
    // only the empty text remains.
    private void deleteHistoryFund() {
        MiddleProxy.fundDataBase.deleteAll(getContext(), "financing", FundSearchHistory.class);
        mFundSearchHistories.clear();
        mClearHistoryView.setVisibility(View.GONE);
        mListView.removeFooterView(mClearHistoryView);
        mListView.setVisibility(View.GONE);
        mNoneFundsText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Utils.closeKeyBoard(getContext(), mFundEdit);
        if (mList != null && mList.size() > 0) {
            FundSearchBean fundSearchBean = mList.get(position);
            String name = fundSearchBean.getName();
            String code = fundSearchBean.getCode();
            String startDate = fundSearchBean.getStartdate();
            String fundType = fundSearchBean.getType();
            if ("from_web".equals(mAction)) {
                Intent intent = new Intent();
                intent.putExtra("code", code);
                intent.putExtra("name", name);
                getActivity().setResult(1001, intent);
                getActivity().finish();
            } else {
                if ("1".equals(fundType)) {// 判断基金和指数
                    // Analytics positions are one-based, so the first row posts a name ending in
                    // ".details.1".
                    postEvent(appendPageName(mListTabStr + ".details." + (position + 1)), null,
                            "details_fundfixed_" + code, null, "fundfixed_" + code);
                    WebViewLauncher.openFixedFundDetail((Context) getActivity(), name, code,
                            (String) null, startDate);
                } else if ("3".equals(fundType)) {// 指数
                    WebViewLauncher.openWebPage(getActivity(), "", String.format(Utils
                            .getIfundHangqingUrl("/ifundapp_app/public/ifundZs/index.html?code=%s"), code),
                            null, null, null, false);
                    postEvent(appendPageName(mListTabStr + ".details." + (position + 1)), null,
                            "details_zhishu_" + code, null, null);
                } else {
                    postEvent(appendPageName(mListTabStr + ".details." + (position + 1)), null,
                            "details_fund_" + code, null, "jj_" + code);
                    WebViewLauncher.openFundDetail(getContext(), code, name);
                }
                saveFundToHistory(code, name, startDate, fundType);
            }
        } else {
            Log.d("FundSearchFragment", "FUndSearchFragment onItemClick item is null");
        }
    }

    // Linear scan of the cached history for a matching code; returns false when no history was
    // loaded.
    private boolean isFundOfHistory(String code) {
        if (mFundSearchHistories != null) {
            for (FundSearchBean fundSearchBean : mFundSearchHistories) {
                if (code.equals(fundSearchBean.getCode())) {
                    return true;
                }
            }
        }

        return false;
    }

    // Builds a history row whose id is the fund code and writes it through updateDBFromObject with
    // that code, along with its name, type and start date.
    private void saveFundToHistory(String code, String name, String startDate, String type) {
        FundSearchHistory fundSearchHistory = new FundSearchHistory();
        fundSearchHistory.setId(code);
        fundSearchHistory.setName(name);
        fundSearchHistory.setType(type);
        fundSearchHistory.setStartdate(startDate);
        MiddleProxy.fundDataBase.updateDBFromObject(getContext(), "financing", fundSearchHistory, fundSearchHistory.getId());
    }

    // Converts database history rows into list beans, moving the row id into the bean's code.
    // Returns null rather than an empty list when there is nothing stored, so callers test for
    // null.
    private ArrayList<FundSearchBean> getHistoryFunds() {
        List<FundSearchHistory> fundSearchHistories = MiddleProxy.fundDataBase.getFundSearchHistory(getContext(), "financing", FUND_SEARCH_HISTORY_COUNT);
        if (fundSearchHistories == null || fundSearchHistories.size() == 0) {
            return null;
        }
        ArrayList<FundSearchBean> list = new ArrayList<FundSearchBean>();
        for (FundSearchHistory fundSearchHistory : fundSearchHistories) {
            FundSearchBean fundSearchBean = new FundSearchBean();
            fundSearchBean.setName(fundSearchHistory.getName());
            fundSearchBean.setCode(fundSearchHistory.getId());
            fundSearchBean.setType(fundSearchHistory.getType());
            fundSearchBean.setStartdate(fundSearchHistory.getStartdate());
            list.add(fundSearchBean);
        }
        return list;
    }

    // Reacts to every text change. An empty box shows the tabs again and refills the chosen tab's
    // list. A non-empty box hides the tabs, footer and messages and empties the list. Text
    // containing "&" or "#" is never sent and shows the not-found message at once. The exact text
    // "hexin" opens a menu of test functions, and any other text schedules a search.
    private void dealWithInputData() {
        String content = mFundEdit.getText().toString();
        if (content == null || content.length() < 0) {
            return;
        }
        if (content.length() == 0) {
            mSearchClearImage.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
            mOptionsGroup.setVisibility(View.VISIBLE);
            mSearchMessage.setVisibility(View.GONE);
            if (mRecommendFundBtn.isChecked()) {
                mListTabStr = ".remen";
                showRecommendFunds();
            } else {
                mListTabStr = ".his";
                showHistoryFunds();
            }

        } else {
            mSearchClearImage.setVisibility(View.VISIBLE);
            mClearHistoryView.setVisibility(View.GONE);
            mListView.removeFooterView(mClearHistoryView);
            mOptionsGroup.setVisibility(View.GONE);
            mNoneFundsText.setVisibility(View.GONE);
            mSearchMessage.setVisibility(View.GONE);
            // 添加清空初始list代码
            if (mList != null) {
                mList = new ArrayList<FundSearchBean>();
                fundSearchAdapter.setItems(mList);
                fundSearchAdapter.notifyDataSetChanged();
            }
            if (content.contains("&") || content.contains("#")) {
                if (mListView.getVisibility() == View.VISIBLE) {
                    mListView.setVisibility(View.GONE);
                    setSearchMessage(getString(R.string.ifund_fund_search_none_find));
                }
                return;
            }
            // add for debug
            else if (isAdded() && "hexin".equals(content)) {
                showHexinListItemMenu();
            }
            // add for debug end
            else {
                startTimer();
            }
        }
    }

    // Debounces typing: only one task is pending at a time, and it reads the box when it fires 500
    // ms later, so letters typed meanwhile join the same query. Typing "abc" quickly therefore
    // sends one request for "abc". request cancels the timer and nulls the field, so the next
    // keystroke can arm a new one.
    private void startTimer() {
        if (mTimer == null) {
            mTimer = new Timer();
            mTimer.schedule(new TimerTask() {

                @Override
                public void run() {
                    String inputText = mFundEdit.getText().toString();
                    if (inputText.contains("&") || inputText.contains("#")) {
                        closeTimer();
                        Message msg = new Message();
                        msg.what = SEARCH_NOFOUND;
                        handler.sendMessage(msg);
                    } else {
                        mInputText = inputText;
                        request(inputText);
                    }
                }
            }, 500);
        }
    }

    // Safe to call repeatedly; after it returns startTimer is free to schedule again.
    private void closeTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    // Shows a status line under the box; callers hide the list themselves when this message
    // replaces it.
    public void setSearchMessage(String message) {
        mSearchMessage.setText(message);
        mSearchMessage.setVisibility(View.VISIBLE);
    }

    @Override
    public void showWatingDialog() {
    }

    // Sends a search only while the fragment is attached. The query is URL-encoded as UTF-8
    // between the start key and the fixed suffix, so isSearchStr can later recover it from the
    // reply URL. If encoding failed, url would remain empty and an empty URL would be sent.
    private void request(String fundStr) {
        if (isAdded()) {
            closeTimer();
            String url = "";
            String baseUrl = IfundHttpAdapter.conversionHttp("https://search.example/public/index_keyboard_");
            try {
                url = baseUrl + URLEncoder.encode(fundStr, "UTF-8") + "_ijjfund,ijjfifund,ijjfundindex_20_1_json.html";
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            MiddleProxy.sendRequest(this, url);
        }

    }

    // Asks for a fund's details by code; receive routes the reply to dealWithAddFundData, which
    // adds the fund as followed if the reply is valid.
    private void requestForAdd(String code) {
        if (isAdded()) {
            String url = Utils.getFundNetUrl(Utils.getIfundHangqingUrl("/interface/net/index/"), "0", code,
                    "0", "0", "0", "0", "0", "0", "0", "0");
            MiddleProxy.sendRequest(this, url);
        }
    }

    @Override
    public void receive(String url, Object obj) {
        String resultStr = null;
        String encode = "utf-8";
        byte[] data = (byte[]) obj;
        try {
            resultStr = new String(data, encode);
            resultStr = Utils.decodeUnicode(resultStr);

            if (url.contains(IfundHttpAdapter.conversionHttp("https://search.example/public/index_keyboard_"))) {
                if (mFundEdit != null && isSearchStr(mFundEdit.getText().toString(), url)) {
                    dealWithfundSearchData(url, resultStr);
                }
            } else if (url.contains(Utils.getIfundHangqingUrl("/interface/net/index/"))) {
                dealWithAddFundData(resultStr);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    // Compares the box text with the query encoded in a reply URL. For a box holding "abcd" and a
    // URL carrying "abc" it returns false. Empty text or URL gives false; if the keys are not
    // found and substring throws, the exception is caught and the result stays true.
    private boolean isSearchStr(String editStr, String url) {
        boolean flag = true;
        if (Utils.isTextNull(editStr) || Utils.isTextNull(url)) {
            return false;
        }
        try {
            String temp = url.substring(url.indexOf(FUND_SEARCH_START_KEY)
                            + FUND_SEARCH_START_KEY.length(),
                    url.indexOf(FUND_SEARCH_END_KEY));
            if (!editStr.equals(URLDecoder.decode(temp, "utf-8"))) {
                flag = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    // Turns the add-fund reply into a handler message: success carries the type, name and code
    // map, and a null parse result becomes a failure message.
    private void dealWithAddFundData(String result) {
        Map<String, String> mapItem = parseJsonForType(result);
        if (mapItem == null) {
            Message msg = new Message();
            msg.what = ADDMYFUND_FAIL;
            handler.sendMessage(msg);
        } else {
            Message msg = new Message();
            msg.what = ADDMYFUND_SUCCESS;
            msg.obj = mapItem;
            handler.sendMessage(msg);
        }
    }

    // Parses the search reply, passing whether the screen was opened with "from_web". A non-empty
    // list switches analytics to the results prefix and is sent to the handler under code 0; a
    // null or empty list sends SEARCH_NONE.
    private void dealWithfundSearchData(String url, String result) {

        Logger.d("FundSearchFragment", result);
        ArrayList<FundSearchBean> arrayList = FundSearchBean.parseFundSerachBean(
                result, "from_web".equals(mAction));
        if (arrayList != null && arrayList.size() > 0) {
            mListTabStr = ".jieguo";
            Message msg = new Message();
            msg.obj = arrayList;
            msg.what = FUND_SEARCH_STYLE_FUND;
            handler.sendMessage(msg);
        } else if (arrayList == null || arrayList.size() == 0) {
            Message msg = new Message();
            msg.what = SEARCH_NONE;
            handler.sendMessage(msg);
        }
    }

    // Saves a followed fund built from the detail map. A type of "货币型" stores fund type "1" and
    // any other type stores "0", with net value and rate shown as "--". If the save fails, the
    // adapter refreshes so each checkbox is re-read from Utils.isMyFund and unticks again.
    private void addToMyFund(Map<String, String> map) {
        if (map != null) {
            String fundType = map.get("type");
            String name = map.get("name");
            String code = map.get("code");
            String fundRate = "0";
            if ("货币型".equals(fundType)) {
                fundRate = "1";
            }

            FundInfo mFund = new FundInfo();
            mFund.setFundName(name);
            mFund.setId(code);
            mFund.setNav("--");
            mFund.setRate("--");
            mFund.setFundType(fundRate);
            MiddleProxy.fundDataBase.saveObjectToDb(getContext(), "financing", mFund, code, new SynchronizeFundUtil.SynchronizeFundAddListener() {
                @Override
                public void addSynchronizeFundSuccess() {
                }

                @Override
                public void addSynchronizeFundFail() {
                    if (fundSearchAdapter != null && mList.size() > 0) {
                        fundSearchAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    @Override
    public void notifyNetworkInavailable(String url) {
        if (!dealWithRequestFail(url)) {
            super.notifyNetworkInavailable(url);
        }
    }

    @Override
    public void notifyRequestTimeout(String url) {
        if (!dealWithRequestFail(url)) {
            super.notifyRequestTimeout(url);
        }
    }

    @Override
    public void notifyRequestFail(String url) {
        if (!dealWithRequestFail(url)) {
            super.notifyRequestFail(url);
        }
    }

    @Override
    public void notifyRequestSuccess(String url) {
        super.notifyRequestSuccess(url);
    }

    // Returns true only for add-fund URLs, where it refreshes rows so the checkbox reverts and
    // shows a failure toast. For search URLs it asks the handler to show the network message if no
    // message is showing yet, but still returns false so the parent handler also runs. The work is
    // posted to the handler because these callbacks may arrive off its thread.
    private boolean dealWithRequestFail(final String url) {
        if (isAdded()) {
            if (url.contains(Utils
                    .getIfundHangqingUrl("/interface/net/index/"))) {
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        if (fundSearchAdapter != null && mList.size() > 0) {
                            fundSearchAdapter.notifyDataSetChanged();
                        }
                        if (isAdded()) {
                            if (getActivity() != null) {
                                ToastUtil.showToast(getActivity(),
                                        getResources().getString(R.string.ifund_fund_add_myfund_fail));
                            }
                        }
                    }
                });
                return true;
            } else if (url.contains("https://search.example/public/index_keyboard_")) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isAdded() && getActivity() != null) {
                            if (mSearchMessage.getVisibility() == View.GONE) {
                                handler.sendEmptyMessage(NET_NOT_AVAILABLE);
                            }

                        }

                    }
                });
            }
        }
        return false;
    }

    // Reads a JSON array of strings such as "x||000001 Name y": each entry is split on "||", then
    // its second part is split on spaces into code and name. Empty entries are skipped, but any
    // entry with fewer than two parts or fewer than three words makes the whole result null, as
    // does an empty or unparsable array.
    private List<Map<String, String>> parseJson(String json) {
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        JSONArray jsonArray = null;
        try {
            jsonArray = new JSONArray(json);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        if (jsonArray == null || jsonArray.length() == 0) {
            return null;
        }

        for (int i = 0; i < jsonArray.length(); i++) {
            Map<String, String> map = null;
            String temp = jsonArray.optString(i);
            if (TextUtils.isEmpty(temp)) {
                continue;
            }

            String[] tempArray = temp.split("\\|\\|");
            if (tempArray.length < 2) {
                return null;
            }

            String[] stringArray = tempArray[1].split(" ");
            if (stringArray == null || stringArray.length < 3) {
                return null;
            }
            map = new HashMap<String, String>();
            map.put("code", stringArray[0]);
            map.put("name", stringArray[1]);
            list.add(map);
        }

        return list;
    }

    // Accepts only a reply whose error id is "0" and returns its data type, name and code; a
    // non-zero id, a missing key or malformed JSON gives null.
    private Map<String, String> parseJsonForType(String json) {
        Map<String, String> map = new HashMap<String, String>();
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(json);
            JSONObject errorObj = jsonObject.getJSONObject("error");
            String errorId = errorObj.getString("id");
            if ("0".equals(errorId)) {
                JSONObject dataObj = jsonObject.getJSONObject("data");
                String type = dataObj.getString("type");
                String name = dataObj.getString("name");
                String code = dataObj.getString("code");
                map.put("type", type);
                map.put("name", name);
                map.put("code", code);
                return map;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    // Dispatches handler messages by code; any unknown code is ignored.
    private void dealWithHandle(Message msg) {
        if (msg.what == FUND_SEARCH_STYLE_FUND) {
            refreshFundSearch(msg);
        } else if (msg.what == SEARCH_NONE) {
            refreshNoneSearchFund();
        } else if (msg.what == ADDMYFUND_SUCCESS) {
            refreshAddFund(msg);
        } else if (msg.what == ADDMYFUND_FAIL) {
            refreshAddFundFail();
        } else if (msg.what == SEARCH_NOFOUND) {
            refreshNoFund();
        } else if (msg.what == NET_NOT_AVAILABLE) {
            refreshNetNotAvailable();
        }
    }

    // Shows the network message only while a query is in the box, since an empty box already shows
    // the tab list.
    public void refreshNetNotAvailable() {
        if (isAdded() && mFundEdit.getText().toString().length() > 0) {
            mListView.setVisibility(View.GONE);
            setSearchMessage(getString(R.string.ifund_fund_search_net_not_available));
        }
    }

    private void refreshRecommendFund() {
        if (isAdded() && mFundEdit.getText().toString().length() == 0) {
            mListView.setVisibility(View.VISIBLE);
            mSearchMessage.setVisibility(View.GONE);
            mOptionsGroup.setVisibility(View.VISIBLE);
            showRecommendFunds();
        }
    }

    // Only acts when the list is visible, so repeated "&"/"#" messages do not reset the message
    // text.
    private void refreshNoFund() {
        if (isAdded() && mListView.getVisibility() == View.VISIBLE) {
            mListView.setVisibility(View.GONE);
            setSearchMessage(getString(R.string.ifund_fund_search_none_find));
        }
    }

    private void refreshAddFundFail() {
        if (isAdded()) {
            if (fundSearchAdapter != null && mList.size() > 0) {
                fundSearchAdapter.notifyDataSetChanged();
            }
            ToastUtil.showToast(getActivity(), getResources()
                    .getString(R.string.ifund_fund_add_myfund_fail));
        }
    }

    // The message object is always the map built in dealWithAddFundData.
    private void refreshAddFund(Message msg) {
        if (isAdded()) {
            addToMyFund((Map<String, String>) msg.obj);
        }
    }

    // If the box was cleared before the empty reply arrived, the tab list is shown again instead
    // of the not-found message.
    private void refreshNoneSearchFund() {
        if (isAdded()) {
            if (mFundEdit.getText().toString().equals("")) {
                if (mListView.getVisibility() == View.GONE) {
                    mListView.setVisibility(View.VISIBLE);
                    mSearchMessage.setVisibility(View.GONE);
                }
                if (mRecommendFundBtn.isChecked()) {
                    showRecommendFunds();
                } else {
                    showHistoryFunds();
                }
            } else {
                if (mFundEdit.getText().toString().length() > 0) {
                    mListView.setVisibility(View.GONE);
                    setSearchMessage(getString(R.string.ifund_fund_search_none_find));
                    mOptionsGroup.setVisibility(View.GONE);
                }
            }
        }
    }

    // Drops results when the box was cleared meanwhile; otherwise the results replace mList, and
    // the history footer is removed because it only belongs to the history tab.
    private void refreshFundSearch(Message msg) {
        if (!isAdded() || "".equals(mFundEdit.getText().toString())) {
            return;
        }
        if (mListView.getVisibility() == View.GONE) {
            mListView.setVisibility(View.VISIBLE);
            mSearchMessage.setVisibility(View.GONE);
        }
        mListView.removeFooterView(mClearHistoryView);
        mList = (ArrayList<FundSearchBean>) msg.obj;
        fundSearchAdapter.setItems(mList);
        fundSearchAdapter.notifyDataSetChanged();
    }

    // Binds whichever list mList currently holds. Fund, zero-rate and index rows share one layout
    // with a follow checkbox, and other typed rows use a second layout with name and code only.
    class FundSearchAdapter extends BaseAdapter {
        private ArrayList<FundSearchBean> items = null;

        /**
         * Last checkbox state per list position, rewritten from Utils.isMyFund each time a row is
         * bound.
         */
        Map<Integer, Boolean> checkedStates = new HashMap<Integer, Boolean>();

        public void setItems(ArrayList<FundSearchBean> items) {
            this.items = items;
        }

        /**
         * Maps a row's type string to a view type: empty or "0" gives 0, "2" gives 2, "3" gives 3,
         * and any other number such as "1" or "5" gives 1. The type must be empty or a decimal
         * integer for Integer.valueOf to parse it.
         */
        @Override
        public int getItemViewType(int position) {
            if (TextUtils.isEmpty(items.get(position).getType()) || Integer.valueOf(items.get(position).getType()) == FUND_SEARCH_STYLE_FUND) {
                return FUND_SEARCH_STYLE_FUND;
            } else if (TextUtils.isEmpty(items.get(position).getType()) || Integer.valueOf(items.get(position).getType()) != FUND_SEARCH_STYLE_ZERO_RATE) {
                if (!TextUtils.isEmpty(items.get(position).getType()) && !"3".equals(items.get(position).getType()))
                    return FUND_SEARCH_STYLE_SOLID;
                else
                    return SEARCH_FUND_TYPE_INDEX;
            } else {
                return FUND_SEARCH_STYLE_ZERO_RATE;
            }
        }

        @Override
        public int getViewTypeCount() {
            return FUND_TYPE_SIZE;
        }

        @Override
        public int getCount() {
            return items != null ? items.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return items != null ? items.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return items != null ? position : 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (getItemViewType(position) == FUND_SEARCH_STYLE_FUND || getItemViewType(position) == FUND_SEARCH_STYLE_ZERO_RATE || getItemViewType(position) == SEARCH_FUND_TYPE_INDEX) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(getActivity()).inflate(
                            R.layout.ifund_fund_search_list_item, parent, false);
                    viewHolder = new ViewHolder();
                    viewHolder.checkBox = (CheckBox) convertView
                            .findViewById(R.id.item_image);
                    viewHolder.zeroImage = (ImageView) convertView
                            .findViewById(R.id.item_fund_zero_image);
                    viewHolder.nameText = (TextView) convertView
                            .findViewById(R.id.item_fund_name_text);
                    viewHolder.codeText = (TextView) convertView
                            .findViewById(R.id.item_fund_code_text);
                    convertView.setTag(viewHolder);

                } else {
                    viewHolder = (ViewHolder) convertView.getTag();
                }
                if (items == null) {
                    return null;
                }
                if (getItemViewType(position) == SEARCH_FUND_TYPE_INDEX) {
                    viewHolder.checkBox.setVisibility(View.INVISIBLE);
                } else {
                    viewHolder.checkBox.setVisibility(View.VISIBLE);
                }
                String fundName = items.get(position).getName();
                final String code = items.get(position).getCode();
                // The zero-rate badge is shown when the bean's isFree check, given this row's view
                // type, returns true.
                int zeroRateVisibility = items.get(position).isFree(getItemViewType(position)) ? View.VISIBLE : View.GONE;
                viewHolder.nameText.setText(fundName);
                viewHolder.codeText.setText("(" + code + ")");
                viewHolder.zeroImage.setVisibility(zeroRateVisibility);

                // A new listener replaces the one from the row's earlier position before
                // setChecked runs below. Ticking follows the fund only when it is not followed
                // yet, and unticking deletes it only when it is followed. Because setChecked fires
                // the listener only on a change and these guards compare against Utils.isMyFund,
                // rebinding a recycled row never adds or deletes a fund.
                viewHolder.checkBox
                        .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView,
                                                         boolean isChecked) {
                                checkedStates.put(position, isChecked);
                                if (isChecked) {
                                    if (!Utils.isMyFund(getContext(), code)) {
                                        // 添加基金统计
                                        postEvent(appendPageName(mListTabStr
                                                + "." + (position + 1) + ".fav"), null, null, null, "jj_" + code);
                                        requestForAdd(code);
                                    }

                                } else {
                                    if (Utils.isMyFund(getContext(), code)) {
                                        // 取消基金统计
                                        postEvent(appendPageName(mListTabStr
                                                + "." + (position + 1) + ".cfav"), null, null, null, "jj_" + code);
                                        MiddleProxy.fundDataBase.deleteObjectById(getContext(),
                                                "financing", FundInfo.class, code, "fund_info", new DelListener());
                                    }
                                }

                            }
                        });

                // The box always reflects the stored follow state, so after a failed add or delete
                // a refresh restores the correct tick.
                checkedStates.put(position, Utils.isMyFund(getContext(), code));
                viewHolder.checkBox.setChecked(checkedStates.get(position));
            } else if (getItemViewType(position) == FUND_SEARCH_STYLE_SOLID) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(getActivity()).inflate(
                            R.layout.ifund_fund_search_list_gs_item, parent, false);
                    viewHolder = new ViewHolder();
                    viewHolder.nameText = (TextView) convertView
                            .findViewById(R.id.item_fund_name_text);
                    viewHolder.codeText = (TextView) convertView
                            .findViewById(R.id.item_fund_code_text);
                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (ViewHolder) convertView.getTag();
                }
                if (items == null) {
                    return null;
                }

                String stockName = items.get(position).getName();
                String stockCode = items.get(position).getCode();
                viewHolder.nameText.setText(stockName);
                viewHolder.codeText.setText("(" + stockCode + ")");
            }
            return convertView;
        }

        /**
         * Holds a row's child views so recycled rows skip findViewById; the checkbox and badge
         * stay null for the name-and-code layout.
         */
        class ViewHolder {
            CheckBox checkBox;
            ImageView zeroImage;
            TextView nameText;
            TextView codeText;
        }
    }

    @Override
    public void onNetworkConnected() {
        if (isAdded() && mInputText != null && mInputText.length() > 0
                && (mList == null || mList.size() == 0)) {
            request(mInputText);
        }
    }

    // Maps each menu position from 0 to 9 to a Utils call; positions 3, 4, 8 and 9 only act when
    // Logger.isDebuggable() is true.
    private void showHexinListItemMenu() {
        String items[] = getActivity().getResources().getStringArray(R.array.ifund_debug_items);
        showListItemMenu(getActivity(), "功能测试", items,
                new ParentFragment.MenuItemClickListener() {
                    @Override
                    public void onItemClick(int item) {
                        if (item == 0) {
                            Utils.showClientData(getActivity());
                        } else if (item == 1) {
                            Utils.showTestUrlDialog(getActivity());
                        } else if (item == 2) {
                            Utils.changeDebugMode(getContext());
                        } else if (item == 3) {
                            if (Logger.isDebuggable()) {
                                Utils.changeInnerDevelop(getContext());
                            }
                        } else if (item == 4) {
                            if (Logger.isDebuggable()) {
                                Utils.changeHostDialog(getActivity());
                            }
                        } else if (item == 5) {
                            Utils.changeUserType(getActivity());
                        } else if (item == 6) {
                            Utils.showBuriedPointFlowWindow(getActivity());
                        } else if (item == 7) {
                            Utils.showCBASOperationDialog(getContext());
                        }else if(item==8){
                            if(Logger.isDebuggable()) {
                                Utils.changeCheckLeak(getActivity());
                            }
                        }else if (item == 9) {
                            if (Logger.isDebuggable()) {
                                Utils.changeCheckBlock(getActivity());
                            }
                        }
                    }
                });
    }

    // On a failed delete the adapter refreshes, so the row's checkbox is re-read from
    // Utils.isMyFund and ticks again.
    class DelListener implements SynchronizeFundUtil.SynchronizeFundDelListener{
        @Override
        public void delSynchronizeFundSuccess() {

        }

        @Override
        public void delSynchronizeFundFail() {
            fundSearchAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onNetWorkDisConnected() {

    }

    @Override
    public void onGlobalLayout() {
        isSoftKeyboardShowing = Utils.isSoftKeyboardShowing(getActivity());
    }
}
