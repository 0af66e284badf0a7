package unnamed;

import android.content.Context;

import com.evtanix.android.bank.util.Utils;
import com.evtanix.android.bank.util.network.VolleyUtils;
import com.evtanix.android.bank.util.network.callback.JsonCallback;
import com.evtanix.android.fundtrade.obj.SuperCoinDetailBean;
import com.evtanix.android.fundtrade.obj.SuperCoinTurnInBean;
import com.evtanix.android.fundtrade.obj.SuperCoinTurnOutBean;
import com.evtanix.android.fundtrade.obj.SuperDetailListBean;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The super-coin wallet's requests to the trade server (/rs/tz/trade/..., the customer id in the
 * path) and the quote server: the wallet's figures, the turn-in and turn-out pages' data, turning
 * money in and out with the trade password, an order's detail and the list of orders. Each answer
 * is {code, message, singleData|listData}; "0000" is success, any other code hands its message on
 * as the failure.
 */
public final class SuperCoinManager {
    static final String SUCCESS = "0000";
    private static SuperCoinManager instance;
    private final Context context;

    private SuperCoinManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized SuperCoinManager getInstance(Context context) {
        if (instance == null) {
            instance = new SuperCoinManager(context);
        }
        return instance;
    }

    private String custId() {
        return FundTradeHelper.getCustId(context);
    }

    String tradeUrl(String path) {
        return Utils.getIfundTradeUrl(String.format(Locale.ROOT, path, custId()));
    }

    /** The failure text of an answer (its message, or the general one). */
    static String messageOf(JSONObject response) {
        String message = response == null ? null : response.optString("message");
        return Utils.isTextNull(message) ? "数据异常，请重试！" : message;
    }

    /** Hands the whole answer on when its code is success, else its message. */
    abstract static class ResultCallback extends JsonCallback {
        private final DataCallback<?> callback;

        ResultCallback(DataCallback<?> callback) {
            this.callback = callback;
        }

        @Override
        public void onSuccess(Object result) {
            JSONObject response = (JSONObject) result;
            if (SUCCESS.equals(response.optString("code"))) {
                try {
                    onResult(response);
                } catch (Exception e) {
                    callback.onFailure(messageOf(null));
                }
            } else {
                callback.onFailure(messageOf(response));
            }
        }

        @Override
        public void onError(Exception e) {
            callback.onFailure(e == null || Utils.isTextNull(e.getMessage()) ? messageOf(null) : e.getMessage());
        }

        abstract void onResult(JSONObject response) throws JSONException;
    }

    /** The user's wallet (GET /rs/tz/trade/home/{custId}). */
    public void queryAccount(final DataCallback<SubAccountData> callback) {
        VolleyUtils.get().tag(this).url(Utils.appendKeys(tradeUrl("/rs/tz/trade/home/%s"), context, true))
                .build().execute(new ResultCallback(callback) {
                    @Override
                    void onResult(JSONObject response) {
                        callback.onSuccess(SubAccountData.parse(response.optJSONObject("singleData")));
                    }
                });
    }

