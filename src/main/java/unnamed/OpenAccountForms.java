package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.evtanix.android.bank.util.Utils;
import com.evtanix.android.bank.util.network.VolleyUtils;
import com.evtanix.android.bank.util.network.callback.JsonCallback;
import com.evtanix.android.fundtrade.obj.OpenAccountBean;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The form of an account-opening or card request as the trade server takes it: what the customer
 * typed (name, ID number, phone, the trade password as PasswordEncryptor gives it), the card
 * (bank, number, the phone the bank has, city) and the steps' keys (customer id, serial number,
 * seq); empty values are left out.
 */
final class OpenAccountForms {
    private OpenAccountForms() {
    }

    static Map<String, String> of(Context context, OpenAccountBean bean) {
        Map<String, String> params = new HashMap<String, String>();
        put(params, "name", bean.getName());
        put(params, "certificateNo", bean.getIdCard());
        put(params, "mobileTelNo", bean.getTel());
        if (!Utils.isTextNull(bean.getPassword())) {
            params.put("tradePassword", PasswordEncryptor.encrypt(bean.getPassword()).toUpperCase(Locale.getDefault()));
        }
        put(params, "custId", bean.getCustId());
        put(params, "appSheetSerialNo", bean.getAppSheetSerialNo());
        put(params, "seq", bean.getSeq());
        if (bean.getBankInfo() != null) {
            put(params, "bankCode", bean.getBankCode());
            put(params, "bankName", bean.getBankInfo().getBankName());
        }
        put(params, "bankAccount", bean.getBankIdCard());
        put(params, "bankMobile", bean.getBankTel());
        put(params, "city", bean.getCityName());
        put(params, "branchBank", bean.getBranchBank());
        put(params, "operator", Utils.getOperatorId(context));
        Utils.putKeys(params, context);
        return params;
    }

    static void put(Map<String, String> params, String key, String value) {
        if (!Utils.isTextNull(value)) {
            params.put(key, value);
        }
    }

    /**
     * Posts the form of the bean to the trade server's path; the answer's JSON, or the failure's
     * message (the general network message when it has none).
     */
    static void post(Context context, String path, OpenAccountBean bean, Object tag,
                     final DataCallback<JSONObject> callback) {
        VolleyUtils.post().tag(tag).url(Utils.getIfundTradeUrl(path))
                .params(of(context, bean)).build().execute(new JsonCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        callback.onSuccess((JSONObject) result);
                    }

                    @Override
                    public void onError(Exception e) {
                        callback.onFailure(e == null || Utils.isTextNull(e.getMessage())
                                ? "网络不给力，请稍后重试" : e.getMessage());
                    }
                });
    }

    /** The bean a page of the flow was given ("open_account_bean"), or a new one. */
    static OpenAccountBean beanOf(Bundle arguments) {
        OpenAccountBean bean = arguments == null ? null : (OpenAccountBean) arguments.getParcelable("open_account_bean");
        return bean == null ? new OpenAccountBean() : bean;
    }

    /** The flow a page of it was opened in ("process"), or "". */
    static String processOf(Bundle arguments) {
        return arguments == null ? "" : arguments.getString("process", "");
    }
}
