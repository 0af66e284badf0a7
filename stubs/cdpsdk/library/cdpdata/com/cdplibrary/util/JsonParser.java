/* Stand-in for the CDP capture SDK's JSON helper: its answer envelope with the data as the class given. */
package library.cdpdata.com.cdplibrary.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import library.cdpdata.com.cdplibrary.bean.BaseModel;

public class JsonParser {
    private static final JsonParser INSTANCE = new JsonParser();

    public static JsonParser getInstance() {
        return INSTANCE;
    }

    /** The envelope, or null when the text is not one. */
    public <T> BaseModel<T> parse(String json, Class<T> type) {
        try {
            return new Gson().fromJson(json, TypeToken.getParameterized(BaseModel.class, type).getType());
        } catch (RuntimeException e) {
            return null;
        }
    }
}
