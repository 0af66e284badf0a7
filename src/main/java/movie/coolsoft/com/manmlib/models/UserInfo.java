package movie.coolsoft.com.manmlib.models;

import org.json.JSONException;
import org.json.JSONObject;

/** The movie user: a temporary one ("istmpuser" "1") until a phone logs in. */
public class UserInfo {
    public String uid;
    public String phone;
    public String token;
    public String istmpuser;
    public String userStatus;

    /**
     * The user of an API answer, or its LoginError when the answer is an error ("error" 1, with
     * "issignerror" 1 when the sign did not match).
     */
    public static Object parser(String json) {
        UserInfo info = new UserInfo();
        try {
            JSONObject obj = new JSONObject(json);
            if ("1".equals(obj.optString("error"))) {
                return LoginError.parser(json);
            }
            JSONObject user = obj.optJSONObject("user");
            if (user == null) {
                user = obj;
            }
            info.uid = user.optString("uid");
            info.phone = user.optString("phone");
            info.token = user.optString("token");
            info.istmpuser = user.optString("istmpuser", "1");
            info.userStatus = user.optString("status");
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return info;
    }
}
