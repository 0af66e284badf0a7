package com.evtanix.android.fundtrade.obj;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The read messages of one message type: the type name and its read ids ("seq,seq"), as the
 * message center's headline answer gives them in each type's "seqs".
 */
public class ReadedMessageListBean {
    private String type;
    private String list;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getList() {
        return list;
    }

    public void setList(String list) {
        this.list = list;
    }

    /** The read lists of the answer's "data" types that name read ids; empty when there are none. */
    public static ArrayList<ReadedMessageListBean> parseMessageList(String response) {
        ArrayList<ReadedMessageListBean> result = new ArrayList<ReadedMessageListBean>();
        try {
            JSONArray array = new JSONObject(response).optJSONArray("data");
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item == null || item.optString("seqs").length() == 0) {
                    continue;
                }
                ReadedMessageListBean bean = new ReadedMessageListBean();
                bean.setType(item.optString("typename"));
                bean.setList(item.optString("seqs"));
                result.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
