/*
 * Hosts a two-tab screen whose ViewPager holds a RemindFragment page and a LettersFragment page,
 * labelled by a titles array of the same order. main builds both lists first, then attaches the
 * adapter, sets how many pages stay alive, and only then links the TabLayout so it can read the
 * adapter's titles.
 */
package com.dalnobex.anhuo.ui.main.user.mymsg

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.welvovel.base.ui.AbsActivity
import com.welvovel.base.ui.CommonTabAdapter
import com.dalnobex.anhuo.R
import com.dalnobex.anhuo.ui.main.user.mymsg.letter.LettersFragment
import com.dalnobex.anhuo.ui.main.user.mymsg.remind.RemindFragment

class MyMessageActivity : AbsActivity() {


    private lateinit var fragments: List<Fragment>
    private lateinit var titles: Array<CharSequence>


    override fun main(savedInstanceState: Bundle?) {
        setHeadTitle("提醒/站内信")

        //实例化ViewPage中填充的视图
        fragments = listOf(RemindFragment(), LettersFragment())
        // Titles pair with fragments by index, so both must keep the same count and order.
        titles = arrayOf("系统提醒", "站内信")


        //具有标题的Fragment
        findViewById<ViewPager>(R.id.viewpager).adapter =
                CommonTabAdapter(supportFragmentManager, fragments, titles)

        //所有页面都保留在内存中
        findViewById<ViewPager>(R.id.viewpager).offscreenPageLimit = fragments.size

        //将TabLayout于ViewPage结合使用（注意：需要在viewpage绑定适配器之后）
        findViewById<TabLayout>(R.id.tab).setupWithViewPager(findViewById<ViewPager>(R.id.viewpager))


    }


    override fun getLayoutId(): Int {
        // This layout must contain the viewpager and tab ids that main looks up.
        return R.layout.activity_my_follow
    }

    override fun getLightMode(): Boolean {
        return false
    }


}
