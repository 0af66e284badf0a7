/*
 * Adds a new passenger or edits an existing one, depending on whether a passenger bean arrives in
 * the intent. onCreate reads the extras, fills the form in edit mode and calls updateCertView,
 * which shows or hides the birthday row for the current certificate type. submit validates the
 * form in a fixed order and derives the date of birth, then calls savePassenger. savePassenger and
 * deletePassenger either change a temporary passenger locally or call the contact API
 * asynchronously; each path posts an EditPassengerEvent and finishes. The start overloads build
 * the intent with the same extra keys that onCreate reads.
 */
package com.valdavel.dit.air.activity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.valdavel.dit.R;
import com.valdavel.dit.air.bean.AirPassengerBen;
import com.valdavel.dit.air.constans.AirApi;
import com.valdavel.dit.air.event.EditPassengerEvent;
import com.valdavel.dit.application.LNApplication;
import com.valdavel.dit.base.BaseActivity;
import com.valdavel.dit.common.utils.DatePickerDialogFragment;
import com.valdavel.dit.common.utils.DateUtils;
import com.valdavel.dit.common.utils.StringUtils;
import com.valdavel.dit.common.utils.ViewUtils;
import com.valdavel.dit.common.widget.TopbarLayout;
import com.valdavel.dit.prefs.PreferenceUtils;
import com.valdavel.dit.http.ApiClient;
import com.valdavel.dit.http.RequestFactory;

import java.io.IOException;
import java.util.Calendar;
import java.util.TreeMap;

/**
 * 新增乘机人页面 </br>
 * 不传passenger则是新增，传来则是编辑。</br>
 * 如果该乘机人不是临时乘机人，则请求更新数据接口，否则是本地更新</br>
 */

public class AddPassengerActivity extends BaseActivity implements DatePickerDialog.OnDateSetListener, TopbarLayout.TopbarOptCallback {

    /**
     * Request code for SelectCertActivity; onActivityResult only applies a returned type when this
     * code matches.
     */
    public static final int REQUEST_SELECT_CERT = 0xc7;
    public static final String EXTRA_PASSENGER_BEAN = "extra_passenger_bean";
    public static final String EXTRA_IS_FROM_PRE_ORDER = "extra_is_from_pre_order";
    /**
     * Null means add mode; in edit mode it is the bean edited in place or sent by id to the
     * server.
     */
    private AirPassengerBen passenger;
    /**
     * isEditing is set only in onCreate, as passenger != null; isFromPreOrder is passed unchanged
     * into every EditPassengerEvent this screen posts.
     */
    private boolean isEditing,isFromPreOrder;
    /**
     * The door-ticket flag changes hints and the delete prompt, hides the expense row and skips
     * the infant check in submit.
     */
    private boolean isFromDoorTicket;
    @Bind(R.id.air_topbar)
    TopbarLayout mAirTopbar;
    @Bind(R.id.et_name)
    EditText mEtName;
    @Bind(R.id.tv_cert_type)
    TextView mTlCertType;
    @Bind(R.id.et_cert_no)
    EditText mEtCertNo;
    @Bind(R.id.tv_birthday)
    TextView mTvBirthday;
    @Bind(R.id.tv_phone)
    TextView mEtPhone;
    @Bind(R.id.rl_birthday)
    RelativeLayout mRlBirthday;
    @Bind(R.id.rl_delete)
    RelativeLayout mRlDelete;

    /**
     * Types 1 and 9 take the birth date from the certificate number; every other type needs a
     * picked birthday.
     */
    private int certType = 1; // 默认乘机人证件

    @Override
    protected void onCreateView() {
        setContentView(R.layout.air_activity_add_passenger);
    }

    // ///////////////正常初始化///////////////////

    @OnClick({R.id.rl_cert_type, R.id.tv_birthday, R.id.tv_next, R.id.rl_delete,R.id.rl_expense})
    public void onClick(View v) {
        // Clicks inside the ViewUtils fast-click window are ignored, on top of the binder's
        // debouncing.
        if (ViewUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.rl_cert_type:
                // Passes the current type so the picker can mark it; the choice returns as
                // "result_cert_data".
                Intent selectCert = new Intent(v.getContext(), SelectCertActivity.class);
                selectCert.putExtra("extra_cert_type", certType);
                startActivityForResult(selectCert, REQUEST_SELECT_CERT);
                break;
            case R.id.tv_birthday:
                // The current birthday text is handed over so the picker opens on that date.
                String date = mTvBirthday.getText().toString();
                showBirthdayPicker(date);
                break;
            case R.id.tv_next:
                submit();
                break;
            case R.id.rl_delete:
                // Deletion runs only after the positive button of this confirmation dialog is
                // pressed.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(isFromDoorTicket?"确定删除出行人":"确定删除乘机人")
                        .setNegativeButton("", null)
                        .setPositiveButton("", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                deletePassenger();
                            }
                        });
                AlertDialog dialog = builder.create();
                dialog.show();
                break;
            case R.id.rl_expense:
                startActivity(new Intent(this,NameTipsActivity.class));
                overridePendingTransition(R.anim.slide_in_bottom,R.anim.activity_static);
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAirTopbar.setTopbarOptListener(this);
        // getParcelableExtra returns null when the extra is absent, which selects add mode below.
        passenger = getIntent().getParcelableExtra(EXTRA_PASSENGER_BEAN);
        isFromPreOrder = getIntent().getBooleanExtra(EXTRA_IS_FROM_PRE_ORDER, false);
        isFromDoorTicket = getIntent().getBooleanExtra("extra_is_from_door_ticket", false);

