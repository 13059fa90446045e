/*
 * Hosts the user's follow lists as two swipeable tabs, pairing each fragment with the title at the
 * same index and linking the tab strip to the pager.
 */
package com.dalnobex.anhuo.ui.main.user.follow

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.welvovel.base.ui.AbsActivity
import com.welvovel.base.ui.CommonTabAdapter
import com.dalnobex.anhuo.R
import com.dalnobex.anhuo.base.HryBaseRefreshFragment
import com.dalnobex.anhuo.ui.main.user.follow.product.MyFollowProductFragment
import com.dalnobex.anhuo.ui.main.user.follow.user.MyFollowUserFragment
import kotlinx.android.synthetic.main.activity_my_follow.*

class MyFollowActivity : AbsActivity() {

    private lateinit var fragments: List<Fragment>

    private lateinit var titles: Array<CharSequence>


    override fun getLightMode() = false

    override fun main(savedInstanceState: Bundle?) {
        setHeadTitle("我的关注")
        // Index 0 pairs with 交易 and index 1 with 用户, so both lists must keep the same length and
        // order.
        fragments = listOf<HryBaseRefreshFragment<*, *>>(MyFollowProductFragment(), MyFollowUserFragment())
        titles = arrayOf("交易", "用户")
        viewpager.adapter = CommonTabAdapter(
            supportFragmentManager,
            fragments,
            titles
        )
        // keep every tab page alive while switching
        viewpager.offscreenPageLimit = fragments.size
        // Linked after the adapter is set so the tabs are built from it.
        tab.setupWithViewPager(viewpager)
    }

    override fun getLayoutId(): Int = R.layout.activity_my_follow
}
