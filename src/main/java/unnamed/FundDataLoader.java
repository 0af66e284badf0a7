package unnamed;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.evtanix.android.bank.util.Utils;
import com.evtanix.android.fundtrade.obj.SybFund;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The Syb (cash management) funds on offer, from the quote server ("data", one SybFund each), for
 * the Syb introduction page. The callback hears on the main thread.
 */
public class FundDataLoader {
    static final String PATH = "/interface/syb/fundlist";

    private static FundDataLoader sInstance;

    public interface FundDataCallback {
        void onSuccess(List<SybFund> funds);

        void onFailure(String errMsg);
    }

    public static synchronized FundDataLoader getInstance() {
        if (sInstance == null) {
            sInstance = new FundDataLoader();
        }
        return sInstance;
    }

    public void load(Context context, final FundDataCallback callback) {
        StringRequest request = new StringRequest(Utils.getIfundHangqingUrl(PATH), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray data = new JSONObject(response).getJSONArray("data");
                    List<SybFund> funds = new ArrayList<SybFund>();
                    for (int i = 0; i < data.length(); i++) {
                        funds.add(SybFund.parse(data.getJSONObject(i)));
                    }
                    callback.onSuccess(funds);
                } catch (Exception e) {
                    callback.onFailure("数据格式错误");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onFailure(String.valueOf(error));
            }
        });
        request.setShouldCache(false);
        RequestManager2.getRequestQueue().add(request);
    }
}
