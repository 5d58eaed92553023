/*
 * Builds a WeChat SDK pay request from a server-issued order and sends it through a shared API
 * handle. The handle is created and registered on the first call and cached in a static field for
 * later calls.
 */
package pay;

import android.content.Context;

import androidx.annotation.Nullable;

import com.mirotra.purchase.wechat.WechatOrder;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WechatPay {
    @Nullable
    private static IWXAPI api;

    public static void pay(Context context, WechatOrder order) {
        IWXAPI msgApi = api;
        if (msgApi == null) {
            // The application context is used because the handle outlives the calling component in
            // the static field.
            msgApi = WXAPIFactory.createWXAPI(context.getApplicationContext(), null);
            msgApi.registerApp("YOUR_WECHAT_APP_ID");
            api = msgApi;
        }
        PayReq req = new PayReq();
        req.appId = order.appId;
        req.partnerId = order.partnerId;
        req.prepayId = order.prepayId;
        // The package value is a fixed literal; every other request field is copied from the order
        // unchanged.
        req.packageValue = "Sign=WXPay";
        req.nonceStr = order.nonceStr;
        req.timeStamp = order.timeStamp;
        req.sign = order.sign;
        msgApi.sendReq(req);
    }
}
