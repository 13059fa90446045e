package com.dalnobex.anhuo

import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.dalnobex.anhuo.base.ActUtil
import com.dalnobex.anhuo.base.BaseContainerActivity
import com.dalnobex.anhuo.ui.login.LoginActivity
import com.dalnobex.anhuo.ui.main.MainActivity
import com.dalnobex.anhuo.ui.main.PayChooseDialogFragment
import com.dalnobex.anhuo.ui.main.user.UserFragment
import com.dalnobex.anhuo.ui.main.user.follow.MyFollowActivity
import com.welvovel.base.api.JDRepository
import com.welvovel.base.bean.AddressBean
import com.welvovel.base.common.UserRepository
import com.welvovel.base.store.UserInfoStore
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import com.jeremyliao.liveeventbus.LiveEventBus

/** Helpers of the me-tab tests (UserTest, PublishTest): list rows, dialogs, deals made through the API. */
abstract class MineTest : AppTest() {
    val api = JDRepository()

    /** Taps [button] in the dialog this fragment shows last. */
    fun Fragment.dialogTap(button: Int) {
        childFragmentManager.fragments.filterIsInstance<DialogFragment>().last().dialog!!.findViewById<View>(button).performClick()
        idle()
    }

    fun iconOf(view: ImageView) = view.drawable?.let { shadowOf(it).createdFromResId }

    /** Goods [titles] of [seller], each quoted by [buyer] and accepted by the seller; ends signed in as the seller. */
    fun deals(seller: String, buyer: String, titles: List<String>) {
        signIn(buyer)
        val buyerId = UserInfoStore.userId
        signIn(seller)
        val pids = titles.map { publish(it, 0) }
        signIn(buyer)
        runBlocking { pids.forEach { api.setQuotedPrice(0, it, "12.5") } }
        signIn(seller)
        runBlocking { pids.zip(titles).forEach { (pid, title) -> api.okTransaction(pid, title, buyerId) } }
    }
}

class UserTest : MineTest() {
    private lateinit var main: ActivityController<MainActivity>

    private fun meTab(): UserFragment {
        main = Robolectric.buildActivity(MainActivity::class.java).setup()
        idle()
        main.get().findViewById<RadioGroup>(R.id.rg_navi).check(R.id.rb_user)
        idle()
        val host = main.get().supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
        return host.childFragmentManager.fragments.filterIsInstance<UserFragment>().single()
    }

    private fun resume() {
        main.pause().resume()
        idle()
    }

    private fun UserFragment.text(id: Int) = requireView().findViewById<TextView>(id).text.toString()
    private fun UserFragment.list(id: Int) = requireView().findViewById<RecyclerView>(id)

    @Test
    fun meTabShowsHeaderAndLoggedOutResetsIt() {
        val seller = register()
        signIn(seller)
        val goods = (1..3).map { publish("关注品$it", 0) }
        val sellerId = UserInfoStore.userId
        val phone = register()
        deals(seller, phone, listOf("买到的"))
        signIn(phone)
        val mine = publish("我的发布品", 0)
        runBlocking {
            goods.take(2).forEach { api.setAttentionProduct(it) }
            api.setAttentionUser(sellerId)
        }
        signIn(seller)
        runBlocking { api.setQuotedPrice(0, mine, "8") }
        signIn(phone)

        val me = meTab()
        waitUntil { me.text(R.id.tv_follow) == "3" }
        assertEquals("用户" + phone.takeLast(4), me.text(R.id.tv_username))
        assertEquals("1", me.text(R.id.tv_publish))
        assertEquals("2", me.text(R.id.tv_message)) // a quote on my goods, my quote accepted
        assertEquals(R.mipmap.icon_buyer, iconOf(me.requireView().findViewById(R.id.iv_head_action)))
        waitUntil { me.list(R.id.buylistview).count() > 0 }
        me.requireView().findViewById<View>(R.id.ll_follow).performClick()
        assertEquals(MyFollowActivity::class.java.name, nextStarted()!!.component!!.className)

        UserRepository().clearLoginState()
        resume()
        assertEquals("请先登录", me.text(R.id.tv_username))
        assertEquals(listOf("0", "0", "0"), listOf(R.id.tv_follow, R.id.tv_publish, R.id.tv_message).map { me.text(it) })
        assertEquals(0, me.list(R.id.buylistview).count())
        for (entry in listOf(R.id.ll_follow, R.id.ll_publish, R.id.tv_my_price, R.id.ll_message, R.id.tv_my_wallet, R.id.tv_send_email)) {
            me.requireView().findViewById<View>(entry).performClick()
            assertEquals(LoginActivity::class.java.name, nextStarted()!!.component!!.className)
        }
    }

