/*
 * Robolectric tests drive the wallet, recharge and cashout pages of BaseContainerActivity, which
 * the Me tab or a page intent opens, and read results back from toasts, view text and RecyclerView
 * rows. Most tests sign in first, because the balance, orders and records belong to the signed-in
 * user. Recharge orders are checked through JDRepository directly. Balances are set by reflection
 * on the server's user objects.
 */
package com.dalnobex.anhuo

import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalnobex.anhuo.base.ActUtil
import com.dalnobex.anhuo.base.BaseContainerActivity
import com.dalnobex.anhuo.base.BaseContainerActivity.Companion.PAGE_CASHOUT_RECORD
import com.dalnobex.anhuo.base.BaseContainerActivity.Companion.PAGE_INVEST_MONEY
import com.dalnobex.anhuo.base.BaseContainerActivity.Companion.PAGE_INVEST_RECORD
import com.dalnobex.anhuo.base.BaseContainerActivity.Companion.PAGE_MY_CASHOUT
import com.dalnobex.anhuo.base.BaseContainerActivity.Companion.PAGE_MY_DEAL_RECORD
import com.dalnobex.anhuo.base.BaseContainerActivity.Companion.PAGE_MY_WALLET
import com.dalnobex.anhuo.wxapi.WXPayEntryActivity
import com.tencent.mm.opensdk.modelpay.PayResp
import com.welvovel.base.api.JDRepository
import com.welvovel.base.bean.InvestRecordBean
import com.welvovel.base.util.bus.Bus
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import java.math.BigDecimal

class WalletTest : AppTest() {
    /**
     * Opens the container straight at one page constant through ActUtil's intent, without going
     * through the Me tab.
     */
    private fun page(page: Int) = launch<BaseContainerActivity>(ActUtil.getContainerIntent(RuntimeEnvironment.getApplication(), page))
    private fun BaseContainerActivity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun BaseContainerActivity.list() = findViewById<RecyclerView>(R.id.listview)
    private fun RecyclerView.items() = rows<InvestRecordBean>()
    /**
     * This is the text a fresh account shows, and waits compare it in full, so its spacing must
     * match exactly.
     */
    private val balance = "账户余额：0.00元  冻结：0.00元"

    /** Payments stay unpaid on the stub server: as the payment gateway would, credit a user's balance (tests only). */
    private fun credit(phone: String, yuan: Int) {
        // getDeclaredField sees only fields declared on that exact class, not inherited ones;
        // setting isAccessible lets private fields be read and written.
        val field = { owner: Any, name: String -> owner.javaClass.getDeclaredField(name).apply { isAccessible = true } }
        val users = field(server, "users").get(server) as Map<*, *>
        // first throws if no user has this phone, so credit must come after signIn has created the
        // account.
        val user = users.values.first { field(it!!, "phone").get(it) == phone }!!
        // Credits whole yuan, so in the cashout test 10 yuan less a 1-yuan application shows 9.00
        // balance and 1.00 frozen.
        field(user, "balance").set(user, BigDecimal(yuan))
    }

    @Test
    fun walletEntriesOpenRechargeCashoutAndRecords() {
        signIn()
        val wallet = launch<BaseContainerActivity>(fromMeTab(R.id.tv_my_wallet))
        assertEquals(PAGE_MY_WALLET, wallet.intent.getIntExtra("page", 0))
        // Each entry must start an activity whose "page" extra names the target; a missing extra
        // reads as 0 and fails.
        for ((entry, target) in listOf(R.id.tv_invest to PAGE_INVEST_MONEY, R.id.tv_cashout to PAGE_MY_CASHOUT,
            R.id.tv_deal_record to PAGE_MY_DEAL_RECORD)) {
            wallet.click(entry)
            assertEquals(target, nextStarted()!!.getIntExtra("page", 0))
        }
    }

