/*
 * Holds a wallet flag and a message, read from a JSON object by parser.
 */
package movie.coolsoft.com.manmlib.models;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 钱包信息
 */
public class QianBaoInfo implements Serializable {
    public String isQianBao;
    public String msg;

    /**
     * A null object leaves both fields null.
     */
    public static QianBaoInfo parser(JSONObject obj) {
        QianBaoInfo info = new QianBaoInfo();
        if (obj != null) {
            info.isQianBao = obj.optString("isqianbao");
            info.msg = obj.optString("msg");
        }
        return info;
    }
}
