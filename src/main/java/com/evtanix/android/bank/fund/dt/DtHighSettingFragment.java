/*
 * Lets the user choose a reference option and a line option for a plan, and shows a yield table
 * comparing normal and smart values over one, two, three and five years. onCreate reads the
 * starting indices and the code from the arguments and loads four string arrays. onCreateView
 * builds the view once, shows the current labels and requests yield data for the code. A
 * successful response stores yieldInfo. From then on, each pick in the shared ParamPickerDialog
 * updates an index and rebuilds the table from a key made of the two chosen key strings. Going
 * back reports both indices to the OnParamsChangedListener.
 */
package com.evtanix.android.bank.fund.dt;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.fund.view.TableView;
import com.evtanix.android.bank.fund.view.TitleBar;
import com.evtanix.android.bank.util.Utils;
import com.evtanix.android.bank.util.network.VolleyUtils;
import com.evtanix.android.bank.util.network.callback.JsonCallback;
import com.evtanix.android.fundtrade.fragment.BaseFragment;

import java.util.ArrayList;

import org.json.JSONObject;

import unnamed.FundYieldInfo;
import unnamed.ParamPickerDialog;

/**
 * ifund 定投高级设置页面
 **/
public class DtHighSettingFragment extends BaseFragment implements ParamPickerDialog.PickerCallback {
    /**
     * The two layouts are the tap targets that open the picker; the two text views show the labels
     * of the chosen options.
     */
    private RelativeLayout referenceParamsLayout;
    private RelativeLayout lineParamsLayout;
    private TextView referenceParams;
    private TextView lineParams;

    private TableView titleTable;
    private TableView yieldTable;
    private TitleBar titleBar;
    private ParamPickerDialog paramPicker;

    private OnParamsChangedListener paramsChangedListener;

    /**
     * Each index reads both a label array and the key array at the same position. referenceOptions
     * and referenceParamOptions must therefore have matching length and order, and the same holds
     * for lineOptions and lineParamOptions.
     */
    private int referenceIndex;
    private int lineIndex;
    private String code;
    /**
     * Stays null until the first successful load. After that, refreshYieldTable replaces it on
     * every redraw with the result of FundYieldInfo.forParams.
     */
    private FundYieldInfo yieldInfo;

    /**
     * These start as empty arrays and onCreate fills them from resources, before any view code
     * indexes into them.
     */
    private String[] referenceOptions = new String[]{};
    private String[] referenceParamOptions = new String[]{};
    private String[] lineParamOptions = new String[]{};
    private String[] lineOptions = new String[]{};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments must be non-null here. A missing key makes getInt return 0, which selects
        // the first option.
        referenceIndex = getArguments().getInt("reverecne_params");
        lineIndex = getArguments().getInt("line_params");
        code = getArguments().getString("code");
        referenceOptions = getResources().getStringArray(R.array.ifund_dt_params_reverence);
        referenceParamOptions = getResources().getStringArray(R.array.ifund_dt_params_reverence_params);
        lineParamOptions = getResources().getStringArray(R.array.ifund_dt_params_line_params);
        lineOptions = getResources().getStringArray(R.array.ifund_dt_params_line);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is kept when the view is recreated. Returning it early skips rebinding and
        // avoids sending a second yield request.
        if (!Utils.isRootViewNULL(mRootView)) {
            return mRootView;
        }
        mRootView = inflater.inflate(R.layout.ifund_dt_high_rank_setting_fragment, null);

        bindViews();

        initTitleTable();

        bindClickListeners();

        initParamPicker();

        // Must run after bindViews, because it writes into the text views that bindViews looks up.
        updateParamTexts();

        loadYieldData();