    /** The home page's offer and notice (quote server). */
    public void queryHomeData(final DataCallback<SuperCoinHomeData> callback) {
        VolleyUtils.get().tag(this).url(Utils.getIfundHangqingUrl("/interface/supermoney/home"))
                .build().execute(new JsonCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        callback.onSuccess(SuperCoinHomeData.parse((JSONObject) result));
                    }

                    @Override
                    public void onError(Exception e) {
                        callback.onFailure(messageOf(null));
                    }
                });
    }

    /** Both halves of the home page; a half that fails is null in the result (both failing fail). */
    public void queryHome(final DataCallback<SuperCoinHomeResult> callback) {
        queryHomeData(new DataCallback<SuperCoinHomeData>() {
            @Override
            public void onSuccess(final SuperCoinHomeData homeData) {
                queryAccount(new DataCallback<SubAccountData>() {
                    @Override
                    public void onSuccess(SubAccountData data) {
                        callback.onSuccess(new SuperCoinHomeResult(homeData, data));
                    }

                    @Override
                    public void onFailure(String message) {
                        callback.onSuccess(new SuperCoinHomeResult(homeData, null));
                    }
                });
            }

            @Override
            public void onFailure(String message) {
                queryAccount(new DataCallback<SubAccountData>() {
                    @Override
                    public void onSuccess(SubAccountData data) {
                        callback.onSuccess(new SuperCoinHomeResult(null, data));
                    }

                    @Override
                    public void onFailure(String message) {
                        callback.onFailure(message);
                    }
                });
            }
        });
    }

    /** The turn-in page's data: the wallet fund's limits and the cards that can pay. */
    public void queryTurnIn(String fundCode, final DataCallback<SuperCoinTurnInBean> callback) {
        VolleyUtils.get().tag(this).url(Utils.appendKeys(tradeUrl("/rs/tz/trade/turnininit/%s"), context, true))
                .addParams("fundCode", fundCode == null ? "" : fundCode)
                .build().execute(new ResultCallback(callback) {
                    @Override
                    void onResult(JSONObject response) {
                        SuperCoinTurnInBean bean = SuperCoinTurnInBean.build(response.optJSONObject("singleData"));
                        if (bean == null || bean.getFundTradeAccInfoList() == null || bean.getFundTradeAccInfoList().isEmpty()
                                || bean.getParamOpenFundAccBean() == null) {
                            callback.onFailure(messageOf(null));
                        } else {
                            callback.onSuccess(bean);
                        }
                    }
                });
    }

    /** The turn-out page's data: the money on each card and its limits. */
    public void queryTurnOut(String fundCode, final DataCallback<SuperCoinTurnOutBean> callback) {
        VolleyUtils.get().tag(this).url(Utils.appendKeys(tradeUrl("/rs/tz/trade/turnoutinit/%s"), context, true))
                .addParams("fundCode", fundCode == null ? "" : fundCode)
                .build().execute(new ResultCallback(callback) {
                    @Override
                    void onResult(JSONObject response) {
                        SuperCoinTurnOutBean bean = SuperCoinTurnOutBean.build(response.optJSONObject("singleData"));
                        if (bean == null) {
                            callback.onFailure(messageOf(null));
                        } else {
                            callback.onSuccess(bean);
                        }
                    }
                });
    }

    /**
     * Posts a trade form (with the keys) to the path of the user's custId; the callback gets the
     * answer's singleData (an order's serial number, a phone).
     */
    private void post(String path, Map<String, String> params, final DataCallback<String> callback) {
        Utils.putKeys(params, context);
        VolleyUtils.post().tag(this).url(tradeUrl(path)).params(params)
                .build().execute(new ResultCallback(callback) {
                    @Override
                    void onResult(JSONObject response) {
                        callback.onSuccess(response.optString("singleData"));
                    }
                });
    }

    static String encrypt(String password) {
        return PasswordEncryptor.encrypt(password).toUpperCase(Locale.getDefault());
    }

    /**
     * Turns the amount in from the card (its transaction account) into the wallet fund; the
     * callback gets the order's serial number.
     */
    public void turnIn(String password, String amount, SuperCoinTurnInBean bean, String accountId,
                       final DataCallback<String> callback) {
        Map<String, String> params = new HashMap<String, String>();
        JSONObject dto = new JSONObject();
        try {
            SuperCoinTurnInBean.ParamOpenFundAccBeanBean fund = bean == null ? null : bean.getParamOpenFundAccBean();
            dto.put("fundCode", fund == null ? "" : fund.getFundCode());
            dto.put("fundName", fund == null ? "" : fund.getFundName());
            dto.put("taCode", fund == null ? "" : fund.getTaCode());
            dto.put("shareType", fund == null ? "" : fund.getSupportShareType());
            dto.put("transActionAccountId", accountId);
            dto.put("money", amount);
            dto.put("tradePassword", encrypt(password));
            dto.put("operator", Utils.getOperatorId(context));
        } catch (JSONException e) {
            callback.onFailure(messageOf(null));
            return;
        }
        params.put("RsTurnInDTO", dto.toString());
        post("/rs/tz/trade/turnin/%s/result", params, callback);
    }

    /**
     * Turns the amount out of the wallet to the card; redeemType "10" is the quick one (today),
     * "11" the normal one. The callback gets the order's serial number.
     */
    public void turnOut(String password, String amount, String redeemType,
                        SuperCoinTurnOutBean.SuperCurrencyRedemptionListCurBean bank, final DataCallback<String> callback) {
        Map<String, String> params = new HashMap<String, String>();
        JSONObject dto = new JSONObject();
        try {
            dto.put("fundCode", bank.getFundCode());
            dto.put("fundName", bank.getFundName());
            dto.put("shareType", bank.getShareType());
            dto.put("transactionAccountId", bank.getTransactionAccountId());
            dto.put("bankFundNo", bank.getBankFundNo());
            dto.put("spUser", bank.getSpUser());
            dto.put("vol", amount);
            dto.put("redeemType", redeemType);
            dto.put("tradePassword", encrypt(password));
            dto.put("operator", Utils.getOperatorId(context));
        } catch (JSONException e) {
            callback.onFailure(messageOf(null));
            return;
        }
        params.put("RsTurnOutDTO", dto.toString());
        post("/rs/tz/trade/turnout/%s/result", params, callback);
    }

    /** An order's detail (GET /rs/tz/trade/detail/{custId}?appSheetSerialNo=). */
    public void queryOrder(final String appSheetSerialNo, final DataCallback<SuperCoinDetailBean> callback) {
        VolleyUtils.get().tag(this).url(Utils.appendKeys(tradeUrl("/rs/tz/trade/detail/%s"), context, true))
                .addParams("appSheetSerialNo", appSheetSerialNo == null ? "" : appSheetSerialNo)
                .build().execute(new ResultCallback(callback) {
                    @Override
                    void onResult(JSONObject response) {
                        SuperCoinDetailBean bean = SuperCoinDetailBean.build(response.optJSONObject("singleData"));
                        if (bean == null) {
                            callback.onFailure(messageOf(null));
                        } else {
                            bean.setAppSheetNoId(appSheetSerialNo);
                            callback.onSuccess(bean);
                        }
                    }
                });
    }

    /**
     * The top-up of a buy: turns the missing amount in from the sub-account's card with the trade
     * password, then hands on the order's detail (its confirmFlag says whether the SMS step is
     * still to come).
     */
    public void queryDetail(String password, String amount, SuperCoinTurnInBean bean, String accountId,
                            final DataCallback<SuperCoinDetailBean> callback) {
        turnIn(password, amount, bean, accountId, new DataCallback<String>() {
            @Override
            public void onSuccess(String serialNo) {
                queryOrder(serialNo, callback);
            }

            @Override
            public void onFailure(String message) {
                callback.onFailure(message);
            }
        });
    }

    /** Confirms an order with the SMS code sent for it. */
    public void confirmOrder(String appSheetSerialNo, String code, final DataCallback<String> callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("appSheetSerialNo", appSheetSerialNo);
        params.put("verifyCode", code);
        post("/rs/tz/trade/smsconfirm/%s/result", params, callback);
    }

    /** Sends the SMS code of an order again; the callback gets the phone it went to. */
    public void resendCode(String appSheetSerialNo, final DataCallback<String> callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("appSheetSerialNo", appSheetSerialNo);
        post("/rs/tz/trade/smscode/%s/result", params, callback);
    }

    /** A page of the orders ("type": 0 all, 1 in, 2 out); the result is the page and the page count. */
    public void queryList(String type, String pageNum, int pageSize, final DataCallback<OrderPage> callback) {
        VolleyUtils.get().tag(this).url(Utils.appendKeys(tradeUrl("/rs/tz/trade/list/%s"), context, true))
                .addParams("type", type).addParams("pageNum", pageNum)
                .addParams("pageSize", String.valueOf(pageSize))
                .build().execute(new ResultCallback(callback) {
                    @Override
                    void onResult(JSONObject response) {
                        JSONObject data = response.optJSONObject("singleData");
                        ArrayList<SuperDetailListBean> items = SuperDetailListBean.builds(data == null ? null : data.optJSONArray("list"));
                        callback.onSuccess(new OrderPage(items == null ? new ArrayList<SuperDetailListBean>() : items,
                                data == null ? 0 : data.optInt("totalPage")));
                    }
                });
    }

    /** The earnings rows: kind "income" (money and earning by day) or "yield" (yield by day). */
    public void queryEarnings(String kind, final DataCallback<JSONObject> callback) {
        VolleyUtils.get().tag(this).url(Utils.appendKeys(tradeUrl("/rs/tz/trade/" + kind + "/%s"), context, true))
                .build().execute(new ResultCallback(callback) {
                    @Override
                    void onResult(JSONObject response) {
                        JSONObject data = response.optJSONObject("singleData");
                        if (data == null) {
                            callback.onFailure(messageOf(null));
                        } else {
                            callback.onSuccess(data);
                        }
                    }
                });
    }

    /** Drops the answers of the requests still on their way. */
    public void cancel() {
        VolleyUtils.getInstance().cancel(this);
    }

    /** A page of orders and how many pages there are. */
    public static class OrderPage {
        private final ArrayList<SuperDetailListBean> items;
        private final int totalPage;

        public OrderPage(ArrayList<SuperDetailListBean> items, int totalPage) {
            this.items = items;
            this.totalPage = totalPage;
        }

        public ArrayList<SuperDetailListBean> getItems() {
            return items;
        }

        public int getTotalPage() {
            return totalPage;
        }
    }
}
