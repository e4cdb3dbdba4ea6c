/*
 * Receives the WeChat SDK's callback intent and passes it to handleIntent, both in onCreate and in
 * onNewIntent; onResp does the work. The activity sets no layout and finishes after each response.
 */
package com.lanveria.android.dxcar.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.lanveria.android.dxcar.constant.Constant;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付结果回调：支付成功时发送 Constant.ACTION_BROADCAST_WX 广播（type=1），由 OrderWaitActivity 接收
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the intent just delivered to a reused instance.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // errCode 0 means success; every other code, user cancel included, shows the same
            // toast and sends no broadcast.
            if (resp.errCode == 0) {
                // setPackage limits delivery to receivers inside this app.
                sendBroadcast(new Intent(Constant.ACTION_BROADCAST_WX).putExtra("type", 1).setPackage(getPackageName()));
            } else {
                Toast.makeText(this, "支付未完成", Toast.LENGTH_SHORT).show();
            }
        }
        finish();
    }
}
