package unnamed;

import android.content.Context;

import com.evtanix.android.bank.util.Utils;
import com.evtanix.android.fundtrade.obj.OpenAccountBean;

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
        put(params, "bankCode", bean.getBankCode());
        put(params, "bankName", bean.getBankInfo() == null ? null : bean.getBankInfo().getBankName());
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
}
