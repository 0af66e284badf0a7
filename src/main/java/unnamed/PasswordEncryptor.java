package unnamed;

import com.evtanix.android.bank.util.MD5Util;

/** The trade password as the trade server takes it: its MD5 in hex (callers send it in upper case). */
public final class PasswordEncryptor {
    private PasswordEncryptor() {
    }

    public static String encrypt(String password) {
        return MD5Util.getMD5String(password == null ? "" : password);
    }
}