        if (passenger == null) {
            isEditing = false;
        } else {
            // Edit mode reveals the delete row, which stays hidden in add mode.
            mAirTopbar.setTitle("");
            ViewUtils.show(mRlDelete);
            isEditing = true;

            // certType is copied before updateCertView runs, so the birthday row and the hint
            // match the edited passenger.
            certType = passenger.getCertType();
            mEtName.setText(passenger.getName());
            if (!TextUtils.isEmpty(passenger.getName())) {
                // Puts the cursor after the existing name; the length is read only when a name is
                // present.
                mEtName.setSelection(passenger.getName().length());
            }
            mEtCertNo.setText(passenger.getCertNo());
            mTvBirthday.setText(passenger.getBornDate());
            mEtPhone.setText(passenger.getPhone());
        }

        // init views by cert type
        updateCertView();

        // Door-ticket mode overrides the hints and titles after updateCertView has set its own
        // hint.
        if(isFromDoorTicket){
            mEtName.setHint("");
            mEtCertNo.setHint("");
            mEtPhone.setHint("");
            ViewUtils.hide(findViewById(R.id.rl_expense));
            if(passenger == null){
                    mAirTopbar.setTitle("");
            }else{
                mAirTopbar.setTitle("");
            }
        }
    }

    @Override
    protected boolean initData() {
        return false;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected boolean isCountFragment() {
        return false;
    }

    /**
     * Converts the date text to millis with DateUtils.toMillis and splits it into Calendar fields
     * for the dialog fragment.
     */
    private void showBirthdayPicker(String date) {
        Calendar target = Calendar.getInstance();
        if (TextUtils.isEmpty(date)) {
            target.setTimeInMillis(DateUtils.toMillis(""));
        } else {
            target.setTimeInMillis(DateUtils.toMillis(date));
        }
        Bundle args = new Bundle();
        args.putInt("Year", target.get(Calendar.YEAR));
        // Calendar.MONTH is zero-based, which matches DatePicker; onDateSet adds one back.
        args.putInt("Month", target.get(Calendar.MONTH));
        args.putInt("Day", target.get(Calendar.DAY_OF_MONTH));

        DatePickerDialogFragment fragment = new DatePickerDialogFragment();
        fragment.setArguments(args);
        fragment.show(getSupportFragmentManager(), "fragment_date_picker");
    }

    /**
     * Checks run in order: name, certificate number, phone, then birth date. The first failure
     * shows a message and returns without saving.
     */
    private void submit() {

        final String name = mEtName.getText().toString();
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(LNApplication.getAppContext(), "", Toast.LENGTH_SHORT).show();
            return;
        }
        // A name with special characters or a space is replaced in the field by the cleaned text,
        // and a dialog explains the change. Nothing is saved, so the user must press next again.
        if (StringUtils.hasSpecialChars(name) || name.contains(" ")) {
            String trim = StringUtils.removeSpecialChars(name);
            mEtName.setText(trim);
            mEtName.setSelection(trim.length());

            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("中文姓名不需要特殊符号，已为您直接删除")
                    .setPositiveButton("", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            AlertDialog dialog = builder.create();
            dialog.show();
            return;
        }

        // The certificate number is trimmed before it is validated and before it is used to derive
        // the birth date.
        String cert = mEtCertNo.getText().toString().trim();
        if (TextUtils.isEmpty(cert)) {
            Toast.makeText(LNApplication.getAppContext(), "", Toast.LENGTH_SHORT).show();
            return;
        }
        if (StringUtils.isInvalidCertNo(cert)) {
            Toast.makeText(LNApplication.getAppContext(), "", Toast.LENGTH_SHORT).show();
            return;
        }

        String phone = mEtPhone.getText().toString().trim();
        // An empty phone passes here; savePassenger rejects it later when editing.
        if (!TextUtils.isEmpty(phone) && !StringUtils.isValidPhone(phone)) {
            Toast.makeText(LNApplication.getAppContext(), "手机号输入错误", Toast.LENGTH_SHORT).show();
            return;
        }

        // 如果证件类型为身份证、户口簿，由身份证号获取用户出生日期
        String dob;
        // For types 1 and 9, a number that passes isValidCertNo holds the birth date in characters
        // 7 to 14; if those are 19900307, dob becomes 1990-03-07.
        if (certType == 1 || certType == 9) {
            if (!StringUtils.isValidCertNo(cert)) {
                Toast.makeText(LNApplication.getAppContext(), "请输入有效证件号", Toast.LENGTH_SHORT).show();
                return;
            }
            String year = cert.substring(6, 10);
            String month = cert.substring(10, 12);
            String day = cert.substring(12, 14);
            dob = year + "-" + month + "-" + day;
            // Any exception from isInfant is printed and ignored, so the passenger is still saved.
            try {
                // Passengers younger than two, measured against PreOrderActivity.referenceDate,
                // are rejected except in door-ticket mode.
                if(!isFromDoorTicket && DateUtils.isInfant(dob,PreOrderActivity.referenceDate)){
                    Toast.makeText(LNApplication.getAppContext(), "暂不支持添加小于2岁婴儿乘机", Toast.LENGTH_SHORT).show();
                    return;
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            savePassenger(name,cert, dob, phone);
            return;
        }
        // Other certificate types rely on the birthday chosen in the picker, which onDateSet
        // writes in the same yyyy-MM-dd form.
        dob = mTvBirthday.getText().toString().trim();
        if (TextUtils.isEmpty(dob)) {
            Toast.makeText(LNApplication.getAppContext(), "请选择出生日期", Toast.LENGTH_SHORT).show();
            return;
        }
        if(!isFromDoorTicket && DateUtils.isInfant(dob,PreOrderActivity.referenceDate)) {
            Toast.makeText(LNApplication.getAppContext(), "暂不支持添加小于2岁婴儿乘机", Toast.LENGTH_SHORT).show();
        } else {
            savePassenger(name,cert, dob, phone);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without data is ignored, leaving certType unchanged.
        if (data == null) {
            return;
        }
        if (requestCode == REQUEST_SELECT_CERT) {
            int result = data.getIntExtra("result_cert_data", 0);
            // Only a positive type is applied; 0 is the fallback when the extra is missing.
            if (result > 0) {
                certType = result;
                updateCertView();
            }
        }
    }

    /**
     * Keeps the form consistent with certType: the birthday row is gone for types 1 and 9, and the
     * label and hint follow the type.
     */
    public void updateCertView() {
        if (certType == 1 || certType == 9) {
            ViewUtils.gone(mRlBirthday);
        } else {
            ViewUtils.show(mRlBirthday);
        }
        mTlCertType.setText(getCertTypeName(certType));
        if (certType == 9) {
            mEtCertNo.setHint("户口簿中的身份证号码");
        } else {
            mEtCertNo.setHint(isFromDoorTicket?"":"与乘客证件一致");
        }
    }

    // ///////////////正常初始化///////////////////


    // ///////////////中间结果处理区///////////////////

    @Override
    public void onBackOpt() {
        finish();
    }


    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        // DatePicker months are zero-based, so one is added and month and day are zero-padded;
        // year 1990, month 2, day 7 gives 1990-03-07.
        String m = "";
        String d = "";
        month += 1;
        if (month < 10) {
            m = "0" + month;
        } else m = month + "";
        if (day < 10) {
            d = "0" + day;
        } else d = day + "";

        mTvBirthday.setText(year + "-" + m + "-" + d);
    }


    // ///////////////中间结果处理区///////////////////


    // ///////////////最终结果处理区///////////////////

    public static String getCertTypeName(int type) {
        // Maps the type codes 1 to 4 and 7 to 11 to their labels; any other code, such as 5,
        // returns the initial value unchanged.
        String name = "";
        switch (type) {
            case 1:
                name = "";
                break;
            case 2:
                name = "";
                break;
            case 3:
                name = "";
                break;
            case 4:
                name = "";
                break;
            case 7:
                name = "";
                break;
            case 8:
                name = "";
                break;
            case 9:
                name = "";
                break;
            case 10:
                name = "";
                break;
            case 11:
                name = "";
                break;
            default:
                break;
        }
        return name;
    }

    /**
     * 保存乘机人
     */
    private void savePassenger(String name, String cert, String dob, String phone) {
        // TreeMap keeps the request parameters sorted by key when they are passed to
        // RequestFactory.
        TreeMap<String, String> params = new TreeMap<>();
        // Phone is optional when adding, but editing stops with a message if it is empty.
        if (!TextUtils.isEmpty(phone)) {
            params.put("phone", phone);
        }else if(isEditing){
            Toast.makeText(LNApplication.getAppContext(), "手机号不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (isEditing) { // 编辑
            // A temporary passenger never goes to the server: the bean is updated in place, the
            // concatenated fields are saved to preferences, the event is posted and the screen
            // closes.
            if (passenger.isTempCardInfo) { // 本地编辑
                passenger.setCertType(certType);
                passenger.setName(name);
                passenger.setCertNo(cert);
                passenger.setPhone(phone);
                passenger.setBornDate(dob);
                //缓存最新的乘机人信息
                String realName = certType + "" +name + "" + cert +""+phone+""+dob+"";
                PreferenceUtils.save("",realName);
                new EditPassengerEvent(isEditing, passenger,isFromPreOrder).postEvent();
                finish();
                return;
            }
            // A server-side edit adds the passenger id to the parameters and uses UPDATE_CONTACT
            // below.
            svProgressHUD.showWithStatus("");
            params.put("", passenger.getId() + "");
        } else { // 添加
            svProgressHUD.showWithStatus("");
        }
        params.put("name", name);
        params.put("certType", certType + "");
        params.put("certNo", cert);
        params.put("bornDate", dob);
        params.put("type", "7");
        // isEditing selects the update or create endpoint; the class's simple name is passed with
        // the request.
        Request request = isEditing ? RequestFactory.buildRequest(AirApi.UPDATE_CONTACT, params, getClass().getSimpleName()) : RequestFactory.buildRequest(AirApi.CREATE_CONTACT, params, getClass().getSimpleName());
        // The call is enqueued asynchronously, and success or failure is handled only in these
        // callbacks.
        ApiClient.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                handleFailure(e);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                handleCodeAndGetData(response, new ResponseCallback() {
                    @Override
                    public void onSuccessCode() {

                    }

                    @Override
                    public void onSuccessGetData(String contentStr) {
                        // The response body is parsed into a new bean. Only a non-null result
                        // posts the event, carrying the server's copy, and closes the screen;
                        // otherwise the screen stays open.
                        AirPassengerBen passengerBen = JSONObject.parseObject(contentStr,
                                AirPassengerBen.class);
                        if(passengerBen != null){
                            //更新成功
                            new EditPassengerEvent(isEditing,passengerBen,isFromPreOrder).postEvent();
                            finish();
                        }
                    }

                    @Override
                    public void onNullData() {

                    }

                    @Override
                    public void onErrorCode(String errno, String errmsg) {

                    }
                });
            }
        });
    }

    /*******************
     * 删除乘机人
     ************************/
    private void deletePassenger() {
        // A temporary passenger is removed locally with no request: the preference string is built
        // from the bean's fields and the current certType, then the event is posted through its
        // passenger-first constructor.
        if (passenger.isTempCardInfo) {
            //缓存最新的乘机人信息
            String realName = certType + "" +passenger.getName() + "" + passenger.getCertNo() +""+passenger.getPhone()+""+passenger.getBornDate()+"";
            PreferenceUtils.save("",realName);
            new EditPassengerEvent(passenger, true,isFromPreOrder).postEvent();
            finish();
            return;
        }
        svProgressHUD.showWithStatus("");
        TreeMap<String, String> params = new TreeMap<>();
        params.put("", passenger.getId() + "");
        Request request = RequestFactory.buildRequest(AirApi.DELETE_CONTACT, params,
                getClass().getSimpleName());

        ApiClient.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                handleFailure(e);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // Deletion completes on the success code alone; no response data is read.
                handleCodeAndGetData(response, new ResponseCallback() {
                    @Override
                    public void onSuccessCode() {
                        new EditPassengerEvent(passenger, true,isFromPreOrder).postEvent();
                        finish();
                    }

                    @Override
                    public void onSuccessGetData(String contentStr) {

                    }

                    @Override
                    public void onNullData() {

                    }

                    @Override
                    public void onErrorCode(String errno, String errmsg) {

                    }
                });
            }
        });
    }

    /**
     * Defaults both flags to false; passing a null passenger opens the screen in add mode.
     */
    public static void start(Context context, AirPassengerBen passenger){
        start(context, passenger, false);
    }
    
    public static void start(Context context, AirPassengerBen passenger, boolean isFromPreOrder){
        start(context, passenger, isFromPreOrder, false);
    }

    public static void start(Context context, AirPassengerBen passenger, boolean isFromPreOrder, boolean isFromDoorTicket) {
        Intent intent = new Intent(context, AddPassengerActivity.class);
        intent.putExtra(EXTRA_PASSENGER_BEAN, passenger);
        intent.putExtra(EXTRA_IS_FROM_PRE_ORDER, isFromPreOrder);
        // This key must match the literal that onCreate reads, because no constant is shared for
        // it.
        intent.putExtra("extra_is_from_door_ticket",isFromDoorTicket);
        context.startActivity(intent);
    }

    // ///////////////最终结果处理区///////////////////


}
