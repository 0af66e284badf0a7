/*
 * Receives WeChat SDK callbacks. onCreate builds an IWXAPI from the app id that ShareHelper
 * supplies, and handleIntent hands the launching intent to it, which calls back onReq or onResp on
 * this activity. A response reports a share result: on success it toasts, and when the transaction
 * is "hongbao_share" it also notifies the static callback registered through setShareCallback. A
 * show-message request carries an extInfo string whose flag picks the screen to open. Every
 * response path, and every show-message path, ends by finishing the activity.
 */
package com.evtanix.android.bank.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.evtanix.android.bank.LogoActivity;
import com.evtanix.android.bank.R;
import com.evtanix.android.bank.communication.middle.MiddleProxy;
import com.evtanix.android.bank.ifund.activity.BaseActivity;
import com.evtanix.android.bank.ifund.activity.IFundTabActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import unnamed.DynamicLoadHelper;
import unnamed.ShareHelper;

public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {
    /**
     * 微信分享回调接口
     */
    public interface ShareCallback {
        void onShared(); // 分享完成
    }

    private IWXAPI wxApi;
    /**
     * Static, so a callback set before the share starts still reaches the new activity instance
     * that WeChat launches for the result; onDestroy of any instance clears it.
     */
    private static ShareCallback shareCallback = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(this, ShareHelper.getWxAppId()); // 微信API
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
        switch (req.getType()) {
            case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX:
                this.handleShowMessage((ShowMessageFromWX.Req) req);
                break;
            case ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX:
                Log.d("WXEntryActivity", "COMMAND_GETMESSAGE_FROM_WX");
                break;
            default:
                break;
        }
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only ERR_OK gets special handling; every other code, listed or not, just logs the
        // failure.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                Log.d("WXEntryActivity", "share successfully");
                // Only the "hongbao_share" transaction fires the callback; other successful shares
                // only show the toast.
                if ("hongbao_share".equals(resp.transaction) && shareCallback != null) {
                    shareCallback.onShared(); // 分享回调
                }
                Toast.makeText(this, getResources().getString(R.string.ifund_share_ok), Toast.LENGTH_SHORT).show();
                break;
            case BaseResp.ErrCode.ERR_SENT_FAILED:
            case BaseResp.ErrCode.ERR_UNSUPPORT:
            default:
                Log.d("WXEntryActivity", "share fail");
                break;
        }
        finish();
    }

    private void handleShowMessage(ShowMessageFromWX.Req req) {
        // extInfo has the form "flag" or "flag:payload"; for example "gj:ABC_Fund" gives flag
        // "gj", code "ABC" and name "Fund".
        String extInfo = ((WXAppExtendObject) req.message.mediaObject).extInfo;
        if (isEmptyString(extInfo)) {
            finish();
            return;
        }
        String[] extorinfoger = extInfo.split(":");
        String wx_flag = extorinfoger[0];
        if (isEmptyString(wx_flag)) {
            finish();
            return;
        }

        Intent intent = new Intent(this, IFundTabActivity.class);
        intent.putExtra("WX_Flag", wx_flag);
        if ("gj".equals(wx_flag)) {// 基金详情
            // A "gj" without a payload after the colon has nothing to show, so the activity just
            // finishes.
            String code = extorinfoger.length > 1 ? extorinfoger[1] : null;
            if (isEmptyString(code)) {
                finish();
                return;
            }
            // The payload must hold at least two underscore-separated parts, code then name; any
            // parts after the second are ignored.
            String[] fundgers = code.split("_");
            if (fundgers == null || fundgers.length < 2) {
                finish();
                return;
            }
            intent.putExtra("code", fundgers[0]);
            intent.putExtra("name", fundgers[1]);
            startTargetActivity(intent);
        } else if ("syb".equals(wx_flag)) {
            startTargetActivity(intent);
        } else if ("app".equals(wx_flag)) {
            // "app" drops the prepared IFundTabActivity intent, so LogoActivity gets neither
            // WX_Flag nor the WX marker, and configLoaded is left unchanged.
            intent = new Intent(that, LogoActivity.class);
            DynamicLoadHelper.startActivity(that, intent);
        }

        // Any flag other than "gj", "syb" or "app" starts nothing and only closes this screen.
        finish();
    }

    private void startTargetActivity(Intent intent) {
        intent.putExtra("WX", true);
        DynamicLoadHelper.startActivity(that, intent);
        // Clears the static MiddleProxy.configLoaded flag after each "gj" or "syb" launch.
        MiddleProxy.configLoaded = false;
    }

    private boolean isEmptyString(String target) {
        // A string of only spaces counts as non-empty here.
        return target == null || "".equals(target);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        shareCallback = null;
    }

    /**
     * 设置微信结果回调
     */
    public static void setShareCallback(ShareCallback callback) {
        shareCallback = callback;
    }

}
