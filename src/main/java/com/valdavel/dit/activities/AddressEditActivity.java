/*
 * Screen for adding a new address or editing an existing one, chosen by the boolean "add" extra.
 * initView fills the form, from preferences in add mode or from the passed AddressInfo in edit
 * mode. It also prepares a three-level province/city/district picker whose choice lands in tvArea
 * and in the province, city and district fields. Saving requires all four values, converts the
 * region names to codes through resolveAreaCodes, and posts a sorted parameter map to the add or
 * modify endpoint. A successful add finishes with result 11, and a successful edit finishes with
 * result 10 plus the updated AddressInfo.
 */
package com.valdavel.dit.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.valdavel.dit.R;
import com.valdavel.dit.bus.RxBus;
import com.valdavel.dit.area.AddressCodeHelper;
import com.valdavel.dit.base.BaseActivity;
import com.valdavel.dit.beans.AddressInfo;
import com.valdavel.dit.config.ChinaAddress;
import com.valdavel.dit.events.AddressEvent;
import com.valdavel.dit.prefs.PreferenceUtils;
import com.valdavel.dit.http.ApiClient;
import com.valdavel.dit.http.RequestFactory;
import com.valdavel.dit.utils.LogUtils;
import com.valdavel.dit.utils.ToastUtils;

import java.io.IOException;
import java.util.TreeMap;

/**
 * 新增或修改地址界面
 */

public class AddressEditActivity extends BaseActivity {

    @Bind(R.id.address_tv)
    TextView tvArea;
    @Bind(R.id.address_edit_tv_title)
    TextView tvTitle;
    @Bind(R.id.address_et_name)
    EditText etName;
    @Bind(R.id.address_et_phone)
    EditText etPhone;
    @Bind(R.id.address_et_address)
    EditText etAddress;
    /**
     * Defaults to add mode; initView overwrites it from the "add" extra, which also defaults to
     * true when absent.
     */
    private boolean isAddMode = true;
    private OptionsPickerView pickerView;
    /**
     * Stays null in add mode. In edit mode it is the address being changed, and it is updated in
     * place after a successful save.
     */
    private AddressInfo addressInfo;
    /**
     * Region names that resolveAreaCodes turns into codes; they are set by the picker or seeded in
     * showPicker.
     */
    private String province;
    private String city;
    private String district;
    /**
     * Set by submitAdd so further save taps are ignored while a request is in flight. It is
     * cleared on a network failure or an error code so the user can retry.
     */
    private boolean isSubmitting = false;//是否在提交中

    @Override
    protected void initView() {
        isAddMode = getIntent().getBooleanExtra("add", true);
        if (isAddMode) {
            tvTitle.setText("新增地址");
            try {
                // Add mode prefills the contact fields from stored preferences; any exception here
                // is only printed, so the screen still opens.
                etName.setText(PreferenceUtils.getString("username"));
                etPhone.setText(PreferenceUtils.getString("user_phone"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Edit mode expects the caller to pass the address under "AddressInfo". Its area
            // string is in the comma-separated form that showPicker later splits.
            addressInfo = getIntent().getParcelableExtra("AddressInfo");
            etName.setText(addressInfo.getName());
            etPhone.setText(addressInfo.getPhone());
            etAddress.setText(addressInfo.getAddress());
            tvArea.setText(addressInfo.getArea());

        }
        ChinaAddress.init();
        pickerView = new OptionsPickerView<>(this);
        showPicker();

    }

    /**
     * 初始化地址选择器, 选中的地址显示到区域文本
     */
    private void showPicker() {

        // The three lists are nested by index: options2Items.get(i) holds the cities of province
        // i, and options3Items.get(i).get(i1) holds the districts of that city.
        pickerView.setPicker(ChinaAddress.options1Items, ChinaAddress.options2Items, ChinaAddress.options3Items, true);
        pickerView.setTitle("选择城市");
        pickerView.setCyclic(false, false, false);
        pickerView.setSelectOptions(0, 0, 0);

        //监听确定选择按钮
        pickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int i, int i1, int i2) {
                // Example: choosing indices (2, 1, 0) reads province 2, its city 1 and that city's
                // district 0. They are shown joined as "province,city,district", the same comma
                // form that is split below and sent as the area parameter.
                province = ChinaAddress.options1Items.get(i).getPickerViewText();
                city = ChinaAddress.options2Items.get(i).get(i1);
                district = ChinaAddress.options3Items.get(i).get(i1).get(i2);
                String area = province + "," + city + "," + district;
                tvArea.setText(area);
            }
        });

        pickerView.setCancelable(true);

        // Seeds the region names from the edited address. In add mode addressInfo is null, and an
        // area with fewer than three comma parts also fails; in either case the catch replaces all
        // three names with fixed defaults.
        try {
            String[] areas = addressInfo.getArea().split(",");
            province = areas[0];
            city = areas[1];
            district = areas[2];
        } catch (Exception e) {
            e.printStackTrace();
            province = "北京";
            city = "北京市";
            district = "东城区";
        }

    }

    @Override
    protected boolean initData() {
        return false;
    }

    @Override
    protected boolean isCountFragment() {
        return false;
    }

    @Override
    protected void onCreateView() {
        setContentView(R.layout.activity_edit_address);
    }

