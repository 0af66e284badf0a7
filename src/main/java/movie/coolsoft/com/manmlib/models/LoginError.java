/*
 * Holds a login error reply parsed from a JSON string; parser never fills errorMsg, so it stays
 * null.
 */
package movie.coolsoft.com.manmlib.models;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginError {
    public String isSignError;
    /**
     * 手机号
     */
    public String errorPhone;
    /**
     * 错误编码
     */
    public String error;
    /**
     * 错误信息
     */
    public String errorMsg;
    /**
     * 昵称
     */
    public String nickName;

    /**
     * Always returns an instance. Invalid JSON leaves every field null, and a missing key becomes
     * an empty string.
     */
    public static LoginError parser(String content) {
        LoginError obj = new LoginError();
        try {
            JSONObject object = new JSONObject(content);
            obj.isSignError = object.optString("issignerror");
            obj.errorPhone = object.optString("phone");
            obj.error = object.optString("error");
            obj.nickName = object.optString("nickname");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }
}
