/*
 * Loads a risk-assessment questionnaire from the trade server, shows it one question at a time,
 * records the chosen option letters per question and submits them. onCreateView starts
 * requestSurveyData, and handleSurveyResponse parses the reply into questionList and allocates a
 * parallel selectedAnswers list. showQuestion then renders each question: single-choice questions
 * advance after a short delay when tapped, and multi-choice questions use the confirm button.
 * submitAnswers encodes each answered question as its highest option score plus its letters and
 * hands the JSON to AnswerSubmitter. AnswerSubmitter may call back for a dialog that either
 * confirms the result or restarts at the first question. currentIndex, currentSelections and busy
 * are shared by all click paths.
 */
package com.evtanix.android.fundtrade.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.fund.view.TitleBar;
import com.evtanix.android.bank.util.Utils;
import com.evtanix.android.bank.util.dialog.DialogUtil;
import com.evtanix.android.bank.widget.Parallelogram;
import com.evtanix.android.fundtrade.obj.QuestionnaireSurveyBean;
import com.evtanix.android.fundtrade.obj.QuestionnaireSurveyListBean;
import com.evtanix.android.fundtrade.view.DataErrorLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActionTracker;
import unnamed.AnswerSubmitter;
import unnamed.FundTradeHelper;
import unnamed.IntroduceView;
import com.android.volley.NetworkError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

/**
 * 风险测评问卷页
 */
public class QuestionnaireSurveyFragment extends BaseFragment implements IntroduceView, Parallelogram.OnDrawFinishListener, AnswerSubmitter.Callback {

    private static final String TAG = QuestionnaireSurveyFragment.class.getSimpleName();

    /**
     * Delay in milliseconds before the next question is shown; clicks are ignored while it runs.
     */
    private static final Integer postDelayMs = 300;

    private TitleBar titleBar;//标题栏

    private TextView questionTitleView;//题目栏

    private LinearLayout answerLayout;//答案

    private TextView confirmView;//确认按钮

    private Parallelogram currentNumView;//现在题号

    private Parallelogram totalNumView;//总题号

    private LinearLayout backLayout;//返回上一题按钮

    private DataErrorLayout dataErrorLayout;//错误提示页

    private QuestionnaireSurveyBean surveyBean;//问卷题目总体信息

    private List<QuestionnaireSurveyListBean> questionList;//根据问卷总体信息解析的问卷题目列表

    /**
     * Holds one list per question, at the same index as questionList, each holding option letters
     * "A" to "H"; initSelectionLists fills it before any question is shown.
     */
    private List<List<String>> selectedAnswers = new ArrayList<>();//存每道问卷题的答案

    private AnswerSubmitter answerSubmitter;//风险测评提交答案工具类

    private QuestionnaireSurveyListBean currentQuestion;//当前问题

    /**
     * After showQuestion this is the same list object as selectedAnswers.get(currentIndex), so
     * adding or removing here updates the stored answers directly.
     */
    private List<String> currentSelections = new ArrayList<>();//当前问题的选择集合

    /**
     * Zero-based; page ids and the number shown on screen add one.
     */
    private int currentIndex = 0;//当前问题索引

