/*
 * Tests the goods page, its price dialog, following, deals, the seller page and reporting against
 * the stub server. Each test first makes goods with goods(), which signs a new seller in and
 * publishes through PublishViewModel. Between steps the test calls signIn, so seller and buyer
 * actions run as different stored users. Screens are opened with launch, and their ViewModel is
 * read through ViewModelProvider on the same owner, so the test sees the instance the screen uses.
 * waitUntil then polls that state, or the repository, until the server's answer is in.
 */
package com.dalnobex.anhuo

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.dalnobex.anhuo.base.ActUtil
import com.dalnobex.anhuo.base.BaseContainerActivity
import com.dalnobex.anhuo.base.LoadMoreStatus
import com.dalnobex.anhuo.ui.login.LoginActivity
import com.dalnobex.anhuo.ui.main.home.goods.GoodsActivity
import com.dalnobex.anhuo.ui.main.home.goods.GoodsViewModel
import com.dalnobex.anhuo.ui.main.home.goods.PriceDialogFragment
import com.dalnobex.anhuo.ui.main.home.goods.report.ReportViewModel
import com.dalnobex.anhuo.ui.main.home.goods.seller.GoodsSellerFragment
import com.dalnobex.anhuo.ui.main.home.goods.seller.GoodsSellerViewModel
import com.dalnobex.anhuo.ui.publish.PublishViewModel
import com.welvovel.base.api.JDRepository
import com.welvovel.base.bean.ChatBean
import com.welvovel.base.bean.ProductBean
import com.welvovel.base.store.UserInfoStore
import com.zhpan.bannerview.BannerViewPager
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

class GoodsTest : AppTest() {
    /**
     * A getter, so each use reads the application of the current Robolectric run.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /** Seller publishes goods with 2 images and an HTML description; returns (seller phone, pid). */
    private fun goods(title: String = "G${System.nanoTime()}"): Pair<String, String> {
        // signIn registers a fresh phone and stores that user, so the seller is always a new
        // account.
        val seller = signIn()
        val model = PublishViewModel()
        // Two temp JPEGs; the first test counts them back as two banner pages.
        model.addImg(listOf(photo("img1").path, photo("img2").path))
        // The description carries HTML; the page is expected to show it with the tags stripped.
        model.submit(title, "<b>九成新</b>，可议价")
        waitUntil("publish") { model.result.value != null }
        // The product id is found by title in page 1 of the seller's publish list. The default
        // title uses nanoTime, so the match is unique.
        return seller to runBlocking { JDRepository().publishlist(1).alist.first { it.title == title }.productId }
    }

    private fun open(pid: String) = launch<GoodsActivity>(ActUtil.getGoodsIntent(app, pid, "商品"))
    /**
     * With the activity as owner, ViewModelProvider returns the ViewModel instance the screen
     * already holds.
     */
    private fun GoodsActivity.model() = ViewModelProvider(this).get(GoodsViewModel::class.java)
    private fun GoodsActivity.loaded() = waitUntil { model().data.value != null }
    private fun GoodsActivity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun GoodsActivity.offers() = findViewById<RecyclerView>(R.id.otherlistview)

    /** Opens the price dialog with [button], types [price] (if it has an input) and confirms. */
    private fun GoodsActivity.dialog(button: Int, price: String? = null) {
        click(button)
        confirm(price)
    }

    private fun GoodsActivity.confirm(price: String? = null) {
        // Idles first so the dialog fragment the click committed is attached before it is looked
        // up by tag.
        idle()
        // The dialog must be showing here; the !! fails the test otherwise.
        val dialog = (supportFragmentManager.findFragmentByTag("PriceDialogFragment") as DialogFragment).dialog!!
        // A null price leaves the input untouched, as for cancelling a quote or confirming a deal.
        price?.let { dialog.findViewById<EditText>(R.id.et_price).setText(it) }
        dialog.findViewById<View>(R.id.tv_enter).performClick()
        idle()
    }

    /**
     * Signs a new buyer in, quotes through the page, then polls the server's product detail until
     * it holds the buyer's own price. This does not rely on the page's reload.
     */
    private fun quote(pid: String, price: String): String {
        val buyer = signIn()
        open(pid).apply { loaded(); dialog(R.id.tv_commit_price, price) }
        waitUntil { runBlocking { JDRepository().productdetail(pid).data[0].getOwnPrice } != null }
        return buyer
    }

