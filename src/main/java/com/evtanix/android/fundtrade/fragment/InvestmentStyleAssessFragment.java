/*
 * Runs a risk-style questionnaire as a paged quiz, one page per question, and submits the answers
 * to get the user's risk level. Questions come from a copy cached in SharedPreferences and from
 * the server, and the user's earlier answers come from a separate request; these three sources
 * meet in the shared fields questions, userAnswers and the three version strings. All network
 * replies arrive in onData or onError and are routed by URL. Pages are rebuilt on the UI handler
 * whenever a reply leaves a full question list. Each chosen answer moves to the next page, and the
 * last one triggers the upload, after which the result fragment replaces this one.
 */
package com.evtanix.android.fundtrade.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.fund.view.TitleBar;
import com.evtanix.android.bank.util.Logger;
import com.evtanix.android.bank.util.Utils;
import com.evtanix.android.fundtrade.activity.FundTradeActivity;
import com.evtanix.android.fundtrade.obj.AccountInfo;
import com.evtanix.android.fundtrade.obj.InvestmentStyleAssessBean;
import com.evtanix.android.fundtrade.obj.RequestParams;
import com.evtanix.android.fundtrade.view.DisableScrollViewPager;
import com.evtanix.fund.file.IfundSPConfig;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.RequestCallback;
import unnamed.RequestManager2;
import unnamed.FundTradeHelper;

/**
 * 功能：投资风格评估界面
 */
