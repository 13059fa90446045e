/*
 * Tests the home tab's paged goods list, banner and refresh, and the search screen's goods and
 * user tabs, history, hot words and cancel. Goods are published through PublishViewModel with
 * titles built from a nanoTime tag. Titles are therefore unique to the run, and their order can be
 * checked against the list rows. The offline helper stops the stub server mid-test to make a load
 * fail, then restarts it. The test checks that paging retries the same page.
 */
package com.dalnobex.anhuo

import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import com.dalnobex.anhuo.base.BaseContainerActivity
import com.dalnobex.anhuo.ui.main.home.goods.GoodsActivity
import com.dalnobex.anhuo.ui.main.home.search.SearchActivity
import com.welvovel.base.bean.KeyWord
import com.welvovel.base.bean.ProductBean
import com.welvovel.base.bean.UserInfo
import com.welvovel.base.store.SettingsStore
import com.zhpan.bannerview.BannerViewPager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

class HomeTest : AppTest() {
    @Test
    fun homePagesOpensGoodsAndSearchAndRefreshesOnHomeTab() {
        // Set before MainActivity is launched by tab().
        SettingsStore.firstLaunch = false
        signIn()
        val tag = "H${System.nanoTime()}"
        // Publishes 21 goods, one more than the 20 rows of the first page, so a second page
        // exists.
        repeat(21) { publish("$tag-$it", 0) }
        val home = tab(R.id.rb_home)
        val main = home.requireActivity()
        val list = home.list()
        waitUntil { list.rows<ProductBean>().size >= 20 }
        // The first page lists the newest first: suffixes 20 down to 1, with "-0" left for page 2.
        assertEquals((20 downTo 1).map { "$tag-$it" }, list.rows<ProductBean>().take(20).map { it.title })
        val banner = main.findViewById<BannerViewPager<*, *>>(R.id.banner)
        // The banner is expected to hold three pages once loaded.
        waitUntil("the banner") { (banner.getChildAt(0) as ViewPager).adapter!!.count == 3 }

        offline { // loading page 2 fails: the retry asks for page 2 again
            list.scrollToPosition(list.count() - 1)
            waitUntil("a failed load") { toast() == main.getString(R.string.network_connection_failed) }
        }
        // Once the server is back, the load of page 2 brings "-0" in as row 20. No row is skipped
        // or repeated.
        waitUntil("page 2") { list.rows<ProductBean>().size > 20 }
        assertEquals("$tag-0", list.rows<ProductBean>()[20].title)

        // Row 1 is "-19"; its tap starts GoodsActivity with the title as the "name" extra.
        list.tap(1)
        val goods = nextStarted()!!
        assertEquals(GoodsActivity::class.java.name, goods.component!!.className)
        assertEquals("$tag-19", goods.getStringExtra("name"))
        main.click(R.id.tv_search)
        assertEquals(SearchActivity::class.java.name, nextStarted()!!.component!!.className)

        // Publishing one more item and tapping the home tab again reloads from page 1. The new
        // item comes first and the list is back to 20 rows.
        publish("$tag-new", 0)
        main.click(R.id.rb_home)
        waitUntil("refresh_home") { list.rows<ProductBean>()[0].title == "$tag-new" }
        assertEquals(20, list.rows<ProductBean>().size)
    }

    @Test
    fun searchGoodsAndUsersHistoryHotClearAndCancel() {
        val phone = signIn()
        val kw = "S${System.nanoTime()}"
        publish("$kw 甲", 0)
        publish("$kw 乙", 0)
        Robolectric.buildActivity(SearchActivity::class.java).setup().recreate() // a turn restores its pages
        var search = launch<SearchActivity>()
        val pager = search.findViewById<ViewPager>(R.id.viewpager)
        // Index 0 is the goods tab's list, 1 the users tab's.
        fun result(i: Int) = search.listFragment.run { if (i == 0) goodsFragment else userFragment }.list()
        fun go(text: String) {
            search.type(R.id.et_search, text)
            search.findViewById<EditText>(R.id.et_search).onEditorAction(EditorInfo.IME_ACTION_GO)
            // both tabs' answers are in, so a late one cannot overwrite the next search's
            waitUntil { (0..1).none { (result(it).parent as SwipeRefreshLayout).isRefreshing } }
        }
        // Searching a nickname switches the pager to the users tab.
        go("用户" + phone.takeLast(4))
        assertEquals(1, pager.currentItem)
        assertTrue(result(1).rows<UserInfo>().isNotEmpty())
        result(1).tap(0)
        val seller = nextStarted()!!
        // Tapping a user opens the seller centre page with that user's sid as "id".
        assertEquals(BaseContainerActivity.PAGE_SELLER_CENTER, seller.getIntExtra("page", 0))
        assertEquals(result(1).rows<UserInfo>()[0].sid, seller.getStringExtra("id"))
        go(kw)
        assertEquals(2, result(0).rows<ProductBean>().size)
        // Both published goods match, the later one first. The users tab then holds only its empty
        // view: one item, no data rows.
        assertEquals("$kw 乙", result(0).rows<ProductBean>()[0].title)
        assertTrue("the empty view", result(1).count() == 1 && result(1).rows<UserInfo>().isEmpty())
        // The first cancel returns the pager to tab 0; the second finishes the screen.
        search.click(R.id.tv_cancel)
        assertEquals(0, pager.currentItem)
        search.click(R.id.tv_cancel)
        assertTrue(search.isFinishing)

        search = launch<SearchActivity>()
        val hot = search.findViewById<RecyclerView>(R.id.recyclerView)
        val history = search.findViewById<RecyclerView>(R.id.recyclerView_history)
        waitUntil { history.count() == 2 }
        // On a new launch the history lists both searches, most recent first, and the hot list
        // includes the goods keyword.
        assertEquals(listOf(kw, "用户" + phone.takeLast(4)), history.rows<KeyWord>().map { it.keywords })
        assertTrue(hot.rows<KeyWord>().any { it.keywords == kw })
        // Tapping a history entry fills the box and searches again, showing tab 1.
        history.tap(0)
        assertEquals(kw, search.findViewById<TextView>(R.id.et_search).text.toString())
        assertEquals(1, search.findViewById<ViewPager>(R.id.viewpager).currentItem)
        search.click(R.id.tv_cancel)
        // Clearing the record empties the history list once the server answers.
        search.click(R.id.clear_record)
        waitUntil { history.count() == 0 }
    }
}