    @OnClick({R.id.ll_back, R.id.address_edit_bt_save, R.id.address_ll})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.address_ll:
                hideKeyboard();
                pickerView.show();
                break;
            case R.id.address_edit_bt_save:
                String name = etName.getText().toString().trim();
                String phone = etPhone.getText().toString().trim();
                String address = etAddress.getText().toString().trim();
                String area = tvArea.getText().toString();
                // Name, phone and address are trimmed before the emptiness check, but area is not.
                // Any empty value stops the save with a toast.
                if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(phone) && !TextUtils.isEmpty(address) && !TextUtils.isEmpty(area)) {
                    if (isAddMode) {
                        submitAdd(name, phone, address, area);
                    } else {
                        submitModify(name, phone, address, area);
                    }
                } else {
                    ToastUtils.show("请填写完整信息");
                }
                break;
        }
    }

    /**
     * Hides the soft keyboard by passing each of the three text fields' window tokens; failures
     * are printed and ignored.
     */
    private void hideKeyboard() {
        InputMethodManager methodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (methodManager.isActive()) {
            try {
                methodManager.hideSoftInputFromWindow(etName.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                methodManager.hideSoftInputFromWindow(etAddress.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                methodManager.hideSoftInputFromWindow(etPhone.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 提交添加的地址
     */
    private void submitAdd(final String name, final String phone, final String address, final String area) {
        // Re-entry guard: a second tap while a request is pending returns here without sending
        // anything.
        if (isSubmitting) {
            return;
        }
        isSubmitting = true;
        String[] codes = resolveAreaCodes();

        //put请求参数，排序
        TreeMap<Object, Object> params = new TreeMap<>();
        // TreeMap keeps its String keys in alphabetical order, so RequestFactory receives address,
        // area, cityCode, name, phone, provinceCode, townCode in that order.
        params.put("name", name);
        params.put("phone", phone);
        params.put("address", address);
        params.put("area", area);
        params.put("provinceCode", codes[0]);
        params.put("cityCode", codes[1]);
        params.put("townCode", codes[2]);
        Request request = RequestFactory.create(ApiClient.BASE_URL + "/1.0/user/add/address", params);
        ApiClient.getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                // A cancelled call reports the message "Canceled" and is only logged. Other
                // failures go to handleFailure and re-enable saving.
                if ("Canceled".equals(e.getMessage())) {
                    LogUtils.d("xxxxxxxxxxx request isCanceled return");
                } else {
                    handleFailure(e);
                    isSubmitting = false;
                }
            }

            @Override
            public void onResponse(Response response) throws IOException {
                handleCodeAndGetData(response, new ResponseCallback() {
                    @Override
                    public void onSuccessCode() {
                        // Result 11 matches AddressManageActivity.RESULT_RELOAD, which that screen
                        // answers by fetching the list again.
                        setResult(11);
                        AddressEditActivity.this.finish();
                    }

                    @Override
                    public void onSuccessGetData(String data) {

                    }

                    @Override
                    public void onNullData() {

                    }

                    @Override
                    public void onErrorCode(String code, String msg) {
                        // Only error codes re-enable saving here; on success the activity finishes
                        // instead.
                        isSubmitting = false;
                    }
                });

            }
        });
    }

    /**
     * 提交修改的地址
     */
    private void submitModify(final String name, final String phone, final String address, final String area) {
        String[] codes = resolveAreaCodes();
        // An empty province code from resolveAreaCodes stops the edit with a toast asking the user
        // to pick the region again.
        if (TextUtils.isEmpty(codes[0])) {
            ToastUtils.show("请重新选择省市区");
            return;
        }
        //put请求参数，排序
        TreeMap<Object, Object> params = new TreeMap<>();
        params.put("name", name);
        params.put("phone", phone);
        params.put("address", address);
        params.put("area", area);
        params.put("provinceCode", codes[0]);
        params.put("cityCode", codes[1]);
        params.put("townCode", codes[2]);
        // Edit requests add the id of the address being changed; otherwise the parameters are the
        // same as in submitAdd.
        params.put("id", String.valueOf(addressInfo.getId()));
        Request request = RequestFactory.create(ApiClient.BASE_URL + "/1.0/user/modify/address", params);
        ApiClient.getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                if ("Canceled".equals(e.getMessage())) {
                    LogUtils.d("xxxxxxxxxxx request isCanceled return");
                } else {
                    handleFailure(e);
                }
            }

            @Override
            public void onResponse(Response response) throws IOException {
                handleCodeAndGetData(response, new ResponseCallback() {
                    @Override
                    public void onSuccessCode() {
                        // The existing object is updated in place, sent back in the result intent
                        // under "AddressInfo", and posted as an AddressEvent of type 3.
                        addressInfo.setName(name);
                        addressInfo.setPhone(phone);
                        addressInfo.setAddress(address);
                        addressInfo.setArea(area);
                        Intent data = new Intent();
                        data.putExtra("AddressInfo", addressInfo);
                        RxBus.post(new AddressEvent(addressInfo, 3), AddressEvent.class);
                        // Result 10 matches AddressManageActivity.RESULT_EDITED, the code under
                        // which that screen replaces the list entry with the same id.
                        setResult(10, data);
                        AddressEditActivity.this.finish();
                    }

                    @Override
                    public void onSuccessGetData(String data) {

                    }

                    @Override
                    public void onNullData() {

                    }

                    @Override
                    public void onErrorCode(String code, String msg) {

                    }
                });

            }
        });
    }


    /**
     * Looks up codes level by level: the province under the fixed parent "1", the city under the
     * province's code, and the district under the city's code. Each lookup therefore depends on
     * the one before it. The array order matches the provinceCode, cityCode and townCode
     * parameters.
     */
    public String[] resolveAreaCodes() {
        String provinceCode = AddressCodeHelper.getCode(province, "1");
        String cityCode = AddressCodeHelper.getCode(city, provinceCode);
        String townCode = AddressCodeHelper.getCode(district, cityCode);
        LogUtils.d("provinceCode--" + provinceCode + "--" + cityCode + "--" + townCode);
        return new String[]{
                provinceCode,
                cityCode, townCode
        };
    }

}
