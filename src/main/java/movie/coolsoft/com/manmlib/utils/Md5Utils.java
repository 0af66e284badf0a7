/*
 * Returns the lowercase hexadecimal MD5 digest of a string's bytes in the platform default
 * charset. It returns an empty string for null or empty input, or when the algorithm is
 * unavailable.
 */
package movie.coolsoft.com.manmlib.utils;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {

    public static String md5(String s) {
        if(TextUtils.isEmpty(s))
            return "";
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();
            // Create Hex String
            StringBuffer hexString = new StringBuffer();
            String h = "";
            for (int i = 0; i < messageDigest.length; i++) {
                // Masking with 0xFF turns a signed byte such as -5 into 251, which gives fb. A
                // byte of 10 gives a and is padded to 0a, so every byte yields two digits and the
                // result is 32 characters long.
                h = Integer.toHexString(0xFF & messageDigest[i]);
                if (h.length()==1) h = "0"+h;
                hexString.append(h);
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

}
