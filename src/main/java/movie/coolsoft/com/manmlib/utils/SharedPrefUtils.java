/*
 * Wraps a single private preferences file, my_preferences, with string and long accessors. The
 * class initializer reads Env.context, so Env.context must be set before any method is first
 * called or class loading fails. Each write commits synchronously and ignores the result; getLong
 * defaults to 0.
 */
package movie.coolsoft.com.manmlib.utils;

import android.content.Context;
import android.content.SharedPreferences;

import movie.coolsoft.com.manmlib.env.Env;

/**
 * android的sharedPreferences工具类
 */

public class SharedPrefUtils {
    private static SharedPreferences prefs = null;
    static {
        prefs = Env.context.getSharedPreferences("my_preferences", Context.MODE_PRIVATE);
    }

    public static void putString(String key,String value){
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.commit();
    }
    public static String getString(String key,String defVal){
        return prefs.getString(key, defVal);
    }
    public static void remove(String key){
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(key);
        editor.commit();
    }

    public static void putLong(String key,long value){
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key, value);
        editor.commit();
    }
    public static long getLong(String key) {
        return prefs.getLong(key, 0l);
    }

}
