/*
 * Signs outgoing request parameters, checks the signature on server responses, and stores the
 * signed-in user's uid and token in a private flag file. In both directions the keys are sorted
 * case-insensitively, each key is joined with its value, Api.signKey is appended, and the text is
 * digested with DataUtils.md5String. verifyResponse also appends the user token for responses that
 * carry uid, and on a signature-error flag it wipes the stored user through clearUserInfo.
 * saveUserToFile writes uid and token pairs into .mmMovieUser.flag, and readUserFlag and
 * loadUserFromFile read them back into Env.userInfo.
 */
package movie.coolsoft.com.manmlib.utils;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import movie.coolsoft.com.manmlib.Config;
import movie.coolsoft.com.manmlib.api.Api;
import movie.coolsoft.com.manmlib.env.Env;
import movie.coolsoft.com.manmlib.models.UserInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SafeUtils {

    public static String signParams(Object... objects) {
        HashMap params = new HashMap();
        // With no arguments, the output holds a single sign field: the digest of the key alone.
        if (objects.length == 0) {
            params.put("sign", DataUtils.md5String(Api.signKey));
            String paramString = toJson(params);
            return paramString;
        } else {
            // Only the first argument is used. It must be a HashMap with String keys; any other
            // key type throws ClassCastException.
            HashMap oldParams = (HashMap) objects[0];
            ArrayList list = new ArrayList();
            for (Object key : oldParams.keySet())
                list.add((String) key);
            Collections.sort(list, String.CASE_INSENSITIVE_ORDER);
            StringBuffer sb = new StringBuffer();
            for (String key : (ArrayList<String>) list) {
                // Example: {b=2, A=1} sorts to A, b and signs A1b2 followed by the key. A null
                // value is written into the text as null.
                sb.append(key).append(oldParams.get(key));
                params.put(key, oldParams.get(key));
            }
            String sign = DataUtils.md5String(sb.append(Api.signKey).toString());
            // A sign entry supplied by the caller is included in the signed text and then replaced
            // here.
            params.put("sign", sign);
            String paramString = toJson(params);
            return paramString;
        }
    }

    private static String toJson(HashMap params) {
        String jsonStr = "{";
        // Entries come out in HashMap iteration order, not signing order. Every value, numbers
        // included, is written as a quoted string.
        for (Map.Entry entry : (Set<Map.Entry>) params.entrySet()) {
            jsonStr = jsonStr + JSONObject.quote(String.valueOf(entry.getKey())) + ":";
            jsonStr = jsonStr + JSONObject.quote(String.valueOf(entry.getValue())) + ",";
        }
        // Drops the trailing comma. An empty map has no comma, so substring(0, -1) would throw;
        // signParams avoids this by adding sign in both branches.
        jsonStr = jsonStr.substring(0,jsonStr.lastIndexOf(","))+"}";
        Log.d("URLManager","json:"+jsonStr);
        return jsonStr;
    }

    public static String verifyResponse(String response, int type) {
        // Returned in place of the response whenever a check fails.
        String errorResponse = "{\"error\":1}";
        JSONObject jo = null;
        StringBuffer params = new StringBuffer();
        HashMap oldParams = new HashMap();
        try {
            // Only top-level names are collected, and invalid JSON is rejected at once.
            JSONArray names = new JSONObject(response).names();
            for (int i = 0; names != null && i < names.length(); i++)
                oldParams.put(names.getString(i), "");
        } catch (JSONException e) {
            return errorResponse;
        }
        ArrayList list = new ArrayList();
        for (Object key : oldParams.keySet()){
            // The sign field itself is left out of the signed text.
            if (!((String) key).equals("sign"))
                list.add((String) key);
        }
        Collections.sort(list, String.CASE_INSENSITIVE_ORDER);
        String responseSign = "";
        for (String key : (ArrayList<String>) list) {
            try {
                // The response is parsed again on each pass. If there are no keys besides sign,
                // the loop never runs, jo stays null and responseSign stays empty.
                jo = new JSONObject(response);
                responseSign = jo.optString("sign");
                String responseError = jo.optString("error");
                String isSignError = jo.optString("issignerror");
                // issignerror is itself a key, so this branch fires on the first pass. It captures
                // the old phone and nickname, clears local user data, resets Env.userInfo and
                // requests a temporary user.
                if(isSignError != null && isSignError.equals("1")){
                    errorResponse = "{\"error\":1,\"issignerror\":1,\"phone\":\"" + Env.userInfo.phone + "\",\"nickname\":\""+ SharedPrefUtils.getString("nickname","")+"\"}";
                    SafeUtils.clearUserInfo();
                    Env.userInfo = new UserInfo();
                    Config.getInstance().getTempUserInfo();
                    return errorResponse;
                }
                // optString returns an empty string for absent fields, so a response that lacks
                // sign or carries error 1 is rejected.
                if (!responseError.equals("1") && responseSign != null && !responseSign.equals("")) {
                    Object value = jo.get(key);
                    // Nested objects and arrays contribute only their key, while scalars add both
                    // key and value. For example, {a:1, B:x} signs a1Bx followed by the key.
                    if (value instanceof JSONObject) {
                        params.append(key);
                    } else if (value instanceof JSONArray) {
                        params.append(key);
                    } else {
                        params.append(key).append(value);
                    }
                } else {
                    return errorResponse;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        params.append(Api.signKey);
        // The token joins the text only when the response has uid and type is not 2, 107 or 109.
        if (jo != null && jo.has("uid")&& type != 2 && type != 109 && type != 107) {
            String token = Env.userInfo.token;
            if (token != null && !token.equals(""))
                params.append(token);
        }
        String mySign = DataUtils.md5String(params.toString());
        // Any mismatch, including an empty responseSign, returns the error object instead of the
        // response.
        if (!responseSign.equals(mySign)) {
            return errorResponse;
        }
        return response;
    }

    private static String readUserFlag() {
        String s = "";
        // Uses Config's context, whereas saveUserToFile and clearUserInfo use Env.context; all
        // three build the same file name.
        String path = Config.getInstance().mContext.getFilesDir().getPath() + "/.mmMovieUser.flag";
        Log.d("SafeUtils","userPathExternal:"+path);
        File file = new File(path);
        try {
            if (file.exists()) {
                FileInputStream fis = new FileInputStream(file);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int len = 0;
                while ((len = fis.read(buffer)) != -1) {
                    baos.write(buffer, 0, len);
                }
                byte[] data = baos.toByteArray();
                // The whole file is decoded as UTF-8. A missing file is created empty and gives an
                // empty string, and so does an IOException.
                s = new String(data, "utf-8");
                fis.close();
                baos.close();
            } else {// 如果不存在 就创建
                file.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return s;
    }

    public static HashMap<String,String> loadUserFromFile(){
        HashMap<String,String> params = new HashMap<String,String>();
        String userFlag = SafeUtils.readUserFlag();
        // An empty or missing file means there is no user, which is reported as uid 0.
        if(userFlag.equals("")){
            params.put("uid","0");
        }else{
            // The expected content is uid:42,token:abc, which yields {uid=42} and sets
            // Env.userInfo.uid and token; split drops the trailing empty piece.
            String[] userFlags = userFlag.split(",");
            for (String flag : userFlags){
                if(flag.contains("uid")){
                    // The value is everything after the first colon.
                    String value = flag.substring(flag.indexOf(":")+1,flag.length());
                    // saveUserToFile writes a null token as token:null, so this literal value
                    // clears the user data, reports uid 0 and stops the loop.
                    if(value.equals("null")){
                        SafeUtils.clearUserInfo();
                        params.put("uid","0");
                        break;
                    }else{
                        params.put("uid",value);
                        Env.userInfo.uid = value;
                    }
                }
                if(flag.contains("token")){
                    String value = flag.substring(flag.indexOf(":")+1,flag.length());
                    if(value.equals("null")){
                        SafeUtils.clearUserInfo();
                        params.put("uid","0");
                        break;
                    }else{
                        Env.userInfo.token = value;
                    }
                }
            }
        }
        return params;
    }

    public static void saveUserToFile(UserInfo userInfo){
        StringBuffer sb = new StringBuffer();
        // Nothing is written without a uid, and any existing file is left as it is in that case.
        if (userInfo.uid != null && !userInfo.uid.equals("")){
            sb.append("uid:"+ userInfo.uid +",");
            sb.append("token:"+ userInfo.token+",");
            String str = sb.toString();
            //获取路径
            String path = Env.context.getFilesDir().getPath() + "/" + ".mmMovieUser.flag";
            File file = new File(path);
            try {
                if (!file.exists()) {
                    file.createNewFile();
                } else {
                    // Recreating the file discards earlier content before the write.
                    file.delete();
                    file.createNewFile();
                }
                FileOutputStream fout = null;
                fout = new FileOutputStream(file);
                try {
                    // Bytes are encoded in the platform default charset, whereas readUserFlag
                    // decodes them as UTF-8.
                    byte[] sb_b = str.getBytes();
                    fout.write(sb_b);
                } finally {
                    fout.close();
                }
            } catch(Exception e ){
                Log.e("SafeUtils","exception",e);
            }
        }
    }

    public static void clearUserInfo(){
        // Marks the session as temporary and blanks the profile fields. Env.userInfo is not reset
        // here; verifyResponse resets it separately.
        SharedPrefUtils.putString("istmpuser", "1");
        SharedPrefUtils.putString("phone", "");
        SharedPrefUtils.putString("status", "");
        SharedPrefUtils.putString("nickname", "");
        SharedPrefUtils.putString("headimage", "");
        String path = Env.context.getFilesDir().getPath() + "/" + ".mmMovieUser.flag";
        File file = new File(path);
        // Once the flag file is deleted, loadUserFromFile reports uid 0.
        if(file.exists()){
            file.delete();
        }
    }
}
