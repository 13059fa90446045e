/*
 * Lets the user top up an account by entering an amount and paying through WeChat or Alipay, then
 * shows the refreshed balance. Button clicks ask InvestMoneyViewModel for order data, and the
 * LiveData results observed here are handed to the matching payment SDK call. Outcomes come back
 * as event-bus messages under PAY_WX and PAY_AL, and a success on either reloads the user info so
 * the balance line updates.
 */
package com.dalnobex.anhuo.ui.main.user.invest

import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.lifecycle.Observer

import com.alipay.sdk.app.PayTask
import com.welvovel.base.App
import com.welvovel.base.bean.PayBean
import com.welvovel.base.bean.UserInfo
import com.welvovel.base.ui.BaseVmFragment
import com.welvovel.base.util.ToastUtil
import com.welvovel.base.util.bus.Bus
import com.dalnobex.anhuo.R
import com.dalnobex.anhuo.util.PayResult
import com.jeremyliao.liveeventbus.LiveEventBus
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.welvovel.base.util.bus.PAY_AL
import com.welvovel.base.util.bus.PAY_WX

class InvestMoneyFragment : BaseVmFragment<InvestMoneyViewModel>() {
    override fun viewModelClass(): Class<InvestMoneyViewModel> = InvestMoneyViewModel::class.java
    override fun getLayoutId(): Int = R.layout.fragment_my_invest

    override fun initView() {
        super.initView()
        requireView().findViewById<TextView>(R.id.tv_wechat).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                // Empty input is rejected with a toast before any request is made; otherwise the
                // text is parsed to a whole number, so "50" becomes 50.
                if (requireView().findViewById<EditText>(R.id.et_money).text.toString().length == 0) {
                    ToastUtil.show("请输入支付金额")
                    return
                }
                val money: Int =
                    requireView().findViewById<EditText>(R.id.et_money).text.toString().toInt()
                val channel = "WX_APP"
                // The order data arrives later through payBean, whose observer in observe starts
                // the WeChat payment.
                mViewModel.getPayInfo(money, channel)
            }
        })
        requireView().findViewById<TextView>(R.id.tv_ali).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (requireView().findViewById<EditText>(R.id.et_money).text.toString().length == 0) {
                    ToastUtil.show("请输入支付金额")
                    return
                }
                val money: Int =
                    requireView().findViewById<EditText>(R.id.et_money).text.toString().toInt()
                // The order string arrives through the aliPay LiveData and is passed to aliPay(),
                // which runs the Alipay SDK.
                mViewModel.getAliPayInfo(money)
            }

        })
    }

    override fun initData() {
        super.initData()
        // Loading the user here fills tv_remain as soon as the screen opens.
        mViewModel.getUserInfo()
    }

    override fun observe() {
        super.observe()
        mViewModel.userResponse.observe(viewLifecycleOwner, Observer {
            val info: UserInfo = it.info
            requireView().findViewById<TextView>(R.id.tv_remain).text =
                "账户余额：" + info.wallet_pledge + "元  冻结：" + info.wallet_pledge_freeze + "元"
        })
        mViewModel.payBean.observe(viewLifecycleOwner, Observer {
            weixinPay(it.info)
        })
        mViewModel.aliPay.observe(viewLifecycleOwner, Observer {
            aliPay(it.pay_link)
        })
        // This uses the fragment itself as owner, not viewLifecycleOwner. Code 0 counts as success
        // and reloads the balance, -2 and -1 each get their own toast, and any other value is
        // ignored.
        LiveEventBus.get(PAY_WX, Int::class.java).observe(this, Observer {
            when (it) {
                0 -> {
                    ToastUtil.show("支付成功")
                    mViewModel.getUserInfo()
                }
                -2 -> ToastUtil.show("取消支付")
                -1 -> ToastUtil.show("支付错误")
            }

        })
        LiveEventBus.get(PAY_AL, String::class.java).observe(this, Observer {
            // Only status "9000" counts as success; every other value, null included, shows the
            // error toast.
            if ("9000" == it) {
                ToastUtil.show("支付成功")
                mViewModel.getUserInfo()
            } else {
                ToastUtil.show("支付错误")
            }
        })
    }

    /**
     * Copies the server-signed order fields into a PayReq and sends it to the WeChat API;
     * packageValue is a fixed string rather than coming from the bean.
     */
    fun weixinPay(bean: PayBean) {
        val msgApi = WXAPIFactory.createWXAPI(mContext, App.WX_APPID)
        val payRequest = PayReq()
        payRequest.appId = bean.appid
        payRequest.partnerId = bean.partnerid
        payRequest.prepayId = bean.prepayid
        payRequest.packageValue = "Sign=WXPay"
        payRequest.nonceStr = bean.noncestr
        payRequest.timeStamp = bean.timestamp
        payRequest.sign = bean.sign
        msgApi.sendReq(payRequest)
    }

    /**
     * Created without a Looper, this Handler binds to the thread that constructs the fragment, so
     * handleMessage runs there instead of on the payment thread.
     */
    private val mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                1000 -> {
                    // The cast matches the map that aliPay's runnable puts into msg.obj.
                    val payResult = PayResult(msg.obj as Map<String?, String?>)
                    val resultStatus: String = payResult.getResultStatus()
                    Bus.post(PAY_AL, resultStatus)
                }
            }
        }
    }

    fun aliPay(orderInfo: String) {
        val payRunnable = Runnable {
            val alipay = PayTask(activity)
            val result: Map<String?, String?> = alipay.payV2(orderInfo, true)
            Log.i("msp", result.toString())
            val msg = Message()
            // what 1000 is the only case handleMessage acts on, so this value and the one in
            // mHandler must stay equal.
            msg.what = 1000
            msg.obj = result
            mHandler.sendMessage(msg)
        }

        // 在后台线程中发起支付
        val payThread = Thread(payRunnable)
        payThread.start()
    }

}
