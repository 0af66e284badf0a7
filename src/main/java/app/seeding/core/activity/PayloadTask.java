package app.seeding.core.activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brirera.acsqzc.activity.AczkWebViewActivity;
import com.brirera.acsqzc.model.SeedingModel;

import app.seeding.core.util.CartManager;

/** The page handed a product ({link, deeplink, app}): it opens in its shopping app. */
public class PayloadTask implements Runnable {
    private final AczkWebViewActivity activity;
    private final Object data;

    public PayloadTask(AczkWebViewActivity activity, Object data) {
        this.activity = activity;
        this.data = data;
    }

    @Override
    public void run() {
        JSONObject json = JSON.parseObject(String.valueOf(data));
        SeedingModel.ProductsBean product = new SeedingModel.ProductsBean();
        product.setLink(json.getString("link"));
        product.setDeeplink(json.getString("deeplink"));
        product.setApp(json.getString("app"));
        CartManager.getInstance().openProduct(activity, product);
    }
}
