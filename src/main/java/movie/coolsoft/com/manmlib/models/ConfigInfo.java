/*
 * Parses the SDK configuration response into one object holding a status and four per-channel
 * settings.
 */
package movie.coolsoft.com.manmlib.models;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigInfo implements Serializable {
    public   String status;
    public WePiaoConfigInfo wePiaoConfigInfo;
    public TaoBaoConfigInfo taoBaoConfigInfo;
    public BaiDuConfigInfo baiduCofigInfo;
    public MaiZuoConfigInfo maiZuoConfigInfo;
    /**
     * Returns null only for a null string. A missing "sdkconfig" or malformed JSON still returns
     * an instance whose status is null. Channel settings are filled only when status is "0", from
     * keys "3", "1", "11" and "5", and BaiDuConfigInfo stays null when its key is absent.
     */
    public  static  ConfigInfo parse(String json){
        ConfigInfo configInfo=null;
        if (json!=null){
            configInfo=new ConfigInfo();
            try {
                JSONObject obj=new JSONObject(json);
                JSONObject sdkConfig=obj.optJSONObject("sdkconfig");
                if (sdkConfig==null) return configInfo;
                configInfo.status=sdkConfig.optString("status");
                if (configInfo.status.equals("0")){
                    configInfo.baiduCofigInfo=BaiDuConfigInfo.parse(sdkConfig.optJSONObject("3"));
                    configInfo. taoBaoConfigInfo=TaoBaoConfigInfo.parse(sdkConfig.optJSONObject("1"));
                    configInfo.maiZuoConfigInfo= MaiZuoConfigInfo.parse(sdkConfig.optJSONObject("11"));
                    configInfo.wePiaoConfigInfo=WePiaoConfigInfo.parse(sdkConfig.optJSONObject("5"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return  configInfo;
    }
}