    /**
     * Opens the seller centre for user sid through a container intent. It returns the activity,
     * the hosted GoodsSellerFragment's paged list, and that fragment's ViewModel.
     */
    private fun sellerPage(sid: String): Triple<BaseContainerActivity, RecyclerView, GoodsSellerViewModel> {
        val activity = launch<BaseContainerActivity>(
            ActUtil.getContainerIntentWithId(app, BaseContainerActivity.PAGE_SELLER_CENTER, sid))
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.rl_container) as GoodsSellerFragment
        return Triple(activity, fragment.list(), ViewModelProvider(fragment).get(GoodsSellerViewModel::class.java))
    }

    @Test
    fun goodsPageShowsImagesTitlePublisherDescriptionAndOffers() {
        val (seller, pid) = goods("好货")
        val page = open(pid)
        page.loaded()
        // The banner's first child is its ViewPager; an adapter count of 2 matches the two
        // published images.
        assertEquals(2, (page.findViewById<BannerViewPager<*, *>>(R.id.banner).getChildAt(0) as ViewPager).adapter!!.count)
        assertEquals("好货", page.text(R.id.tv_title))
        // The publisher shows as "用户" plus the last four digits of the seller's phone.
        assertEquals("发布人：用户" + seller.takeLast(4), page.text(R.id.tv_person))
        assertEquals("九成新，可议价", page.text(R.id.tv_desc))
        assertEquals("关注商品", page.text(R.id.tv_follow))
        // With no offers yet, the offer list is hidden and the empty image shown.
        assertEquals(View.GONE, page.offers().visibility)
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.iv_empty).visibility)

        val buyer = quote(pid, "12.5")
        // Switching back to the seller before reopening, so the page is loaded as the owner, who
        // sees the offers.
        signIn(seller)
        val again = open(pid)
        again.loaded()
        assertEquals(View.VISIBLE, again.offers().visibility)
        assertEquals(View.GONE, again.findViewById<View>(R.id.iv_empty).visibility)
        assertEquals(1, again.offers().count())
        // The row joins the buyer's name, three spaces, ￥ and the price to two decimals, so "12.5"
        // shows as "12.50".
        assertEquals("用户${buyer.takeLast(4)}   ￥12.50", (again.offers().row(0) as TextView).text.toString())
    }

    @Test
    fun followAsksLoginFirstThenFlips() {
        val (_, pid) = goods()
        // With no stored user, tapping follow starts LoginActivity instead of calling the server.
        UserInfoStore.clearUserInfo()
        val page = open(pid)
        page.loaded()
        page.click(R.id.tv_follow)
        assertEquals(LoginActivity::class.java.name, nextStarted()!!.component!!.className)

        signIn()
        page.click(R.id.tv_follow)
        waitUntil { page.text(R.id.tv_follow) == "已关注" }
        // A freshly opened page also shows the followed state, so the flip was saved on the
        // server.
        assertEquals("已关注", open(pid).apply { loaded() }.text(R.id.tv_follow))
        page.click(R.id.tv_follow)
        waitUntil { page.text(R.id.tv_follow) == "关注商品" }
        // After unfollowing, a fresh load reports checkAtt 0.
        assertEquals(0, open(pid).apply { loaded() }.model().data.value!!.checkAtt)
    }

    @Test
    fun quoteAndCancelOwnQuote() {
        val (_, pid) = goods()
        signIn()
        val page = open(pid)
        page.loaded()
        // Cancelling before any quote, and quoting with an empty price, are each stopped with a
        // toast, and no price is stored.
        page.dialog(R.id.tv_cancel_price)
        assertEquals("请先报价", toast())
        page.dialog(R.id.tv_commit_price, "")
        assertEquals("请输入单价", toast())
        assertNull(page.model().data.value!!.getOwnPrice)

        page.dialog(R.id.tv_commit_price, "20")
        waitUntil("the offers reload") { page.model().data.value!!.getOwnPrice != null }
        // The quoted "20" is stored and reported back as "20.00".
        assertEquals("20.00", page.model().data.value!!.getOwnPrice!!.unitPrice)
        page.dialog(R.id.tv_cancel_price)
        waitUntil("the offers reload") { page.model().data.value!!.getOwnPrice == null }

        // Built by hand rather than with launch, so the controller is kept for recreate below.
        val turned = Robolectric.buildActivity(GoodsActivity::class.java, ActUtil.getGoodsIntent(app, pid, "商品")).setup()
        turned.get().click(R.id.tv_commit_price)
        turned.recreate() // turned with the dialog open: it comes back
        // The dialog is found by tag after the recreate, so it was restored with the activity.
        assertTrue(turned.get().supportFragmentManager.findFragmentByTag("PriceDialogFragment") is PriceDialogFragment)
    }

    @Test
    fun dealWithAnOffererShowsInBothDealLists() {
        val (seller, pid) = goods()
        val buyer = quote(pid, "30")
        signIn(seller)
        val page = open(pid)
        page.loaded()
        // The seller taps the only offer row, then confirms a dialog that has no price input.
        page.offers().tap(0)
        page.confirm()
        // Reads page 1 of the deal list: in this test the seller finds the deal with my=1 and the
        // buyer with my=0.
        fun deals(my: Int) = runBlocking { JDRepository().mydeallist(1, my).alist }
        waitUntil("the deal") { deals(1).any { it.pid == pid } }
        assertEquals("30.00", deals(1).first { it.pid == pid }.price)
        signIn(buyer)
        assertTrue(deals(0).any { it.pid == pid && it.price == "30.00" })
    }

    @Test
    fun sellerPageShowsInfoProductsMessagesAndFollows() {
        val seller = signIn()
        // The seller's own id, used as the seller-centre id after another user signs in.
        val sid = UserInfoStore.userId
        val title = "P${System.nanoTime()}"
        publish(title, 0)
        // A message sent as the seller with first argument 0; the seller page is expected to list
        // it.
        runBlocking { JDRepository().sendMsg(0, "本周上新") }
        // A new user views the seller page, so the follow button starts as not followed.
        signIn()
        val (activity, list) = sellerPage(sid)
        val follow = activity.findViewById<TextView>(R.id.tv_follow)
        // The page shows one product row.
        waitUntil { list.rows<ProductBean>().size == 1 }
        assertEquals("用户" + seller.takeLast(4), activity.findViewById<TextView>(R.id.tv_name).text.toString())
        assertEquals(title, list.rows<ProductBean>()[0].title)
        val msgs = activity.findViewById<RecyclerView>(R.id.rv_msg)
        waitUntil { msgs.count() == 1 }
        assertEquals("本周上新", msgs.rows<ChatBean>()[0].content)

        // The follow label toggles between "关注" and "已关注" on each click, once the server answers.
        assertEquals("关注", follow.text.toString())
        activity.click(R.id.tv_follow)
        waitUntil { follow.text.toString() == "已关注" }
        activity.click(R.id.tv_follow)
        waitUntil { follow.text.toString() == "关注" }
    }

    @Test
    fun pagingEndsAtOnceBelowAPageAndEmptyListShowsTheEmptyView() {
        signIn()
        // A new user has no products, so paging ends at once. Row 0 is the empty view with its
        // tips text.
        val empty = sellerPage(UserInfoStore.userId)
        waitUntil { empty.third.loadMoreStatus.value == LoadMoreStatus.END }
        assertEquals("暂无数据", (empty.second.row(0) as ViewGroup).findViewById<TextView>(R.id.tips_text).text)

        // goods() signs in another new seller with one product, which is below one page. Paging
        // reaches END without a load-more request.
        goods()
        val (_, list, model) = sellerPage(UserInfoStore.userId)
        waitUntil { model.loadMoreStatus.value == LoadMoreStatus.END }
        list.row(1) // the footer shows: it asks for no more
        assertEquals(LoadMoreStatus.END, model.loadMoreStatus.value)
    }

    @Test
    fun reportSendsTextAndClearsIt() {
        val (_, pid) = goods()
        val page = open(pid)
        page.loaded()
        page.click(R.id.fab_report)
        // The report button starts an intent carrying the product id as "id".
        val intent = nextStarted()!!
        assertEquals(pid, intent.getStringExtra("id"))
        val report = launch<BaseContainerActivity>(intent)
        val model = ViewModelProvider(report.supportFragmentManager.findFragmentById(R.id.rl_container)!!)
            .get(ReportViewModel::class.java)
        // Sending with empty content leaves submitting null, so no request is started.
        report.click(R.id.btn_send)
        assertNull(model.submitting.value)
        report.type(R.id.et_content, "虚假信息")
        report.click(R.id.btn_send)
        waitUntil { toast() == "举报成功！" }
        // After the success toast the input is cleared.
        assertEquals("", report.findViewById<EditText>(R.id.et_content).text.toString())
    }
}
