package app.seeding.core.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** The plain answer of the seeding API: a result code, a message and the data it carries. */
public class ApiResult {
    private int r;
    private String msg;
    private JsonObject data;

    public int getR() {
        return r;
    }

    public String getMsg() {
        return msg;
    }

    /** A value of the data as text, "" where the answer has none. */
    public String getString(String key) {
        JsonElement value = data == null ? null : data.get(key);
        return value == null || value.isJsonNull() ? "" : value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }
}