        return mRootView;
    }

    private void updateParamTexts() {
        lineParams.setText(lineOptions[lineIndex]);
        referenceParams.setText(referenceOptions[referenceIndex]);
    }

    private void loadYieldData() {
        // Only the code is inserted into the request path; every other path segment is fixed.
        String url = Utils.getIfundHangqingUrl(String.format("/interface/fund/dtinfo/%s/0/0/0/0/0/0/0/0/0/1", code));
        VolleyUtils.get().tag(mRequestObjectTag).url(url).build().execute(new JsonCallback() {
            @Override
            public void onBefore() {
                super.onBefore();
                // Shows the progress dialog before the request; onAfter dismisses it.
                showTradeProcessDialog(null, null);
            }

            @Override
            public void onSuccess(Object response) {
                handleResponse((JSONObject) response);
            }

            void handleResponse(JSONObject response) {
                JSONObject error = response.optJSONObject("error");
                String msg = error.optString("msg");
                String id = error.optString("id");
                // Only an error id of "0" counts as success. Any other id passes the server's
                // message to dealWithDataError.
                if (!"0".equals(id)) {
                    dealWithDataError(msg);
                } else {
                    JSONObject jsonObject = response.optJSONObject("data");
                    // yieldInfo has to be stored first, because refreshYieldTable returns without
                    // drawing while it is null.
                    yieldInfo = FundYieldInfo.parse(jsonObject);
                    refreshYieldTable();
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                dismissTradeProcessDialog();
            }

            @Override
            public void onError(Exception e) {
                // A network failure uses the no-argument form, since there is no server message to
                // show.
                dealWithDataError();
            }
        });
    }

    private void bindViews() {
        referenceParamsLayout = (RelativeLayout) mRootView.findViewById(R.id.reference_params_layout);
        lineParamsLayout = (RelativeLayout) mRootView.findViewById(R.id.line_params_layout);
        referenceParams = (TextView) mRootView.findViewById(R.id.reference_params);
        lineParams = (TextView) mRootView.findViewById(R.id.line_params);
        titleTable = (TableView) mRootView.findViewById(R.id.table_title_layout);
        yieldTable = (TableView) mRootView.findViewById(R.id.table_yeild_layout);
        titleBar = (TitleBar) mRootView.findViewById(R.id.title_bar);

        titleBar.setLeftBtnOnClickListener(this);
    }

    /**
     * A single header row with three column titles (period, normal, smart), in the same column
     * order as the rows built in refreshYieldTable.
     */
    private void initTitleTable() {
        ArrayList<ArrayList<String>> dataList = new ArrayList<ArrayList<String>>();
        ArrayList<String> rowData1 = new ArrayList<String>();
        rowData1.add(getString(R.string.ifund_personal_time_str));
        rowData1.add(getString(R.string.ifund_normal_dt));
        rowData1.add(getString(R.string.ifund_smart_dt));

        dataList.add(rowData1);
        titleTable.setRowsData(dataList);
    }

    /**
     * This rebuilds all four rows for the current pair of indices. It does nothing until yieldInfo
     * is set by a successful load.
     */
    private void refreshYieldTable() {
        if (yieldInfo == null) {
            return;
        }
        ArrayList<ArrayList<String>> dataList = new ArrayList<ArrayList<String>>();
        // For example, if referenceParamOptions[1] is "a" and lineParamOptions[2] is "b", the key
        // is "a_b".
        String key = referenceParamOptions[referenceIndex] + '_' + lineParamOptions[lineIndex];
        // Each redraw passes forParams the source data held by the current yieldInfo together with
        // the new key, and keeps the result for the getters below.
        yieldInfo = FundYieldInfo.forParams(yieldInfo.getSourceData(), yieldInfo, key);
        ArrayList<String> rowData1 = new ArrayList<String>();
        // Each row holds a period label, then the normal value, then the smart value.
        rowData1.add(getString(R.string.ifund_fund_year));
        rowData1.add(formatPercent(yieldInfo.getNormalOneYear()));
        rowData1.add(formatPercent(yieldInfo.getSmartOneYear()));
        dataList.add(rowData1);

        ArrayList<String> rowData2 = new ArrayList<String>();
        rowData2.add(getString(R.string.ifund_fund_two_year));
        rowData2.add(formatPercent(yieldInfo.getNormalTwoYear()));
        rowData2.add(formatPercent(yieldInfo.getSmartTwoYear()));
        dataList.add(rowData2);

        ArrayList<String> rowData3 = new ArrayList<String>();
        rowData3.add(getString(R.string.ifund_fund_three_year));
        rowData3.add(formatPercent(yieldInfo.getNormalThreeYear()));
        rowData3.add(formatPercent(yieldInfo.getSmartThreeYear()));
        dataList.add(rowData3);

        ArrayList<String> rowData4 = new ArrayList<String>();
        rowData4.add(getString(R.string.ifund_fund_five_year));
        rowData4.add(formatPercent(yieldInfo.getNormalFiveYear()));
        rowData4.add(formatPercent(yieldInfo.getSmartFiveYear()));
        dataList.add(rowData4);
        yieldTable.setRowsData(dataList);
    }

    private String formatPercent(String percent) {
        // When Utils.isEmpty reports the value as empty, the cell shows "--" instead of a
        // percentage.
        if (Utils.isEmpty(percent)) {
            return "--";
        }
        return Utils.appendPercentStr(percent);
    }

    private void bindClickListeners() {
        referenceParamsLayout.setOnClickListener(this);
        lineParamsLayout.setOnClickListener(this);
    }

    private void initParamPicker() {
        paramPicker = new ParamPickerDialog(getContext());
        // Selections come back through onPickerSelected on this fragment.
        paramPicker.setPickerCallback(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.reference_params_layout) {
            // Select type 1 marks a reference pick and type 2 a line pick. These numbers must
            // match the cases in onPickerSelected.
            paramPicker.setOptions(referenceIndex, 1, referenceOptions);
            paramPicker.show();
        } else if (id == R.id.line_params_layout) {
            paramPicker.setOptions(lineIndex, 2, lineOptions);
            paramPicker.show();
        } else if (id == R.id.left_btn) {
            // The title bar's left button, wired up in bindViews, goes through the same back
            // handling, so the listener is notified there as well.
            onBackPressed();
        }
    }

    @Override
    public boolean onBackPressed() {
        super.onBackPressed();
        // Indices are passed with the line index first, then the reference index, matching the
        // interface's parameter order.
        paramsChangedListener.onParamsChanged(lineIndex, referenceIndex);
        return true;
    }


    @Override
    public void onPickerSelected(int selectType, int newPosition, String content) {
        // 1: 参考参数, 2: 线参数
        switch (selectType) {
            case 1:
                // The label always updates. If no load has succeeded yet, the table redraw that
                // follows does nothing.
                referenceIndex = newPosition;
                referenceParams.setText(content);
                refreshYieldTable();
                break;
            case 2:
                lineIndex = newPosition;
                lineParams.setText(content);
                refreshYieldTable();
                break;
        }
    }

    /**
     * Must be set before the user leaves the page, because onBackPressed calls this listener
     * directly.
     */
    public void setOnParamsChangedListener(OnParamsChangedListener paramsChangedListener) {
        this.paramsChangedListener = paramsChangedListener;
    }

    public interface OnParamsChangedListener {
        public void onParamsChanged(int lineIndex, int referenceIndex);
    }
}
