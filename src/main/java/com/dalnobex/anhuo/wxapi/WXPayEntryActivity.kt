/*
 * Receives WeChat's callback intents and turns them into a bus event. onCreate builds the IWXAPI
 * with App.WX_APPID and hands it the launching intent. onNewIntent does the same for intents that
 * reach an instance that already exists. The API then calls onResp, which posts the error code and
 * finishes the screen.
 */
package com.dalnobex.anhuo.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.welvovel.base.App
import com.welvovel.base.util.bus.Bus
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.welvovel.base.util.bus.PAY_WX

/**
 * WeChat opens this screen with the pay result; the errCode (0 success, -1 error, -2 cancel) is
 * posted on "pay_wx".
 */
class WXPayEntryActivity : Activity(), IWXAPIEventHandler {
    private lateinit var api: IWXAPI

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        api = WXAPIFactory.createWXAPI(this, App.WX_APPID)
        api.handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes getIntent return this newer intent rather than the one that first
        // created the activity.
        setIntent(intent)
        api.handleIntent(intent, this)
    }

    /**
     * Requests from WeChat are ignored; only responses are handled.
     */
    override fun onReq(req: BaseReq) {
    }

    override fun onResp(resp: BaseResp) {
        Bus.post(PAY_WX, resp.errCode)
        finish()
    }
}