    /**
     * Set by scheduleShowQuestion and cleared when its delayed Runnable runs, so a second tap
     * during the delay cannot advance twice or navigate mid-transition.
     */
    private boolean busy = false;//防止点击事件过于频繁

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same id that getPageId produces for currentIndex 0.
        pageName = "func_fxcp_timu_1";//设置为第一题的页面id
        // Paired with the unregister call in onDestroy; onNetworkConnected uses it to retry a load
        // that failed for network reasons.
        registerConnectionChangeReceiver();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Setup and the data request run only on the first inflation; later calls return the
        // cached root view with its current question still displayed.
        if (Utils.isRootViewNULL(mRootView)) {
            mRootView = inflater.inflate(R.layout.ifund_fragment_questionnaire_survey_layout, null);
            initViews();
            setListeners();
            requestSurveyData();
        } else {
            return mRootView;
        }
        return mRootView;
    }

    /**
     * 获取页面id
     *
     * @return
     */
    private String getPageId() {
        // For example, currentIndex 2 gives "func_fxcp_timu_3".
        return "func_fxcp_timu_" + (currentIndex + 1);
    }

    /**
     * 初始化页面控件
     */
    private void initViews() {
        titleBar = (TitleBar) getChildView(R.id.title_bar);
        currentNumView = (Parallelogram) getChildView(R.id.current_title_num);
        questionTitleView = (TextView) getChildView(R.id.questions_title);
        answerLayout = (LinearLayout) getChildView(R.id.answer_layout);
        confirmView = (TextView) getChildView(R.id.confirm_tv);
        totalNumView = (Parallelogram) getChildView(R.id.title_total_num);
        backLayout = (LinearLayout) getChildView(R.id.back_to_last_question_layout);
        dataErrorLayout = (DataErrorLayout) getChildView(R.id.data_error);
    }

    /**
     * 设置监听
     */
    private void setListeners() {
        titleBar.setLeftBtnOnClickListener(this);
        confirmView.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        totalNumView.setOnDrawFinishListener(this);
        dataErrorLayout.setDataErrorOnClickInterface(this);
    }

    /**
     * 请求风险测评问卷列表数据
     */
    private void requestSurveyData() {
        showTradeProcessDialog(getString(R.string.ifund_wait_tips), "");
        // The account id fills the %s slot of the path before the shared keys are appended.
        String surveyApi = String.format(Utils.getIfundTradeUrl("/rs/tradeacc/queryrisklevelquestionone/%s"), FundTradeHelper.getAccountId(getActivity()));
        String versionedUrl = Utils.appendKeys(surveyApi, getActivity(), true);
        addToRequestQueue(new StringRequest(versionedUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The reply may arrive after the fragment is detached; isAdded skips the dialog,
                // string and view work in that case.
                if (isAdded()) {
                    dismissTradeProcessDialog();
                    handleSurveyResponse(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (isAdded()) {
                    dismissTradeProcessDialog();
                    // Network failures show the retry layout, which onRequestData or
                    // onNetworkConnected clears by requesting again; any other error goes to
                    // dealWithDataError.
                    if (error instanceof NetworkError) {//网络错误时显示错误提示页
                        dataErrorLayout.setVisibility(View.VISIBLE);
                    } else {
                        dealWithDataError();
                    }
                }
            }
        }), TAG);
    }

    /**
     * 处理风险测评列表数据返回结果
     *
     * @param response
     */
    private void handleSurveyResponse(String response) {
        if (TextUtils.isEmpty(response)) {
            dealWithDataError();
            return;
        }
        try {
            JSONObject data = new JSONObject(response);
            String code = data.optString("code");
            // Only "0000" counts as success; the server message is passed to the error handler.
            if (!"0000".equals(code)) {//返回码错误
                dealWithDataError(data.optString("message"));
                return;
            }
            String surveyStr = data.optString("singleData");
            if (TextUtils.isEmpty(surveyStr)) {//解析返回结果失败
                dealWithDataError();
                return;
            }
            surveyBean = QuestionnaireSurveyBean.parseData(surveyStr);
            if (null == surveyBean) {//解析返回结果失败
                dealWithDataError();
                return;
            }
            // The questions are a second parse of the survey bean's result field; an empty list is
            // treated like a parse failure.
            questionList = QuestionnaireSurveyListBean.parseData(surveyBean.getResult());
            if (null == questionList || questionList.size() == 0) {//解析返回结果失败
                dealWithDataError();
            } else {
                // Must run before showFirstQuestion, because showQuestion reads
                // selectedAnswers.get(index) for the question it shows.
                initSelectionLists();
                showFirstQuestion();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            dealWithDataError();
        }
    }

    /**
     * 初始化保存答案的数据
     */
    private void initSelectionLists() {
        for (int i = 0; i < questionList.size(); i++) {
            List<String> list = new ArrayList<>();
            selectedAnswers.add(list);
        }
    }

    /**
     * 显示第一个问题
     */
    private void showFirstQuestion() {
        showQuestion(currentIndex);
    }

    /**
     * 延迟切换题目
     */
    private void scheduleShowQuestion(final int index) {
        // The index is fixed now, while the screen only changes after postDelayMs.
        busy = true;
        mUiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Cleared before showQuestion so the new question's options respond at once.
                busy = false;
                showQuestion(index);
            }
        }, postDelayMs);
    }

    /**
     * 切换显示指定题目
     *
     * @param index
     */
    private void showQuestion(int index) {
        currentIndex = index;
        currentQuestion = questionList.get(currentIndex);
        // Aliases the stored list instead of copying it, so returning to a question shows its
        // earlier choices.
        currentSelections = selectedAnswers.get(currentIndex);
        currentNumView.setText(String.valueOf(currentIndex + 1));
        // The total shown is one less than the list size except on the last question; with 10
        // questions, questions 1 to 9 show 9 and question 10 shows 10, because single-choice
        // answers on the second-to-last question can skip the last one.
        if (currentIndex == questionList.size() - 1) {
            totalNumView.setText(String.valueOf(questionList.size()));
        } else {
            totalNumView.setText(String.valueOf(questionList.size() - 1));
        }
        setQuestionTitle(questionList.get(currentIndex).getQuestionText());
        // Single choice needs no confirm button because a tap advances; multi-choice takes the
        // button's enabled state from the stored selections.
        if (isSingleChoice()) {//单选
            confirmView.setVisibility(View.GONE);
        } else {
            updateConfirmButton();
            confirmView.setVisibility(View.VISIBLE);
        }
        renderAnswers();
        //控制返回上一题按钮是否显示
        if ("0".equals(String.valueOf(currentIndex))) {
            backLayout.setVisibility(View.GONE);
        } else {
            backLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 更新确认按钮状态
     */
    private void updateConfirmButton() {
        // With nothing selected the button is disabled and grey; any selection enables it in the
        // accent colour.
        if (currentSelections.size() == 0) {
            confirmView.setEnabled(false);
            confirmView.setBackgroundColor(getResources().getColor(R.color.ifund_color_d6d6d6));
        } else {
            confirmView.setEnabled(true);
            confirmView.setBackgroundColor(getResources().getColor(R.color.ifund_color_fe5d4e));
        }
    }

    /**
     * 设置题目文本
     */
    private void setQuestionTitle(String question) {
        if (!isSingleChoice()) {//判断是否是多选
            SpannableString spannableString = new SpannableString(question);
            //给最后5个字符添加颜色
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.ifund_color_fe5d4e)), question.length() - 5, question.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            questionTitleView.setText(spannableString);
        } else {//单选不给最后5个字符添加颜色
            questionTitleView.setText(question);
        }
    }

    /**
     * 展示答案
     */
    private void renderAnswers() {
        // The option views are rebuilt from scratch on each show; options are checked in fixed
        // order A to H and empty ones are skipped.
        answerLayout.removeAllViews();
        if (!TextUtils.isEmpty(currentQuestion.getA())) {
            addAnswerOption("A", currentQuestion.getA());
        }
        if (!TextUtils.isEmpty(currentQuestion.getB())) {
            addAnswerOption("B", currentQuestion.getB());
        }
        if (!TextUtils.isEmpty(currentQuestion.getC())) {
            addAnswerOption("C", currentQuestion.getC());
        }
        if (!TextUtils.isEmpty(currentQuestion.getD())) {
            addAnswerOption("D", currentQuestion.getD());
        }
        if (!TextUtils.isEmpty(currentQuestion.getE())) {
            addAnswerOption("E", currentQuestion.getE());
        }
        if (!TextUtils.isEmpty(currentQuestion.getF())) {
            addAnswerOption("F", currentQuestion.getF());
        }
        if (!TextUtils.isEmpty(currentQuestion.getG())) {
            addAnswerOption("G", currentQuestion.getG());
        }
        if (!TextUtils.isEmpty(currentQuestion.getH())) {
            addAnswerOption("H", currentQuestion.getH());
        }
    }

    /**
     * 添加答案
     *
     * @param key
     * @param option
     */
    private void addAnswerOption(String key, String option) {
        TextView answerView;
        // The selected style is restored from currentSelections, so revisited questions show their
        // earlier choices.
        if (currentSelections.contains(key)) {
            answerView = createAnswerView(true, option, key);
        } else {
            answerView = createAnswerView(false, option, key);
        }
        // getOptionText yields "" unless the option has the "text|score" form with non-empty text,
        // and such options are not added; the child order is therefore the letter order of the
        // displayed options only.
        if (!"".equals(answerView.getText().toString())) {//题目选项不为空
            answerLayout.addView(answerView);
        }
    }

    /**
     * 创建答案文本控件
     *
     * @param isSelected
     * @param option
     * @param key
     * @return
     */
    private TextView createAnswerView(boolean isSelected, String option, String key) {
        TextView answerView = new TextView(getContext());
        // The tag carries the option letter, which the click handler reads back to record the
        // selection.
        answerView.setTag(key);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, getResources().getDimensionPixelOffset(R.dimen.ifund_size_10));
        //判断该控件是否被选中
        if (isSelected) {
            setSelectedStyle(answerView);
        } else {
            setUnselectedStyle(answerView);
        }
        answerView.setText(getOptionText(option));
        answerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made during the question-switch delay are dropped.
                if (!busy) {
                    onAnswerClicked(answerView);
                }
            }
        });
        answerView.setGravity(Gravity.CENTER);
        answerView.setPadding(getResources().getDimensionPixelOffset(R.dimen.ifund_size_14), getResources().getDimensionPixelOffset(R.dimen.ifund_size_17),
                getResources().getDimensionPixelOffset(R.dimen.ifund_size_14), getResources().getDimensionPixelOffset(R.dimen.ifund_size_17));
        answerView.setLayoutParams(layoutParams);
        return answerView;
    }

    /**
     * 答案点击事件处理
     *
     * @param clickedView
     */
    private void onAnswerClicked(TextView clickedView) {
        // Single choice: walks all sibling option views, styles the tapped one selected and the
        // rest unselected, and replaces the stored selection with the tapped letter alone.
        if (isSingleChoice()) {//单选
            ViewGroup parentView = ((ViewGroup) clickedView.getParent());
            for (int i = 0; i < parentView.getChildCount(); i++) {
                TextView answerView = ((TextView) parentView.getChildAt(i));
                if (clickedView == answerView) {
                    setSelectedStyle(clickedView);
                    currentSelections.clear();
                    currentSelections.add((String) answerView.getTag());
                } else {
                    setUnselectedStyle(answerView);
                }
            }
            //判断是否是最后一道题
            if (currentIndex == questionList.size() - 2) {//现在是倒数第二道题
                //判断是否选中了第二个选项
                if (((ViewGroup) clickedView.getParent()).getChildAt(1) == clickedView) {
                    // The event names the current page and, as the target, the next question's
                    // one-based number (currentIndex + 2).
                    postEvent(Utils.jointActionName(getPageId(), ".xiayiti"), "func_fxcp_timu_" + (currentIndex + 2));
                    // The pre-increment moves currentIndex to the new question immediately, even
                    // though the screen changes only after the delay.
                    scheduleShowQuestion(++currentIndex);
                } else {
                    selectedAnswers.get(currentIndex + 1).clear();
                    submitAnswers();
                }
            } else {
                // Any other index advances after the delay without submitting.
                postEvent(Utils.jointActionName(getPageId(), ".xiayiti"), "func_fxcp_timu_" + (currentIndex + 2));
                scheduleShowQuestion(++currentIndex);
            }
        } else {//多选
            // Multi choice: the text colour tells whether the option is selected, since
            // setSelectedStyle applies the accent colour. A match toggles the option off and
            // anything else toggles it on.
            int color = clickedView.getCurrentTextColor();
            if (color == getResources().getColor(R.color.ifund_color_fe5d4e)) {//变为未选中状态
                setUnselectedStyle(clickedView);
                // Removes the tag string, the option letter, from the stored list.
                currentSelections.remove(clickedView.getTag());
            } else {//变为选中状态
                setSelectedStyle(clickedView);
                // Letters are appended in tap order, and that list order is what joinAnswers
                // receives when the answers are submitted.
                currentSelections.add((String) clickedView.getTag());
            }
            updateConfirmButton();
        }
    }

    /**
     * 设置选中状态样式
     *
     * @param view
     */
    private void setSelectedStyle(TextView view) {
        view.setTextAppearance(getContext(), R.style.ifund_text_size_26_text_color_fe5d4e);
        view.setBackgroundDrawable(getResources().getDrawable(R.drawable.ifund_answer_selected_bg));
    }

    /**
     * 设置未选中状态样式
     *
     * @param view
     */
    private void setUnselectedStyle(TextView view) {
        view.setTextAppearance(getContext(), R.style.ifund_text_size_26_text_color_333333);
        view.setBackgroundDrawable(getResources().getDrawable(R.drawable.ifund_answer_unselected_bg));
    }

    /**
     * 根据问卷单选还是多选标识判断是否是单选
     *
     * @return true 这道题是单选，false多选
     */
    private boolean isSingleChoice() {
        // Only type "S" is single choice; every other value is handled as multi-choice.
        return "S".equals(currentQuestion.getType());
    }

    /**
     * 拼接提交的答案 格式如下：
     * {"1":["1","AB"],"2":["3","C"]}
     *
     * @return
     */
    private String buildAnswersJson() {
        // Keys are one-based question numbers; each value is a two-element array of the score
        // string and the joined letters.
        try {
            JSONObject result = new JSONObject();
            for (int i = 0; i < selectedAnswers.size(); i++) {
                JSONArray sinResult = new JSONArray();
                List<String> selectedAnswer = selectedAnswers.get(i);
                // Unanswered questions get no key, including a last question whose answers were
                // cleared on the skip path.
                if (null == selectedAnswer || selectedAnswer.size() == 0) {
                    continue;
                }
                String score = computeScore(selectedAnswer, i);//计算出分值
                sinResult.put(score);//每道题分值保存到第一位
                String answers = joinAnswers(selectedAnswer);
                sinResult.put(answers);//每道题答案保存到第二位
                result.put(String.valueOf(i + 1), sinResult);//键值对存入
            }
            return result.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Returns "" when building the JSON throws, and that empty string is what submitAnswers
        // passes on.
        return "";
    }

    /**
     * 重新拼接答案 如 ABC
     *
     * @param selectedAnswer
     * @return
     */
    private String joinAnswers(List<String> selectedAnswer) {
        // Folds the letters one by one through jointStrUnSyc, starting from "".
        String answer = "";
        for (int i = 0; i < selectedAnswer.size(); i++) {
            answer = Utils.jointStrUnSyc(answer, selectedAnswer.get(i));
        }
        return answer;
    }

    /**
     * 计算该题分值
     *
     * @param selectedAnswer
     * @param questionIndex
     * @return
     */
    private String computeScore(List<String> selectedAnswer, int questionIndex) {
        // The score is the highest of the selected options' scores, not their sum; choosing A
        // "x|2" and C "y|5" yields "5", and an empty selection would yield "0".
        QuestionnaireSurveyListBean surveyListBean = questionList.get(questionIndex);
        int maxScore = 0;
        for (int i = 0; i < selectedAnswer.size(); i++) {
            //A
            if ("A".equals(selectedAnswer.get(i))) {
                maxScore = pickMaxScore(maxScore, surveyListBean.getA());
            }
            //B
            if ("B".equals(selectedAnswer.get(i))) {
                maxScore = pickMaxScore(maxScore, surveyListBean.getB());
            }
            //C
            if ("C".equals(selectedAnswer.get(i))) {
                maxScore = pickMaxScore(maxScore, surveyListBean.getC());
            }
            //D
            if ("D".equals(selectedAnswer.get(i))) {
                maxScore = pickMaxScore(maxScore, surveyListBean.getD());
            }
            //E
            if ("E".equals(selectedAnswer.get(i))) {
                maxScore = pickMaxScore(maxScore, surveyListBean.getE());
            }
            //F
            if ("F".equals(selectedAnswer.get(i))) {
                maxScore = pickMaxScore(maxScore, surveyListBean.getF());
            }
            //G
            if ("G".equals(selectedAnswer.get(i))) {
                maxScore = pickMaxScore(maxScore, surveyListBean.getG());
            }
            //H
            if ("H".equals(selectedAnswer.get(i))) {
                maxScore = pickMaxScore(maxScore, surveyListBean.getH());
            }
        }
        return String.valueOf(maxScore);
    }

    /**
     * 选出最大的分值
     *
     * @param maxScore
     * @param score
     * @return
     */
    private int pickMaxScore(int maxScore, String score) {
        // getOptionScore returns "" when an option has no score part, and Integer.valueOf rejects
        // it, so every selectable option needs a numeric score after the pipe.
        int selectScore = Integer.valueOf(getOptionScore(score));
        return maxScore < selectScore ? selectScore : maxScore;
    }

    /**
     * 获取选项的分值
     *
     * @param option 选项信息，格式为"文本|分值"
     */
    private String getOptionScore(String option) {
        String[] array = splitOption(option);
        // Only a split into exactly two parts counts; "a|b|3" yields "" as well.
        return array.length == 2 && !TextUtils.isEmpty(array[1]) ? array[1] : "";
    }

    /**
     * 分割一个选项
     *
     * @param option 选项，格式为"文本|分值"
     * @return
     */
    private String[] splitOption(String option) {
        // The pipe is escaped because split takes a regular expression in which a bare | means
        // alternation; split also drops trailing empty strings, so "text|" gives one element.
        return option.split("\\|");
    }

    /**
     * 获取选项的文本
     *
     * @param option 选项信息，格式为"文本|分值"
     */
    private String getOptionText(String option) {
        String[] array = splitOption(option);
        return array.length == 2 && !TextUtils.isEmpty(array[0]) ? array[0] : "";
    }

    /**
     * 提交答案
     */
    private void submitAnswers() {
        // The action name is the current page id with ".wangcheng" joined on, so it names the
        // question the user submitted from.
        answerSubmitter = new AnswerSubmitter(buildAnswersJson(), Utils.jointStrUnSyc(getPageId(), ".wangcheng"));
        // The callback must be set before start, because onFeedbackRequested arrives through it.
        answerSubmitter.setCallback(this);
        answerSubmitter.start(getContext(), this, TAG);
    }

    @Override
    public void onNetworkConnected() {
        super.onNetworkConnected();
        // Retries only if the network-error layout is showing, so a reconnect after a successful
        // load requests nothing.
        if (dataErrorLayout.getVisibility() == View.VISIBLE) {
            dataErrorLayout.setVisibility(View.GONE);
            requestSurveyData();
        }
    }

    /**
     * 结果出来时 回调
     */
    @Override
    public void onFeedbackRequested() {
        // Called by AnswerSubmitter through the callback set in submitAnswers.
        showFeedbackDialog();
    }

    /**
     * 显示最低确认对话框
     */
    private void showFeedbackDialog() {
        DialogUtil.getNormalFeedbackDialogBuilder(getContext())
                .setTitle(getString(R.string.ifund_ft_trade_shouyibao_dialog_showtitle))
                .setContentText(getString(R.string.ifund_questionnaire_survey_hint_dialog))
                .setNegativeButton(getString(R.string.ifund_still_selected), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Confirms the submitted result using the id and key the submitter holds
                        // from its own request, reporting the click under the current page id.
                        answerSubmitter.submitConfirmed(answerSubmitter.getAnswerId(), //问卷id
                                answerSubmitter.getAnswerKey(), //问卷key
                                Utils.jointActionName(getPageId(), ".zuidiqueren.queren"));//上报点击事件
                    }
                })
                .setPositiveButton(getString(R.string.ifund_re_test), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The event's last argument joins ".fengxiancp_" with the submitter's
                        // answer id followed by "1".
                        postEvent(Utils.jointActionName(getPageId(), ".zuidiqueren.quxiao"), null, null, null, Utils.jointStrUnSyc(".fengxiancp_", answerSubmitter.getAnswerId() + "1"));
                        dialog.dismiss();
                        // Restarts at the first question without clearing selectedAnswers, so
                        // earlier choices reappear selected.
                        showQuestion(0);
                    }
                })
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .create().show();
    }

    @Override
    public void onClick(View v) {
        // The same busy guard as the option views covers the title bar, confirm and back buttons
        // during the delay.
        if (!busy) {
            if (v.getId() == R.id.left_btn) {
                onBackPressed();
            } else if (v == confirmView) {//点击了确认按钮
                // On the last question confirm submits; on any earlier multi-choice question it
                // advances after the delay like a single-choice tap.
                if (currentIndex == questionList.size() - 1) {//点击确认提交答案
                    submitAnswers();
                } else {//点击确认显示下一题
                    postEvent(Utils.jointActionName(getPageId(), ".xiayiti"), "func_fxcp_timu_" + (currentIndex + 2));
                    scheduleShowQuestion(++currentIndex);
                }
            } else if (v == backLayout) {
                // Reports the previous question's one-based number, which equals currentIndex, as
                // the target; going back happens at once, without the delay.
                postEvent(Utils.jointActionName(getPageId(), ".shangyiti"), "func_fxcp_timu_" + currentIndex);
                showQuestion(--currentIndex);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterConnectionChangeReceiver();
    }

    @Override
    public boolean onBackPressed() {
        // The page id is reported before leaving so the question the user quit on is recorded.
        ActionTracker.trackPage(getPageId());//返回时上报当前页面id
        // Pops this fragment if the back stack has an entry, otherwise finishes the hosting
        // activity; returns true in both cases to mark the press handled.
        if (getFragmentManager().getBackStackEntryCount() >= 1) {
            getFragmentManager().popBackStack();
        } else {
            getActivity().finish();
        }
        return true;
    }

    @Override
    public void onDrawFinish() {//题目数量显示完毕，需要对控件进行微调
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) totalNumView.getLayoutParams();
        // A negative left margin equal to the view's margin length shifts the total-number view
        // left against the current-number view once its width is known.
        layoutParams.setMargins((int) -totalNumView.getMarginLength(), 0, 0, 0);
        totalNumView.setLayoutParams(layoutParams);
    }

    @Override
    public void onRequestData() {//数据加载出错，再次请求数据
        // Retry from the error layout; skipped if the fragment is no longer attached.
        if (isAdded()) {
            requestSurveyData();
        }
    }
}
