/*
 * Stand-in for the host app's gateway (com.valdavel.dit), its password changes: finding a card's
 * account and sending a code to its phone, checking that code, setting a new password once the
 * code was right, and changing the password with the old one (new passwords come AES-encrypted
 * with the app's key, as the app sends them); and the wallet's pay password, set once the code
 * sent to the token's user's phone was right. DitCoreEndpoints registers them.
 */
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Request;

final class DitCorePasswordEndpoints {
    /** The keys the app encrypts a new password with (reset, change). */
    static final String RESET_KEY = "AES_KEY_PLACEHOLDER";
    static final String CHANGE_KEY = "AES_KEY_16_CHARS";

    private DitCorePasswordEndpoints() {
    }

    static void register() {
        StubServer.route("/2.4/finance/pwd/find/getPsCode", DitCorePasswordEndpoints::sendResetCode);
        StubServer.route("/2.4/finance/pwd/find/checkCode", DitCorePasswordEndpoints::checkResetCode);
        StubServer.route("/2.4/finance/pwd/find/changePs", DitCorePasswordEndpoints::reset);
        StubServer.route("/1.0/user/change/ps", DitCorePasswordEndpoints::change);
        StubServer.route("/1.1/user/check/validate/sms", DitCorePasswordEndpoints::checkPhoneCode);
        StubServer.route("/1.0/user/set/payPwd", DitCorePasswordEndpoints::setPayPassword);
    }

    static String decrypt(String base64, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 16), "AES"));
        return new String(cipher.doFinal(Base64.getDecoder().decode(base64)), StandardCharsets.UTF_8);
    }

    /** Sends a code to the phone of the card (or phone) number; tells the phone, card and user id. */
    private static Reply sendResetCode(Request r) {
        Reply missing = r.require("cardNum");
        if (missing != null) {
            return missing;
        }
        JSONObject user = HostEndpoints.userByCardOrPhone(r.param("cardNum").trim());
        if (user == null) {
            return Reply.fail("1012", "卡号不存在");
        }
        StubServer.sendCode(user.getString("phone"));
        JSONObject data = new JSONObject(true);
        data.put("phone", user.get("phone"));
        data.put("cardNum", r.param("cardNum").trim());
        data.put("id", user.get("id"));
        return Reply.ok(data);
    }

    /** A right code lets the card's password be set once (list "pwdResets"). */
    private static Reply checkResetCode(Request r) {
        Reply missing = r.require("cardNum", "code");
        if (missing != null) {
            return missing;
        }
        JSONObject user = HostEndpoints.userByCardOrPhone(r.param("cardNum").trim());
        if (user == null || !StubServer.checkCode(user.getString("phone"), r.param("code"))) {
            return Reply.fail("1003", "验证码错误或已过期");
        }
        JSONObject reset = new JSONObject(true);
        reset.put("userId", user.get("id"));
        StubServer.list("pwdResets").add(reset);
        return Reply.ok(null);
    }

    /** Sets the new password of a card whose code was checked. */
    private static Reply reset(Request r) throws Exception {
        Reply missing = r.require("cardNum", "password");
        if (missing != null) {
            return missing;
        }
        JSONObject user = HostEndpoints.userByCardOrPhone(r.param("cardNum").trim());
        JSONObject reset = user == null ? null : StubServer.find("pwdResets", "userId", user.get("id"));
        if (reset == null) {
            return Reply.fail("1003", "请先验证手机");
        }
        StubServer.list("pwdResets").remove(reset);
        user.put("password", decrypt(r.param("password"), RESET_KEY));
        user.put("oldPs", false);
        return Reply.ok(null);
    }

    /** The token's user's new password, when oldPs is the present one's MD5. */
    private static Reply change(Request r) throws Exception {
        JSONObject user = StubServer.user(r);
        if (user == null) {
            return Reply.loggedOut();
        }
        Reply missing = r.require("oldPs", "newPs");
        if (missing != null) {
            return missing;
        }
        if (!HostEndpoints.md5(user.getString("password")).equalsIgnoreCase(r.param("oldPs"))) {
            return Reply.inputError("oldPs", "原密码错误");
        }
        user.put("password", decrypt(r.param("newPs"), CHANGE_KEY));
        user.put("oldPs", false);
        return Reply.ok(null);
    }

    /** A right code sent to the token's user's phone lets the pay password be set once (list "payPwdChecks"). */
    private static Reply checkPhoneCode(Request r) {
        JSONObject user = StubServer.user(r);
        if (user == null) {
            return Reply.loggedOut();
        }
        if (!StubServer.checkCode(user.getString("phone"), r.param("code"))) {
            return Reply.fail(HostEndpoints.WRONG_CODE, "验证码错误或已过期");
        }
        JSONObject check = new JSONObject(true);
        check.put("userId", user.get("id"));
        StubServer.list("payPwdChecks").add(check);
        return Reply.ok(null);
    }

    /** The token's user's pay password (as the cashiers send it), kept in "payPasswords" where their checks read it. */
    private static Reply setPayPassword(Request r) {
        JSONObject user = StubServer.user(r);
        if (user == null) {
            return Reply.loggedOut();
        }
        Reply missing = r.require("password");
        if (missing != null) {
            return missing;
        }
        JSONObject check = StubServer.find("payPwdChecks", "userId", user.get("id"));
        if (check == null) {
            return Reply.fail(HostEndpoints.WRONG_CODE, "请先验证手机");
        }
        StubServer.list("payPwdChecks").remove(check);
        JSONObject pwd = StubServer.find("payPasswords", "userId", user.get("id"));
        if (pwd == null) {
            pwd = new JSONObject(true);
            pwd.put("userId", user.get("id"));
            StubServer.list("payPasswords").add(pwd);
        }
        pwd.put("password", r.param("password"));
        user.put("hasPayPWD", true);
        return Reply.ok(null);
    }
}