    @Test
    fun rechargeByWechatAndAlipayThenRecords() {
        signIn()
        launch<BaseContainerActivity>(fromMeTab(R.id.tv_my_wallet)).click(R.id.tv_invest)
        val invest = launch<BaseContainerActivity>(nextStarted())
        waitUntil { invest.text(R.id.tv_remain) == balance }
        invest.click(R.id.tv_wechat) // mistake: no amount
        assertEquals("请输入支付金额", toast())

        invest.type(R.id.et_money, "5")
        invest.click(R.id.tv_wechat)
        // The WeChat click creates an order before any payment answer, so page 1 of recharge
        // records grows to one.
        waitUntil("WeChat order") { records().size == 1 }
        val wx = launch<WXPayEntryActivity>() // WeChat answers on its entry screen
        // In the WeChat SDK, errCode -2 is a user cancel and 0 is a success.
        wx.onResp(PayResp().apply { errCode = -2 })
        idle()
        assertEquals("取消支付", toast())
        assertTrue(wx.isFinishing)
        launch<WXPayEntryActivity>().onResp(PayResp().apply { errCode = 0 })
        waitUntil { toast() == "支付成功" }

        invest.click(R.id.tv_ali)
        waitUntil("Alipay order") { records().size == 2 }
        waitUntil("Alipay result") { toast() == "支付错误" }
        // In Alipay, 9000 is the success status; posting it on "pay_ali" stands in for the SDK's
        // answer after the earlier error.
        Bus.post("pay_ali", "9000")
        waitUntil { toast() == "支付成功" }

        invest.click(R.id.tv_head_action)
        val list = launch<BaseContainerActivity>(nextStarted().also { assertEquals(PAGE_INVEST_RECORD, it!!.getIntExtra("page", 0)) }).list()
        waitUntil { list.items().size == 2 }
        // The typed "5" comes back formatted with two decimals.
        assertEquals("5.00", list.items()[1].money)
    }

    /**
     * Calls the repository outside the UI and returns page 1 of recharge records.
     */
    private fun records() = runBlocking { JDRepository().userRecharge(1).data }

    @Test
    fun cashoutChecksApplyAndRecords() {
        val phone = signIn()
        val cashout = page(PAGE_MY_CASHOUT)
        waitUntil { cashout.text(R.id.tv_remain) == balance }
        // Each submit reports only the first empty field, in the order account, name, amount.
        cashout.click(R.id.btn_submit)
        assertEquals("请输入支付宝账号", toast())
        cashout.type(R.id.et_account, "pay@example.com")
        cashout.click(R.id.btn_submit)
        assertEquals("请输入支付宝名称", toast())
        cashout.type(R.id.et_name, "张三")
        cashout.click(R.id.btn_submit)
        assertEquals("请输入提现金额", toast())
        cashout.type(R.id.et_money, "1")
        cashout.click(R.id.btn_submit)
        // With a zero balance, the 1-yuan application is refused.
        waitUntil { toast() == "余额不足" }
        credit(phone, 10)
        cashout.click(R.id.btn_submit)
        waitUntil { toast() == "申请提现成功！" }
        waitUntil("balance reload") { cashout.text(R.id.tv_remain) == "账户余额：9.00元  冻结：1.00元" }

        cashout.click(R.id.tv_head_action)
        val records = launch<BaseContainerActivity>(nextStarted().also { assertEquals(PAGE_CASHOUT_RECORD, it!!.getIntExtra("page", 0)) })
        waitUntil { records.list().items().size == 1 }
        assertEquals("1.00", records.list().items()[0].money)
    }

    @Test
    fun cashoutAmountInputRules() {
        val money = page(PAGE_MY_CASHOUT).findViewById<EditText>(R.id.et_money)
        // The amount filter keeps two decimals ("12.345" to "12.34"), puts 0 before a bare dot,
        // and drops digits after a leading zero ("05" to "0").
        for ((typed, shown) in listOf("12.345" to "12.34", "." to "0.", "05" to "0", "0.5" to "0.5")) {
            money.setText(typed)
            // The typed text serves as the failure message, so a failing case shows which input
            // broke.
            assertEquals(typed, shown, money.text.toString())
        }
    }

    @Test
    fun balanceRecordsShowCashouts() {
        credit(signIn(), 10)
        // Applies cashouts of "1" and "2" yuan, since it runs from 0 to 1.
        runBlocking { repeat(2) { JDRepository().userApplyTx("${it + 1}", "张三", "pay@example.com", "") } }
        val records = page(PAGE_MY_DEAL_RECORD)
        waitUntil { records.list().items().size == 2 }
        // Row 0 holding -2.00 means the later cashout is listed first, shown as a negative amount.
        assertEquals("-2.00", records.list().items()[0].money)
    }
}