public class InvestmentStyleAssessFragment extends BaseFragment implements ViewPager.OnPageChangeListener,
        View.OnClickListener, RadioGroup.OnCheckedChangeListener, RequestCallback {

    private TitleBar titleBar;

    //保存投资风格问卷数据
    private List<InvestmentStyleAssessBean> questions = null;
    //保存用户答案
    private List<InvestmentStyleAssessBean> userAnswers = null;
    //content ViewPager
    private DisableScrollViewPager viewPager = null;
    /**
     * Prebuilt page views, one per question and in the same order, so a pager position, a page
     * index and an index into questions all refer to the same question.
     */
    private List<View> pageViews = new ArrayList<View>();
    /**
     * The page the answer and clickability helpers act on. It stays null until buildPages runs, so
     * those helpers must not be called before pages exist.
     */
    private View currentPageView = null;
    //当前页下标
    private int currentPosition = 0;

    //存储本地问卷版本
    private String localVersion = "";
    //存储服务端问卷版本
    private String serverVersion = "";
    //存储答案匹配的问卷版本
    private String answerVersion = "";

    /**
     * Created with the fragment, so page building and some toasts queued here run after the
     * current callback returns.
     */
    private Handler uiHandler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Inflates the screen and sends the title bar's left button to onClick, which closes the
     * activity. It then starts loading before the view is returned.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ifund_ft_investment_style_assess_layout, container,
                false);

        //设置标题
        titleBar = (TitleBar) view.findViewById(R.id.title_bar);
        titleBar.setLeftBtnOnClickListener(this);

        // This must be assigned before initData, because a posted buildPages task reads it when
        // saved questions are found.
        viewPager = (DisableScrollViewPager) view
                .findViewById(R.id.ft_investment_style_assess_content_pager);

        //初始化数据
        initData();
        return view;
    }

    /**
     * Shows the loading view, loads any saved questions, then asks the server for the user's
     * answers and the current questions. Saved questions are shown at once; the pages are rebuilt
     * later by whichever response makes them complete.
     */
    private void initData() {
        //显示正在加载的View
        displayProgressBarLay();
        // Sets questions and localVersion as side effects. When it succeeds, the cached questions
        // are shown before any server reply.
        if (loadLocalQuestions()) {
            showQuestionsLater(questions);
        }
        // The two replies can come back in either order. handleAnswerResponse and
        // handleQuestionResponse each merge and show pages only once both questions and answers
        // are on hand.
        requestAnswers();
        requestQuestions();
    }

    /**
     * 功能：从SharedPreferences中加载本地问卷数据
     *
     * @return 是否成功加载本地问卷数据
     */
    private boolean loadLocalQuestions() {
        String data = IfundSPConfig.getStringValue("sp_hexin_new", "investment_style_data");
        // A missing or empty cache entry leaves questions null and localVersion empty, so
        // handleQuestionResponse will adopt the server list.
        if (data != null && data.length() > 0) {
            questions = parseQuestionJson(data);
            if (questions != null && questions.size() > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * 功能：解析从SharedPreferences中读取的Json投资风格问卷数据
     *
     * @param json jsonObject数据
     * @return InvestmentStyleAssessBean数据的集合
     */
    @SuppressWarnings("Duplicates")
    private List<InvestmentStyleAssessBean> parseQuestionJson(String json) {
        // Reads the same question fields that buildQuestionJson writes, so a list saved by
        // saveQuestions can be read back here.
        List<InvestmentStyleAssessBean> list = new ArrayList<InvestmentStyleAssessBean>();
        try {
            JSONObject itemObject = new JSONObject(json);
            JSONArray itemArray = itemObject.getJSONArray("result");
            for (int i = 0; i < itemArray.length(); i++) {
                JSONObject jsonObject = itemArray.getJSONObject(i);
                InvestmentStyleAssessBean bean = new InvestmentStyleAssessBean();
                bean.setId(jsonObject.optString("id"));
                bean.setQuestion(jsonObject.optString("question"));
                bean.setAnswer_a(jsonObject.optString("answer_a"));
                bean.setAnswer_b(jsonObject.optString("answer_b"));
                bean.setAnswer_c(jsonObject.optString("answer_c"));
                bean.setAnswer_d(jsonObject.optString("answer_d"));
                bean.setAnswer_e(jsonObject.optString("answer_e"));
                list.add(bean);
            }
            // The version is read only after every question has parsed. If it is missing, the
            // exception discards the whole list and localVersion keeps its earlier value, which is
            // empty on first load.
            localVersion = itemObject.getString("version");
        } catch (JSONException e) {
            Logger.e("InvestmentStyleAssessFragment", "parseQuestData error:" + e.toString());
            // A null return makes loadLocalQuestions report failure, so a corrupt cache is treated
            // like no cache.
            list = null;
        }

        return list;
    }

    /**
     * 功能：从服务器端请求投资风格问卷数据
     */
    private void requestQuestions() {
        RequestParams params = new RequestParams();
        // The server path must stay the same as the substring onData uses to route the reply to
        // handleQuestionResponse.
        params.url = Utils.getIfundTradeUrl("/rs/reg/queryrisklevelquestion/");
        // Method 0 is used for both reads here, while uploadRiskResult uses 1 together with a
        // parameter map.
        params.method = 0;
        RequestManager2.sendRequest(params, this, getActivity(), true);
    }

    /**
     * 功能：从服务器端请求用户投资风格答案
     */
    private void requestAnswers() {
        RequestParams params = new RequestParams();
        // The user id is appended to the path, and onData matches only the prefix, so any id still
        // routes to handleAnswerResponse.
        params.url = Utils.getIfundTradeUrl("/rs/reg/queryRiskLevelAnswer/"
                + FundTradeHelper.getUserId(getActivity()));
        params.method = 0;
        RequestManager2.sendRequest(params, this, getActivity(), true);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onData(byte[] responseBody, String url) {
        // Runs for every reply, so the first of the two start-up replies already hides the loading
        // view even if the other is still pending.
        dismissTradeProcessDialog();
        hideProgressBarLay();
        // A null body gets only a toast, and only while the fragment is attached, since getString
        // needs a context.
        if (responseBody == null) {
            if (isAdded()) {
                showToast(getString(R.string.ifund_ft_response_error_tip), false);
            }
        } else if (responseBody != null) {
            try {
                String response = new String(responseBody, "utf-8");
                // Routing is by substring of the request URL. A reply whose URL matches none of
                // the three paths is dropped silently.
                if (url.contains("/rs/reg/queryrisklevelquestion/")) {
                    handleQuestionResponse(response);
                } else if (url.contains("/rs/reg/queryRiskLevelAnswer/")) {
                    handleAnswerResponse(response);
                } else if (url.contains("/rs/reg/updaterisklevel/")) {
                    handleAssessResult(response);
                }
            } catch (UnsupportedEncodingException e) {
                Logger.e("InvestmentStyleAssessFragment", "onData error:" + e.toString());
                if (isAdded()) {
                    showToast(getString(R.string.ifund_ft_response_error_tip), false);
                }
            }
        }
    }

    /**
     * 功能：处理获取用户答案的返回数据
     *
     * @param answerResponse
     */
    private void handleAnswerResponse(String answerResponse) {
        List<InvestmentStyleAssessBean> answerList = parseAnswerResponse(answerResponse);
        // A failed or empty parse does not clear userAnswers, so an earlier good answer list stays
        // in use.
        if (answerList != null && answerList.size() > 0) {
            userAnswers = answerList;
        }
        // With no questions yet, the answers are only stored here. handleQuestionResponse merges
        // them once the question list arrives.
        if (questions != null && questions.size() > 0) {
            if (userAnswers != null && userAnswers.size() > 0) {
                mergeUserAnswers(userAnswers, questions);
            }
            //问卷界面
            showQuestionsLater(questions);
        }
    }

    /**
     * 功能：解析请求到得用户投资风格答案
     *
     * @param answerResponse
     * @return 用户的风格答案
     */
    @SuppressWarnings("Duplicates")
    private List<InvestmentStyleAssessBean> parseAnswerResponse(String answerResponse) {
        List<InvestmentStyleAssessBean> answerList = new ArrayList<>();
        try {
            JSONObject itemObject = new JSONObject(answerResponse);
            String code = itemObject.getString("code");
            // Any code other than "0000" yields null, which handleAnswerResponse treats like
            // having no previous answers.
            if (code.equals("0000")) {
                JSONObject singleData = itemObject.getJSONObject("singleData");
                // The version of the questionnaire the answers belong to. mergeUserAnswers
                // compares it with the version of the questions on screen.
                answerVersion = singleData.getString("version");
                JSONArray resultArray = singleData.getJSONArray("result");
                for (int i = 0; i < resultArray.length(); i++) {
                    InvestmentStyleAssessBean answerBean = new InvestmentStyleAssessBean();
                    JSONObject answerObject = resultArray.getJSONObject(i);
                    // The server's question_id is stored as the bean id so findQuestionById can
                    // match it against question ids.
                    answerBean.setId(answerObject.optString("question_id"));
                    answerBean.setUser_answer(answerObject.optString("user_answer"));
                    answerList.add(answerBean);
                }
            } else {
                answerList = null;
            }
        } catch (JSONException e) {
            answerList = null;
            Logger.e("InvestmentStyleAssessFragment", "parseAnswerData error:" + e.toString());
        }
        return answerList;
    }

    /**
     * 功能：处理测评结果
     */
    private void handleAssessResult(String assessResponse) {
        try {
            JSONObject itemObject = new JSONObject(assessResponse);
            // If the message or code key is missing, getString throws. The catch below only logs,
            // so the user sees no toast and stays on the last page.
            String assessMessage = itemObject.getString("message");
            String code = itemObject.getString("code");
            if (!code.equals("0000")) {
                // A null, empty or literal "null" message, in any case, is replaced by the generic
                // error text.
                if (assessMessage == null || "".equals(assessMessage) || "null"
                        .equals(assessMessage.toLowerCase(Locale.getDefault()))) {
                    assessMessage = getString(R.string.ifund_ft_response_error_tip);
                }
                showToast(assessMessage, false);
            } else {
                //在内存中更新基金开户信息，并更新SP
                AccountInfo accountInfo = FundTradeActivity.accountInfo;
                // The evaluated flag is written to memory and to the "login_new" preferences only
                // when an account object exists.
                if (accountInfo != null) {
                    accountInfo.setIsEvaluating("1");
                    IfundSPConfig.saveValue("isEvaluating", (Object) "1", "login_new");
                }

                // A missing singleData, riskLevel or riskLevelText throws here, skipping the save,
                // refresh and result page.
                JSONObject assessSingleData = itemObject.getJSONObject("singleData");
                String riskLevel = assessSingleData.getString("riskLevel");
                String riskLevelText = assessSingleData.getString("riskLevelText");
                // This must run before the refresh and the result page, so both see the new level
                // in AccountInfo and preferences.
                saveRiskLevel(riskLevel, riskLevelText);
                //刷新账户信息
                FundTradeHelper.refreshAccountInfo();
                //显示评估成功界面
                showResultPage(riskLevel);
            }
        } catch (JSONException e) {
            Logger.e("InvestmentStyleAssessFragment", "dealWithAssessResult error:" + e.toString());
        }
    }

    /**
     * 功能：显示评估结果
     *
     * @param riskLevel 风险等级
     */
    private void showResultPage(String riskLevel) {
        Bundle bundle = new Bundle();
        // Only levels "1", "3" and "5" put a value in the bundle. Any other level passes an empty
        // bundle to the result fragment.
        if ("1".equals(riskLevel)) {
            bundle.putInt("investmentstylearesult", 1);
        } else if ("3".equals(riskLevel)) {
            bundle.putInt("investmentstylearesult", 3);
        } else if ("5".equals(riskLevel)) {
            bundle.putInt("investmentstylearesult", 5);
        }

        // Uses getActivity directly, so this must run while the fragment is attached.
        FragmentTransaction transaction = getActivity().getSupportFragmentManager()
                .beginTransaction();
        Fragment resultFragment = new InvestmentStyleResultFragment();
        resultFragment.setArguments(bundle);
        transaction.replace(R.id.content, resultFragment);
        // Allows the replace even after the activity has saved its state, since the upload reply
        // can arrive at any time; the change may then be lost if the activity is recreated.
        transaction.commitAllowingStateLoss();
    }

    /**
     * 功能：保存投资风格
     * （1）SP保存风级信息
     * （2）更新当前AccountInfo对象里的风格信息
     */
    private void saveRiskLevel(String riskLevel, String riskLevelText) {
        // Both values must be non-empty; otherwise neither memory nor preferences is touched.
        if (riskLevel == null || riskLevel.length() == 0 || riskLevelText == null || riskLevelText
                .length() == 0) {
            return;
        }

        AccountInfo accountInfo = FundTradeActivity.accountInfo;
        if (accountInfo != null) {
            accountInfo.setClientRiskRate(riskLevel);
            accountInfo.setClientRiskRateText(riskLevelText);
            accountInfo.setIsEvaluating("1");
        }
        // Stored under the same preferences file that loadLocalQuestions reads the cached
        // questions from.
        IfundSPConfig.saveStringValue(getActivity(), "clientRiskRate", riskLevel, "sp_hexin_new");
        IfundSPConfig.saveStringValue(getActivity(), "clientRiskRateText", riskLevelText, "sp_hexin_new");
    }

    /**
     * 功能：处理投资风格问卷返回数据
     *
     * @param questResponse 投资风格问卷返回数据
     */
    private void handleQuestionResponse(String questResponse) {
        // A null from parseWebQuestions on a non-"0000" code has already shown a toast.
        List<InvestmentStyleAssessBean> webList = parseWebQuestions(questResponse);
        if (webList != null && webList.size() > 0) {
            // An empty localVersion means no usable cached copy was loaded, so the server list
            // becomes the one on screen. Otherwise the cached list stays on screen for this visit.
            if ("".equals(localVersion)) {
                questions = webList;
                //合并用户答案
                if (userAnswers != null && userAnswers.size() > 0) {
                    mergeUserAnswers(userAnswers, questions);
                }
                //显示页面
                showQuestionsLater(questions);
            }
            //判断问卷是否需要更新
            if (!localVersion.equals(serverVersion)) {
                // When the cached version differs from the server's, the server list is saved so
                // the next load starts from it. For example, cached "v1" and server "v2" keep
                // showing v1 now and store v2.
                saveQuestions(webList);
            }
        } else if (isAdded()) {
            // This toast is for an empty but otherwise valid list, and only while attached.
            showToast(getString(R.string.ifund_ft_response_error_tip), false);
        }
    }

    /**
     * 功能：保存服务端问卷数据到SharedPreferences中
     *
     * @param questionList 服务端问卷解析得到的数据
     */
    private void saveQuestions(List<InvestmentStyleAssessBean> questionList) {
        // Writes the same JSON shape that parseQuestionJson reads, with the server version at the
        // top level.
        String questionJson = buildQuestionJson(questionList,serverVersion).toString();
        //保存到本地文件中
        IfundSPConfig.saveStringValue(getActivity(), "investment_style_data", questionJson, "sp_hexin_new");
    }

    /**
     * 功能：解析从服务端获取的Json投资风格问卷数据
     *
     * @param questionResponse jsonObject数据
     * @return InvestmentStyleAssessBean数据的集合
     */
    private List<InvestmentStyleAssessBean> parseWebQuestions(String questionResponse) {
        // Unlike the cached format, the server reply wraps result and version inside singleData
        // and carries its own code and message.
        List<InvestmentStyleAssessBean> questionList = new ArrayList<>();
        try {
            JSONObject itemObject = new JSONObject(questionResponse);
            String message = itemObject.getString("message");
            String code = itemObject.getString("code");
            // A non-"0000" code shows the server's message, or the generic error when the message
            // is null, empty or "null", and returns null.
            if (!code.equals("0000")) {
                String resultMessage;
                if (message == null || "".equals(message) || "null"
                        .equals(message.toLowerCase(Locale.getDefault()))) {
                    resultMessage = getString(R.string.ifund_ft_response_error_tip);
                } else {
                    resultMessage = message;
                }
                showToast(resultMessage, false);
                questionList = null;
            } else {
                JSONObject singleData = itemObject.getJSONObject("singleData");
                JSONArray itemArray = singleData.getJSONArray("result");
                for (int i = 0; i < itemArray.length(); i++) {
                    JSONObject jsonObject = itemArray.getJSONObject(i);
                    InvestmentStyleAssessBean bean = new InvestmentStyleAssessBean();
                    bean.setId(jsonObject.optString("id"));
                    bean.setQuestion(jsonObject.optString("question"));
                    bean.setAnswer_a(jsonObject.optString("answer_a"));
                    bean.setAnswer_b(jsonObject.optString("answer_b"));
                    bean.setAnswer_c(jsonObject.optString("answer_c"));
                    bean.setAnswer_d(jsonObject.optString("answer_d"));
                    bean.setAnswer_e(jsonObject.optString("answer_e"));
                    questionList.add(bean);
                }
                // serverVersion is set only after every question parsed, so a failed parse leaves
                // the previous value in place.
                serverVersion = singleData.getString("version");
            }
        } catch (JSONException e) {
            questionList = null;
            Logger.e("InvestmentStyleAssessFragment", "parseWebQuestData error:" + e.toString());
        }
        return questionList;
    }

    /**
     * 功能：合并用户答案
     * 注：若问卷版本和答案一致则合并，否则不合并
     *
     * @param answerList   用户答案
     * @param questionList 问卷
     */
    private void mergeUserAnswers(List<InvestmentStyleAssessBean> answerList,
                                  List<InvestmentStyleAssessBean> questionList) {
        // Answers are applied only when their version matches the questions on screen:
        // serverVersion when there is no cache, otherwise localVersion. Example: localVersion ""
        // with serverVersion "v2" merges only if answerVersion is "v2"; localVersion "v1" needs
        // answerVersion "v1" whatever the server holds.
        if (!(("".equals(localVersion) && answerVersion.equals(serverVersion)) || (!"".equals(
                localVersion) && answerVersion.equals(localVersion)))) {
            return;
        }

        // Writes user_answer straight into the shared question beans, which highlightUserAnswer
        // and buildAnswerJson later read.
        for (int i = 0; i < answerList.size(); i++) {
            InvestmentStyleAssessBean answerBean = answerList.get(i);
            String answerId = answerBean.getId();
            String userAnswer = answerBean.getUser_answer();
            InvestmentStyleAssessBean questionBean = findQuestionById(questionList, answerId);
            // Answers whose id matches no question are skipped silently.
            if (questionBean != null) {
                questionBean.setUser_answer(userAnswer);
            }
        }
    }

    /**
     * 功能：显示问卷
     *
     * @param list 投资风格问卷数据
     */
    private void showQuestionsLater(final List<InvestmentStyleAssessBean> list) {
        // Nothing is built unless the fragment is attached. The post defers building until after
        // the current callback returns.
        if (isAdded()) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    buildPages(list);
                }
            });
        }
    }

    /**
     * 功能：初始化问题页面
     */
    private void buildPages(List<InvestmentStyleAssessBean> questionList) {
        // Old pages are dropped first, so a rebuild after a second reply does not duplicate them.
        if (pageViews != null) {
            pageViews.clear();
        }
        // An empty list only shows a toast and leaves the pager without a new adapter.
        if (questionList == null || questionList.size() == 0) {
            showToast(getString(R.string.ifund_ft_response_error_tip), false);
        } else {
            // Each page is built with its index and the total, for the "(n/total)" header and the
            // previous-button visibility.
            for (int i = 0; i < questionList.size(); i++) {
                View itemView = createQuestionView(i, questionList.size());
                pageViews.add(itemView);
            }
            QuestionPagerAdapter pagerAdapter = new QuestionPagerAdapter();
            // A new adapter on each rebuild makes the pager drop pages from any earlier build.
            viewPager.setAdapter(pagerAdapter);
            viewPager.setOnPageChangeListener(this);
            // Page 0 becomes the active page, and only its buttons are made clickable; every other
            // page stays locked until onPageSelected runs for it.
            currentPageView = pageViews.get(0);
            setAnswersClickable(true);
        }
    }

    /**
     * 功能：创建投资风格页面里的某一页的View
     *
     * @param i 页码
     * @param count 总页数
     * @return 某一页的View
     */
    @SuppressWarnings("Duplicates")
    private View createQuestionView(int i, int count) {
        // Inflated without a parent, because the pager adapter adds it to the container later.
        View view = LayoutInflater.from(getActivity())
                .inflate(R.layout.ifund_ft_investment_style_assess_item_layout, null);
        RadioGroup radioGroup = (RadioGroup) view
                .findViewById(R.id.ft_investment_style_assess_item_radio_group);
        // All pages share this one listener, which acts on currentPageView rather than the group
        // that fired.
        radioGroup.setOnCheckedChangeListener(this);

        TextView questionView = (TextView) view
                .findViewById(R.id.ft_investment_style_assess_item_question);
        Button lastQuestionBtn = (Button) view
                .findViewById(R.id.ft_investment_style_assess_last_question_btn);
        lastQuestionBtn.setOnClickListener(this);
        // Question 0 has no previous page, so its button is hidden.
        lastQuestionBtn.setVisibility(i == 0 ? View.GONE : View.VISIBLE);
        RadioButton answerARbn = (RadioButton) view
                .findViewById(R.id.ft_investment_style_assess_item_answer_a);
        RadioButton answerBRbn = (RadioButton) view
                .findViewById(R.id.ft_investment_style_assess_item_answer_b);
        RadioButton answerCRbn = (RadioButton) view
                .findViewById(R.id.ft_investment_style_assess_item_answer_c);
        RadioButton answerDRbn = (RadioButton) view
                .findViewById(R.id.ft_investment_style_assess_item_answer_d);
        RadioButton answerERbn = (RadioButton) view
                .findViewById(R.id.ft_investment_style_assess_item_answer_e);

        // Every page starts locked. setAnswersClickable unlocks only the active page, so taps on
        // pages off screen are ignored.
        lastQuestionBtn.setClickable(false);
        answerARbn.setClickable(false);
        answerBRbn.setClickable(false);
        answerCRbn.setClickable(false);
        answerDRbn.setClickable(false);
        answerERbn.setClickable(false);
        // Reads the questions field, not the list given to buildPages, so index i must be valid in
        // that field.
        InvestmentStyleAssessBean investmentStyleAssessBean = questions.get(i);
        // For example, i = 0 and count = 10 give "(1/10)", shown grey before the question text.
        String currentPage = "(" + (i + 1) + "/" + count + ")";
        questionView.setText(Html.fromHtml(
                "<font color=\"#888888\">" + currentPage + "</font>" + investmentStyleAssessBean
                        .getQuestion()));
        // Questions with fewer than five answers hide the unused buttons through setAnswerText.
        setAnswerText(answerARbn, investmentStyleAssessBean.getAnswer_a());
        setAnswerText(answerBRbn, investmentStyleAssessBean.getAnswer_b());
        setAnswerText(answerCRbn, investmentStyleAssessBean.getAnswer_c());
        setAnswerText(answerDRbn, investmentStyleAssessBean.getAnswer_d());
        setAnswerText(answerERbn, investmentStyleAssessBean.getAnswer_e());
        // Marks any answer already merged from the server or chosen earlier in this visit.
        highlightUserAnswer(i, answerARbn, answerBRbn, answerCRbn, answerDRbn, answerERbn);
        return view;
    }

    /**
     * 功能：设置可选答案的具体答案
     *
     * @param answerRbn 按钮本身
     * @param text      按钮的具体答案
     */
    private void setAnswerText(RadioButton answerRbn, String text) {
        // An empty string or the literal text "null" hides the button instead of showing that
        // text.
        if (text != null && text.length() != 0 && !"null".equals(text)) {
            answerRbn.setVisibility(View.VISIBLE);
            answerRbn.setText(text);
        } else {
            answerRbn.setVisibility(View.GONE);
        }
    }

    /**
     * 功能：高亮显示用户答案
     *
     * @param questionIndex 问题下标
     * @param answerARbn    答案A按钮
     * @param answerBRbn    答案B按钮
     * @param answerCRbn    答案C按钮
     * @param answerDRbn    答案D按钮
     * @param answerERbn    答案E按钮
     */
    private void highlightUserAnswer(int questionIndex, RadioButton answerARbn,
                                     RadioButton answerBRbn, RadioButton answerCRbn, RadioButton answerDRbn,
                                     RadioButton answerERbn) {
        // With no questions there is nothing to mark, and the styles are left untouched.
        if (questions == null || questions.size() == 0) {
            return;
        }
        // Resets all five buttons first, so at most one is left marked.
        resetAnswerStyle(answerARbn, answerBRbn, answerCRbn, answerDRbn, answerERbn);

        InvestmentStyleAssessBean questionBean = questions.get(questionIndex);
        String answer = questionBean.getUser_answer();

        // Case is ignored, so "A" and "a" mark the same button. A null or other value leaves every
        // button in the normal style.
        if ("a".equalsIgnoreCase(answer)) {
            answerARbn.setBackgroundResource(
                    R.drawable.ifund_investment_style_assess_radion_btn_pressed);
            answerARbn.setTextColor(Color.WHITE);
        } else if ("b".equalsIgnoreCase(answer)) {
            answerBRbn.setBackgroundResource(
                    R.drawable.ifund_investment_style_assess_radion_btn_pressed);
            answerBRbn.setTextColor(Color.WHITE);
        } else if ("c".equalsIgnoreCase(answer)) {
            answerCRbn.setBackgroundResource(
                    R.drawable.ifund_investment_style_assess_radion_btn_pressed);
            answerCRbn.setTextColor(Color.WHITE);
        } else if ("d".equalsIgnoreCase(answer)) {
            answerDRbn.setBackgroundResource(
                    R.drawable.ifund_investment_style_assess_radion_btn_pressed);
            answerDRbn.setTextColor(Color.WHITE);
        } else if ("e".equalsIgnoreCase(answer)) {
            answerERbn.setBackgroundResource(
                    R.drawable.ifund_investment_style_assess_radion_btn_pressed);
            answerERbn.setTextColor(Color.WHITE);
        }
    }

    /**
     * 功能：还原可选答案选中前的背景和文字颜色
     *
     * @param answerARbn 答案A按钮
     * @param answerBRbn 答案B按钮
     * @param answerCRbn 答案C按钮
     * @param answerDRbn 答案D按钮
     * @param answerERbn 答案E按钮
     */
    private void resetAnswerStyle(RadioButton answerARbn, RadioButton answerBRbn,
                                  RadioButton answerCRbn, RadioButton answerDRbn, RadioButton answerERbn) {
        answerARbn.setBackgroundResource(
                R.drawable.ifund_investment_style_assess_radion_btn_normal);
        answerBRbn.setBackgroundResource(
                R.drawable.ifund_investment_style_assess_radion_btn_normal);
        answerCRbn.setBackgroundResource(
                R.drawable.ifund_investment_style_assess_radion_btn_normal);
        answerDRbn.setBackgroundResource(
                R.drawable.ifund_investment_style_assess_radion_btn_normal);
        answerERbn.setBackgroundResource(
                R.drawable.ifund_investment_style_assess_radion_btn_normal);

        // The same unselected text colour that onCheckedChanged gives to the buttons not chosen.
        int textColor = 0xff323232;
        answerARbn.setTextColor(textColor);
        answerBRbn.setTextColor(textColor);
        answerCRbn.setTextColor(textColor);
        answerDRbn.setTextColor(textColor);
        answerERbn.setTextColor(textColor);
    }

    /**
     * 功能：从问题bean中查找指定id的问题
     *
     * @param questionList 问题bean集合
     * @param id           问题id
     * @return 具体的某个问题bean
     */
    private InvestmentStyleAssessBean findQuestionById(List<InvestmentStyleAssessBean> questionList,
                                                       String id) {
        // Linear search that returns the first match, so with duplicate ids only the first
        // question receives the answer.
        for (int i = 0; i < questionList.size(); i++) {
            if (id.equals(questionList.get(i).getId())) {
                return questionList.get(i);
            }
        }
        return null;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        // The title bar's left button closes the whole activity, not only this fragment.
        if (id == R.id.left_btn) {
            getActivity().finish();
        } else if (id == R.id.ft_investment_style_assess_last_question_btn) {
            // No move happens on the first page.
            if (currentPosition > 0) {
                //统计点击上一题事件
                postEventMethod("investmentstyleassess_last_question_onclick");
                // Locks the page being left; onPageSelected unlocks the page that is reached.
                setAnswersClickable(false);
                viewPager.setCurrentItem(currentPosition - 1);
            }
        }
    }

    /**
     * 功能：radioGroup被点击后的监听器
     *
     * @param group     更改的组
     * @param checkedId 被选中的按钮id
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // An id that matches no answer button leaves this empty, and buildAnswerJson would later
        // reject it.
        String answer = "";
        if (checkedId == R.id.ft_investment_style_assess_item_answer_a) {
            // The chosen look comes only from these backgrounds and text colours, set on
            // currentPageView.
            setAnswerBackgrounds(R.drawable.ifund_investment_style_assess_radion_btn_pressed,
                    R.drawable.ifund_investment_style_assess_radion_btn_normal,
                    R.drawable.ifund_investment_style_assess_radion_btn_normal,
                    R.drawable.ifund_investment_style_assess_radion_btn_normal,
                    R.drawable.ifund_investment_style_assess_radion_btn_normal);
            setAnswerTextColors(Color.WHITE, 0xff323232, 0xff323232, 0xff323232, 0xff323232);
            answer = "a";
        } else if (checkedId == R.id.ft_investment_style_assess_item_answer_b) {
            setAnswerBackgrounds(R.drawable.ifund_investment_style_assess_radion_btn_normal,
                    R.drawable.ifund_investment_style_assess_radion_btn_pressed,
                    R.drawable.ifund_investment_style_assess_radion_btn_normal,
                    R.drawable.ifund_investment_style_assess_radion_btn_normal,
                    R.drawable.ifund_investment_style_assess_radion_btn_normal);
            setAnswerTextColors(0xff323232, Color.WHITE, 0xff323232, 0xff323232, 0xff323232);
            answer = "b";
        } else if (checkedId == R.id.ft_investment_style_assess_item_answer_c) {
            setAnswerBackgrounds(R.drawable.ifund_investment_style_assess_radion_btn_normal,
                    R.drawable.ifund_investment_style_assess_radion_btn_normal,
                    R.drawable.ifund_investment_style_assess_radion_btn_pressed,
                    R.drawable.ifund_investment_style_assess_radion_btn_normal,
                    R.drawable.ifund_investment_style_assess_radion_btn_normal);
            setAnswerTextColors(0xff323232, 0xff323232, Color.WHITE, 0xff323232, 0xff323232);
            answer = "c";
        } else if (checkedId == R.id.ft_investment_style_assess_item_answer_d) {
            setAnswerBackgrounds(R.drawable.ifund_investment_style_assess_radion_btn_normal,
                    R.drawable.ifund_investment_style_assess_radion_btn_normal,
                    R.drawable.ifund_investment_style_assess_radion_btn_normal,
                    R.drawable.ifund_investment_style_assess_radion_btn_pressed,
                    R.drawable.ifund_investment_style_assess_radion_btn_normal);
            setAnswerTextColors(0xff323232, 0xff323232, 0xff323232, Color.WHITE, 0xff323232);
            answer = "d";
        } else if (checkedId == R.id.ft_investment_style_assess_item_answer_e) {
            setAnswerBackgrounds(R.drawable.ifund_investment_style_assess_radion_btn_normal,
                    R.drawable.ifund_investment_style_assess_radion_btn_normal,
                    R.drawable.ifund_investment_style_assess_radion_btn_normal,
                    R.drawable.ifund_investment_style_assess_radion_btn_normal,
                    R.drawable.ifund_investment_style_assess_radion_btn_pressed);
            setAnswerTextColors(0xff323232, 0xff323232, 0xff323232, 0xff323232, Color.WHITE);
            answer = "e";
        }

        // The radio check marks are cleared, so the page shows the choice only through the styles
        // just set.
        clearAnswerChecks();

        // Locks the page right away so a second tap cannot record another answer before the page
        // changes or the upload starts.
        setAnswersClickable(false);

        onAnswerSelected(answer);

    }

    /**
     * 功能：设置投资风格问答的答案文字颜色
     *
     * @param answerAColor 答案A文字颜色
     * @param answerBColor 答案B文字颜色
     * @param answerCColor 答案C文字颜色
     * @param answerDColor 答案D文字颜色
     * @param answerEColor 答案E文字颜色
     */
    private void setAnswerTextColors(int answerAColor, int answerBColor, int answerCColor,
                                     int answerDColor, int answerEColor) {
        // Acts only on currentPageView, which must point to the page that fired.
        RadioButton answerARbn = (RadioButton) currentPageView
                .findViewById(R.id.ft_investment_style_assess_item_answer_a);
        RadioButton answerBRbn = (RadioButton) currentPageView
                .findViewById(R.id.ft_investment_style_assess_item_answer_b);
        RadioButton answerCRbn = (RadioButton) currentPageView
                .findViewById(R.id.ft_investment_style_assess_item_answer_c);
        RadioButton answerDRbn = (RadioButton) currentPageView
                .findViewById(R.id.ft_investment_style_assess_item_answer_d);
        RadioButton answerERbn = (RadioButton) currentPageView
                .findViewById(R.id.ft_investment_style_assess_item_answer_e);
        answerARbn.setTextColor(answerAColor);
        answerBRbn.setTextColor(answerBColor);
        answerCRbn.setTextColor(answerCColor);
        answerDRbn.setTextColor(answerDColor);
        answerERbn.setTextColor(answerEColor);
    }

    /**
     * 功能：清空当前页所有答案按钮的选中状态
     */
    private void clearAnswerChecks() {
        RadioButton answerARbn = (RadioButton) currentPageView
                .findViewById(R.id.ft_investment_style_assess_item_answer_a);
        RadioButton answerBRbn = (RadioButton) currentPageView
                .findViewById(R.id.ft_investment_style_assess_item_answer_b);
        RadioButton answerCRbn = (RadioButton) currentPageView
                .findViewById(R.id.ft_investment_style_assess_item_answer_c);
        RadioButton answerDRbn = (RadioButton) currentPageView
                .findViewById(R.id.ft_investment_style_assess_item_answer_d);
        RadioButton answerERbn = (RadioButton) currentPageView
                .findViewById(R.id.ft_investment_style_assess_item_answer_e);
        answerARbn.setChecked(false);
        answerBRbn.setChecked(false);
        answerCRbn.setChecked(false);
        answerDRbn.setChecked(false);
        answerERbn.setChecked(false);
    }

    /**
     * 功能：设置页面答案按钮是否可以被点击
     *
     * @param isClickable 是否可点击
     */
    private void setAnswersClickable(boolean isClickable) {
        // Includes the previous-question button, so a locked page can neither answer nor go back.
        RadioButton answerARbn = (RadioButton) currentPageView
                .findViewById(R.id.ft_investment_style_assess_item_answer_a);
        RadioButton answerBRbn = (RadioButton) currentPageView
                .findViewById(R.id.ft_investment_style_assess_item_answer_b);
        RadioButton answerCRbn = (RadioButton) currentPageView
                .findViewById(R.id.ft_investment_style_assess_item_answer_c);
        RadioButton answerDRbn = (RadioButton) currentPageView
                .findViewById(R.id.ft_investment_style_assess_item_answer_d);
        RadioButton answerERbn = (RadioButton) currentPageView
                .findViewById(R.id.ft_investment_style_assess_item_answer_e);
        Button lastPageBtn = (Button) currentPageView
                .findViewById(R.id.ft_investment_style_assess_last_question_btn);

        answerARbn.setClickable(isClickable);
        answerBRbn.setClickable(isClickable);
        answerCRbn.setClickable(isClickable);
        answerDRbn.setClickable(isClickable);
        answerERbn.setClickable(isClickable);
        lastPageBtn.setClickable(isClickable);
    }

    /**
     * 功能：设置答案按钮被选中后的Drawable
     *
     * @param aBackground 答案A按钮被选中后的Drawable
     * @param bBackground 答案B按钮被选中后的Drawable
     * @param cBackground 答案C按钮被选中后的Drawable
     * @param dBackground 答案D按钮被选中后的Drawable
     * @param eBackground 答案E按钮被选中后的Drawable
     */
    private void setAnswerBackgrounds(int aBackground, int bBackground, int cBackground,
                                      int dBackground, int eBackground) {
        currentPageView.findViewById(R.id.ft_investment_style_assess_item_answer_a)
                .setBackgroundResource(aBackground);
        currentPageView.findViewById(R.id.ft_investment_style_assess_item_answer_b)
                .setBackgroundResource(bBackground);
        currentPageView.findViewById(R.id.ft_investment_style_assess_item_answer_c)
                .setBackgroundResource(cBackground);
        currentPageView.findViewById(R.id.ft_investment_style_assess_item_answer_d)
                .setBackgroundResource(dBackground);
        currentPageView.findViewById(R.id.ft_investment_style_assess_item_answer_e)
                .setBackgroundResource(eBackground);
    }

    /**
     * 功能：答案被选择后处理事件
     *
     * @param answer 用户答案
     */
    private void onAnswerSelected(String answer) {
        if (isAdded()) {
            // The last page stores its answer and submits every question's answer together.
            if (currentPosition == pageViews.size() - 1) {
                //统计提交评估结果事件
                postEventMethod("investmentstyleassess_submit_assess_onclick");
                // Stores the answer before submitting, so buildAnswerJson sees the last question
                // answered.
                questions.get(currentPosition).setUser_answer(answer);
                submitAnswers(questions);
            }

            // Skipped on the last page. The size check keeps the index valid in questions when the
            // page list and question list differ in size.
            if (currentPosition < pageViews.size() - 1 && pageViews.size() == questions.size()) {
                //统计点击下一题事件
                postEventMethod("investmentstyleassess_next_question_onclick");
                questions.get(currentPosition).setUser_answer(answer);
                // Example with 10 questions at position 3: the answer goes to questions[3] and the
                // pager moves to index 4, where onPageSelected unlocks the page.
                viewPager.setCurrentItem(currentPosition + 1);
            }
        }
    }

    /**
     * 功能：根据服务端返回数据构建问卷Json数据
     * @param questionList 问题集合
     * @param version 服务器版本
     * @return 问卷Json数据
     */
    private JSONObject buildQuestionJson(List<InvestmentStyleAssessBean> questionList, String version) {
        JSONObject webObject = new JSONObject();
        JSONArray questionArray = new JSONArray();
        try {
            // Only the question text and the five answer texts are saved. User answers are not
            // part of the cached copy.
            for (InvestmentStyleAssessBean bean : questionList) {
                JSONObject questionObject = new JSONObject();
                questionObject.put("answer_e", bean.getAnswer_e());
                questionObject.put("answer_d", bean.getAnswer_d());
                questionObject.put("answer_c", bean.getAnswer_c());
                questionObject.put("answer_b", bean.getAnswer_b());
                questionObject.put("answer_a", bean.getAnswer_a());
                questionObject.put("question", bean.getQuestion());
                questionObject.put("id", bean.getId());
                questionArray.put(questionObject);
            }
            webObject.put("result", questionArray);
            webObject.put("version", version);
        } catch (JSONException e) {
            Logger.e("InvestmentStyleAssessFragment", "ListToJson error:" + e.toString());
            // On a JSON error this returns null, and saveQuestions would then fail on toString.
            webObject = null;
        }
        return webObject;
    }

    /**
     * 功能：根据用户作答构建答案Json数据
     * @param questionList 问题集合
     * @return 答案Json数据
     */
    private JSONObject buildAnswerJson(List<InvestmentStyleAssessBean> questionList) {
        JSONObject webObject = new JSONObject();
        JSONArray resultArray = new JSONArray();
        try {
            for (InvestmentStyleAssessBean bean : questionList) {
                JSONObject resultObject = new JSONObject();
                String questionId = bean.getId();
                // Ids must be all digits; the empty string also passes, since the pattern allows
                // zero digits.
                if (Pattern.matches("^[0-9]*$", questionId)) {
                    resultObject.put("question_id", questionId);
                } else {
                    showToast("上传格式有误，请您退出重新评估", false);
                    // The first bad id stops the build with a toast and a null result, so nothing
                    // is uploaded.
                    return null;
                }
                String answer = bean.getUser_answer();
                // The whole answer must be one lowercase letter a to e, so "a" passes while "",
                // "A" or "ab" fail.
                if (Pattern.matches("^[a-e]", answer)) {
                    resultObject.put("user_answer", bean.getUser_answer());
                } else {
                    showToast("上传格式有误，请您退出后重新评估", false);
                    return null;
                }
                resultArray.put(resultObject);
            }
            webObject.put("result", resultArray);
            // Uses the same version that mergeUserAnswers checked against, namely the version of
            // the questions shown.
            webObject.put("version", "".equals(localVersion) ? serverVersion : localVersion);
        } catch (JSONException e) {
            Logger.e("InvestmentStyleAssessFragment", "ListToJson error:" + e.toString());
            webObject = null;
        }
        return webObject;
    }

    /**
     * 功能：提交用户投资风格问卷测评结果
     */
    private void submitAnswers(List<InvestmentStyleAssessBean> answers) {
        // The progress dialog below is shown only when resultJson is not null.
        JSONObject resultJson = buildAnswerJson(answers);
        // The progress dialog appears only when there is something to upload. onData or onError
        // dismisses it.
        if (resultJson != null) {
            showTradeProcessDialog(
                    getString(R.string.ifund_ft_investment_style_assess_submit_user_answer_str),
                    getString(R.string.ifund_ft_do_not_close_widow));
        }

        // Unlocks the last page again, so after a rejected build or a failed upload the user can
        // answer again.
        setAnswersClickable(true);

        // A null JSON makes this a no-op, so a format error only leaves the toast already shown.
        uploadRiskResult(resultJson);
    }

    /**
     * 功能：上传风格结果
     */
    private void uploadRiskResult(JSONObject resultJson) {
        if (resultJson != null) {
            RequestParams params = new RequestParams();
            HashMap<String, String> paramsMap = new HashMap<>();
            // Falls back to the text "name" when there is no account or its investor name is
            // empty.
            String investorName = "name";
            AccountInfo accountInfo = FundTradeActivity.accountInfo;
            if (accountInfo != null) {
                String investorNameText = accountInfo.getInvestorName();
                if (investorNameText != null && investorNameText.length() > 0) {
                    investorName = accountInfo.getInvestorName();
                }
            }
            // The user id and investor name become path segments. onData routes the reply by the
            // path prefix only.
            String urlSuffix = "/rs/reg/updaterisklevel/"
                    + FundTradeHelper.getUserId(getActivity()) + "/" + investorName;
            String url = Utils.getIfundTradeUrl(urlSuffix);
            // The whole answer document is sent as one JSON string under riskResult.
            paramsMap.put("riskResult", resultJson.toString());
            params.url = url;
            // Method 1 is used with the parameter map, unlike the two reads.
            params.method = 1;
            params.params = paramsMap;
            RequestManager2.sendRequest(params, this, getActivity(), true);
        }
    }

    @Override
    public void onError(Object s, final String errorCode) {
        dismissTradeProcessDialog();
        hideProgressBarLay();
        // The toast is posted to the handler and checks attachment when it runs, since the
        // fragment may be detached by then.
        uiHandler.post(new Runnable() {

            @Override
            public void run() {
                if (isAdded()) {
                    showToast(getString(R.string.ifund_ft_request_error_tip), false);
                }
            }
        });

    }

    /**
     * Serves the prebuilt pageViews rather than creating views, so every page keeps its answer
     * styles while the user moves back and forth.
     */
    class QuestionPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // The count follows pageViews, which buildPages refills before setting a new adapter.
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Reuses the stored view for this position and adds it to the pager, returning the
            // view itself as the key isViewFromObject compares.
            View view = pageViews.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Detaches the view without discarding it, so it can be added again when the page
            // comes back.
            container.removeView(pageViews.get(position));
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        //当前页发生改变情况
        currentPosition = position;
        // Moves currentPageView to the new page so the answer helpers and onCheckedChanged act on
        // it.
        currentPageView = pageViews.get(position);
        // Unlocks the newly shown page. The page left behind was already locked by
        // onCheckedChanged or onClick.
        setAnswersClickable(true);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPause() {
        super.onPause();
    }

}