    @Test
    fun myDealsPageCopyCompleteAndCancel() {
        val seller = register()
        val buyer = register()
        deals(seller, buyer, (1..13).map { "交易品$it" })
        val me = meTab()
        me.requireView().findViewById<RadioGroup>(R.id.rg_deal).check(R.id.rb_sold)
        val sold = me.list(R.id.soldlistview)
        waitUntil { sold.count() == 13 }
        offline { // the next page fails: tapping the footer asks for it again
            waitUntil("the failed page") { (sold.row(12) as TextView).text == "加载失败，点击重试" }
        }
        sold.tap(12)
        waitUntil("the next page") { sold.rows<Any>().size == 13 }
        assertEquals("交易品13", sold.text(0, R.id.tv_product_name))
        assertEquals("未支付", sold.text(0, R.id.tv_status))

        sold.tap(0, R.id.tv_order)
        val clip = RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(sold.text(0, R.id.tv_order), "订单号:" + clip.primaryClip!!.getItemAt(0).text)
        assertEquals("已复制到剪切板", toast())

        sold.tap(0, R.id.tv_complete)
        me.dialogTap(R.id.tv_cancel) // a second thought sends nothing
        sold.tap(0, R.id.tv_complete)
        me.dialogTap(R.id.tv_enter)
        waitUntil { sold.text(0, R.id.tv_complete) == "已完成待确认" }
        assertFalse(sold.row(0).findViewById<View>(R.id.tv_complete).isEnabled)

        signIn(buyer)
        me.requireView().findViewById<RadioGroup>(R.id.rg_deal).check(R.id.rb_buy)
        resume()
        val bought = me.list(R.id.buylistview)
        waitUntil { bought.count() == 13 }
        assertEquals("完成交易", bought.text(0, R.id.tv_complete))
        bought.tap(0, R.id.tv_cancel)
        me.dialogTap(R.id.tv_enter)
        waitUntil { bought.text(0, R.id.tv_cancel) == "已取消待确认" }

        signIn(seller)
        me.requireView().findViewById<RadioGroup>(R.id.rg_deal).check(R.id.rb_sold)
        resume()
        waitUntil { sold.count() == 13 && sold.text(0, R.id.tv_cancel) == "取消交易" }
        sold.tap(0, R.id.tv_cancel)
        me.dialogTap(R.id.tv_enter)
        waitUntil { sold.text(0, R.id.tv_cancel) == "已取消" }
    }

    @Test
    fun payForBoughtDealNeedsAddressThenGoesToAlipay() {
        val seller = register()
        val buyer = register()
        deals(seller, buyer, listOf("待支付品"))
        signIn(buyer)
        val me = meTab()
        val bought = me.list(R.id.buylistview)
        waitUntil { bought.rows<Any>().size == 1 }
        bought.tap(0, R.id.tv_complete)
        me.dialogTap(R.id.tv_enter)
        assertEquals("请先设置一个收货地址", toast())

        runBlocking { api.editAddress(AddressBean("", "张三", "13800000000", "", "11", "", "1101", "", "110101", "", "长安街1号", 1)) }
        resume()
        waitUntil { bought.rows<Any>().size == 1 }
        bought.tap(0, R.id.tv_complete)
        me.dialogTap(R.id.tv_enter)
        val choose = me.childFragmentManager.fragments.filterIsInstance<PayChooseDialogFragment>().single()
        val addresses = choose.dialog!!.findViewById<RecyclerView>(R.id.listview)
        assertTrue(addresses.text(0, R.id.tv_address).endsWith("长安街1号"))
        addresses.tap(0) // dpay, then the Alipay SDK with the pay_link (here it answers 5000)
        waitUntil("the Alipay result") { toast() == "支付错误" }
    }

    @Test
    fun switchBuyerSellerAndIconsFollow() {
        signIn()
        val page = launch<BaseContainerActivity>(ActUtil.getContainerIntent(RuntimeEnvironment.getApplication(), BaseContainerActivity.PAGE_CHANGE_USER_TYPE))
        assertEquals(R.mipmap.icon_buyer, iconOf(page.findViewById(R.id.iv_head_action)))
        page.click(R.id.tv_seller)
        waitUntil { page.isFinishing }
        val me = meTab()
        val icon = me.requireView().findViewById<ImageView>(R.id.iv_head_action)
        waitUntil { iconOf(icon) == R.mipmap.icon_seller }
        val next = launch<BaseContainerActivity>(ActUtil.getContainerIntent(RuntimeEnvironment.getApplication(), BaseContainerActivity.PAGE_CHANGE_USER_TYPE))
        assertEquals(R.mipmap.icon_seller, iconOf(next.findViewById(R.id.iv_head_action)))
        next.click(R.id.tv_buyer)
        waitUntil { next.isFinishing }
        resume()
        waitUntil { iconOf(icon) == R.mipmap.icon_buyer }
    }

    @Test
    fun alipayResultStatusGivesItsToast() {
        signIn()
        meTab()
        for ((status, text) in listOf("9000" to "支付成功", null to "支付错误")) {
            ShadowToast.reset()
            LiveEventBus.get("pay_ali", String::class.java).post(status)
            idle()
            assertEquals(text, toast())
        }
    }
}
