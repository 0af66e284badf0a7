/*
 * Turns raw JSON response strings into model objects and checks their signatures, both keyed by an
 * integer API command. createModel picks a parser for each command and otherwise passes the string
 * through, so callers get different types back. checkSign hands the response to
 * SafeUtils.verifyResponse and wraps the returned text with LoginError.parser. The generic list
 * helpers look up a static parser(JSONObject) method on the given class by reflection and call it
 * for each element. The helpers catch their JSON errors, print the stack trace and return a
 * default or partial value instead of throwing.
 */
package movie.coolsoft.com.manmlib.models;

import android.util.Log;

import java.lang.reflect.Method;
import java.util.ArrayList;

import movie.coolsoft.com.manmlib.utils.SafeUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public  class BeanFactory {
    private static final String TAG = "ModelFactory";
    // api commands whose responses have to be verified
    public static final int[] NEED_TO_CHECKED_API = {2, 109, 110, 18, 19, 113, 119, 20, 116, 5, 125, 126, 127, 128, 107,
            28, 30, 24, 25, 8, 32, 147};


    /**
     * The result type depends on the command. 1 gives the list parserListObject builds from the
     * "updateV2" array with UpdateItem. 2, 107 and 109 give whatever UserInfo.parser returns, 108
     * gives a boxed Integer status, and 164 gives PayResult.parse's result. Callers must cast to
     * match the command they sent.
     */
    public static Object createModel(int apiCmd, String json) {
        // commands without a parser return the raw response
        Object object = json;
        switch (apiCmd) {

            case 1:
                object = parserListObject(json, "updateV2", UpdateItem.class);
                break;
            case 2:
                object = UserInfo.parser(json);
                break;
            case 107:
                object = UserInfo.parser(json);
                break;
            case 108:
                // Boxed to Integer. A missing "status" and unparsable JSON both yield 0.
                object = getCode(json);
                break;
            case 109:
                object = UserInfo.parser(json);
                break;
            case 164:
                object = PayResult.parse(json);
                break;
            default:
                break;
        }
        return object;
    }

    /**
     * Every branch, including the default, calls SafeUtils.verifyResponse with the same command
     * value it was given, so the outcome depends only on json and apiCmd. The returned text is
     * then parsed into a LoginError.
     */
    public static LoginError checkSign(int apiCmd, String json) {
        String txt = "";
        switch (apiCmd) {
            case 2:
            case 109:
                txt = SafeUtils.verifyResponse(json, apiCmd);
                break;

            case 18:
                txt = SafeUtils.verifyResponse(json, 18);
                break;
            case 19:
                txt = SafeUtils.verifyResponse(json, 19);
                break;
            case 20:
                txt = SafeUtils.verifyResponse(json, 20);
                break;
            case 110:
                txt = SafeUtils.verifyResponse(json, 110);
                break;
            case 113:
                txt = SafeUtils.verifyResponse(json, 113);
                break;
            case 116:
                txt = SafeUtils.verifyResponse(json, 116);
                break;
            case 119:
                txt = SafeUtils.verifyResponse(json, 119);
                break;
            default:
                txt = SafeUtils.verifyResponse(json, apiCmd);
                break;
        }
        return LoginError.parser(txt);
    }

    private static String paserCommentShareId(String json) {
        String result = "";
        try {
            JSONObject obj = new JSONObject(json);
            result = obj.optJSONObject("result").optString("commentid");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns -1 only when the JSON itself fails to parse. A parsed object without "delete" gives
     * 0 from optInt.
     */
    private static int paserDeleteCollection(String json) {
        int result = -1;
        try {
            JSONObject obj = new JSONObject(json);
            result = obj.optInt("delete");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    private static String parserCustomerPhone(String json) {
        String result = "";
        try {
            JSONObject obj = new JSONObject(json);
            result = obj.optString("phone");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Defaults to "0". The "delete" value is returned only when "error" is "0"; if "delete" is
     * then missing, getString throws and the default stays.
     */
    private static String parserDeleteResult(String txt) {
        String result = "0";
        try {
            JSONObject obj = new JSONObject(txt);                          //error ,delete
            if (obj.optString("error").equals("0")) {
                result = obj.getString("delete");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Joins the two fields with "##". For example, info "a" and content "b" give "a##b", and
     * unparsable JSON gives just "##".
     */
    private static String parserAboutUs(String json) {
        String info = "";
        String content = "";
        try {
            JSONObject obj = new JSONObject(json);
            info = obj.optString("info");
            content = obj.optString("content");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return info + "##" + content;
    }

    private static int getCode(String json) {
        int result = 0;
        try {
            JSONObject obj = new JSONObject(json);
            result = obj.optInt("status");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }
    /**
     * Reads "locked" as an int, which is 0 when the key is missing or the JSON fails to parse.
     */
    private static int getCheckTicketCode(String json) {
        int result = 0;
        try {
            JSONObject obj = new JSONObject(json);
            result = obj.optInt("locked");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 解析数据
     *
     * @param json  待解析的json
     * @param clazz 数据类型
     * @return 解析结果
     */
    public static ArrayList<Object> parserListArr(String json, Class<?> clazz) {
        ArrayList<Object> companies = new ArrayList<Object>();
        try {

            JSONArray array = new JSONArray(json);
            int Len = array.length();
            // clazz must declare its own parser(JSONObject), because getDeclaredMethod does not
            // find inherited methods. The null receiver passed to invoke requires that method to
            // be static.
            Method method = clazz.getDeclaredMethod("parser", JSONObject.class);
            clazz.getFields();
            for (int i = 0; i < Len; i++) {
                companies.add(method.invoke(null, array.getJSONObject(i)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return companies;
    }

    /**
     * Uses the same reflective parsing as parserListArr, but takes the array from the field named
     * key of a top-level object.
     */
    public static ArrayList<Object> parserListObject(String json, String key, Class<?> clazz) {
        Log.i("wzx", json);
        ArrayList<Object> companies = new ArrayList<Object>();
        try {
            JSONObject _obj = new JSONObject(json);
            // getJSONArray throws when key is missing or is not an array, and the method then
            // returns an empty list.
            JSONArray array = _obj.getJSONArray(key);
            int Len = array.length();
            Method method = clazz.getDeclaredMethod("parser", JSONObject.class);
            for (int i = 0; i < Len; i++) {
                companies.add(method.invoke(null, array.getJSONObject(i)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return companies;
    }

    /**
     * Collects the key1 string from each object in the key array. A missing key1 stops the loop
     * and returns the strings gathered so far.
     */
    public static ArrayList<String> parserStringArray(String json, String key, String key1) {
        ArrayList<String> datas = new ArrayList<String>();
        try {
            JSONObject _obj = new JSONObject(json);
            JSONArray array = _obj.getJSONArray(key);
            for (int i = 0; i < array.length(); i++) {
                datas.add(array.getJSONObject(i).getString(key1));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return datas;
    }

    public static Object parserSingleObject(String json, String key, Class<?> clazz) {
        Object object = null;
        try {
            JSONObject obj = new JSONObject(json);
            // Only the first array element is parsed. An empty or missing array throws here, and
            // the method returns null.
            obj = obj.getJSONArray(key).getJSONObject(0);
            Method method = clazz.getDeclaredMethod("parser", JSONObject.class);
            object = method.invoke(null, obj);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return object;
    }


    /**
     * A missing key, a non-boolean value and bad JSON all give false, which cannot be told apart
     * from a real false.
     */
    public static boolean parserResponseState(String json, String key) {
        boolean state = false;
        try {
            JSONObject jsonObject = new JSONObject(json);
            state = jsonObject.getBoolean(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return state;
    }

    /**
     * Returns 0 for a missing key or bad JSON as well as for a real 0 value.
     */
    public static int parserResponseIntState(String json, String key) {
        int state = 0;
        try {
            JSONObject jsonObject = new JSONObject(json);
            state = jsonObject.getInt(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return state;
    }



}
