package app.seeding.core.api;

import com.brirera.acsqzc.model.GoodsCouponModel;
import com.brirera.acsqzc.model.IntegralModel;
import com.brirera.acsqzc.model.OrderModel;
import com.brirera.acsqzc.model.SeedingModel;
import com.brirera.acsqzc.model.SeedingSettingModel;
import com.brirera.acsqzc.model.WinRecordModel;
import com.google.gson.Gson;
import com.valdavel.basiclibrary.http.ServerSetting;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import app.seeding.core.util.AppConfig;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The seeding API: each call posts its JSON body (ak, sessionid and the call's own fields) to
 * {@link AppConfig#API_BASE} plus the call's path, and emits the parsed answer once, sent from an
 * I/O thread; the caller picks the thread it observes on.
 */
public class ApiService {
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS).readTimeout(15, TimeUnit.SECONDS).build();
    private final Gson gson = new Gson();

    public Observable<ApiResult> getConfig(RequestBody body) {
        return post("config", body, ApiResult.class);
    }

    public Observable<String> getAccessibilityState(RequestBody body) {
        return post("accessibility/state", body, String.class);
    }

    public Observable<SeedingModel> getSeedingList(RequestBody body) {
        return post("seeding/list", body, SeedingModel.class);
    }

    public Observable<GoodsCouponModel> getGoodsCoupon(RequestBody body) {
        return post("goods/coupon", body, GoodsCouponModel.class);
    }

    public Observable<SeedingModel.ProductsBean> getProductUrl(RequestBody body) {
        return post("goods/url", body, SeedingModel.ProductsBean.class);
    }

    public Observable<SeedingModel.ProductsBean> submitSku(RequestBody body) {
        return post("goods/url", body, SeedingModel.ProductsBean.class);
    }

    public Observable<SeedingModel> searchGoods(RequestBody body) {
        return post("goods/search", body, SeedingModel.class);
    }

    public Observable<ApiResult> sendCode(RequestBody body) {
        return post("user/code", body, ApiResult.class);
    }

    public Observable<ApiResult> login(RequestBody body) {
        return post("user/login", body, ApiResult.class);
    }

    public Observable<ApiResult> getUserInfo(RequestBody body) {
        return post("user/info", body, ApiResult.class);
    }

    public Observable<OrderModel> fetchOrders(RequestBody body) {
        return post("order/list", body, OrderModel.class);
    }

    public Observable<OrderModel> getOrderList(RequestBody body) {
        return fetchOrders(body);
    }

    public Observable<ApiResult> fetchOrderCounts(RequestBody body) {
        return post("order/counts", body, ApiResult.class);
    }

    public Observable<IntegralModel> getIntegralList(RequestBody body) {
        return post("points/list", body, IntegralModel.class);
    }

    public Observable<WinRecordModel> queryWinRecords(RequestBody body) {
        return post("lottery/records", body, WinRecordModel.class);
    }

    public Observable<SeedingSettingModel> fetchSettings(RequestBody body) {
        return post("settings/get", body, SeedingSettingModel.class);
    }

    public Observable<ApiResult> saveSettings(RequestBody body) {
        return post("settings/save", body, ApiResult.class);
    }

    private <T> Observable<T> post(final String path, final RequestBody body, final Type type) {
        return Observable.fromCallable(new Callable<T>() {
            @Override
            public T call() throws Exception {
                Request request = new Request.Builder()
                        .url(ServerSetting.url(AppConfig.API_BASE + path)).post(body).build();
                try (Response response = CLIENT.newCall(request).execute()) {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + " for " + path);
                    }
                    String text = response.body().string();
                    return type == String.class ? (T) text : gson.<T>fromJson(text, type);
                }
            }
        }).subscribeOn(Schedulers.io());
    }
}
