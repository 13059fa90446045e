/*
 * Lets the user pick a province, then a city, then an area on three pages of a ViewPager, editing
 * the AddressBean passed in under the "address" extra. Each page's choice writes that level's id
 * and name into the bean, hands the chosen id to the next page and moves forward. The area choice
 * returns the bean as the result. Back steps one page left before leaving.
 */
package com.dalnobex.anhuo.ui.main.user.myaccount.address.country

import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.welvovel.base.bean.AddressBean
import com.welvovel.base.ui.AbsActivity
import com.welvovel.base.ui.CommonTabAdapter
import com.dalnobex.anhuo.R

import kotlinx.android.synthetic.main.viewpager.*

class CountryActivity : AbsActivity() {

    var mAddress: AddressBean? = null
    private lateinit var proFrag: CountryFragment
    private lateinit var cityFrag: CountryFragment
    private lateinit var areaFrag: CountryFragment
    private lateinit var fragments: List<Fragment>
    private lateinit var titles: Array<CharSequence>

    override fun main(savedInstanceState: Bundle?) {
        // The cast is to a non-null type, so a missing or different extra throws here; the later
        // !! uses rely on this.
        mAddress = intent.getSerializableExtra("address") as AddressBean
        setHeadTitle("省份")
        // Each page is created with the id already stored in the bean for its level.
        proFrag = CountryFragment.getInstance(CountryFragment.PAGE_PRO, mAddress!!.province_id)
            .setListener(object : CountryFragment.OnChooseListener {
                override fun onChoose(bean: AddressBean) {
                    mAddress!!.province_id = bean.province_id
                    mAddress!!.province_name = bean.province_name
                    // cityFrag is only assigned below; this works because the callback fires
                    // later, on a user choice, after all three lateinit fields are set.
                    cityFrag.setId(bean.province_id)
                    viewpager.currentItem = 1
                }
            })
        cityFrag = CountryFragment.getInstance(CountryFragment.PAGE_CITY, mAddress!!.city_id)
            .setListener(object : CountryFragment.OnChooseListener {
                override fun onChoose(bean: AddressBean) {
                    mAddress!!.city_id = bean.city_id
                    mAddress!!.city_name = bean.city_name
                    areaFrag.setId(bean.city_id)
                    viewpager.currentItem = 2
                }
            });
        // Choosing the area completes the address and returns it to the caller
        areaFrag = CountryFragment.getInstance(CountryFragment.PAGE_AREA, mAddress!!.area_id)
            .setListener(object : CountryFragment.OnChooseListener {
                override fun onChoose(bean: AddressBean) {
                    mAddress!!.area_id = bean.area_id
                    mAddress!!.area_name = bean.area_name
                    val data = Intent()
                    data.putExtra("address", mAddress)
                    setResult(RESULT_OK, data)
                    finish()
                }
            });
        fragments = listOf(proFrag, cityFrag, areaFrag)
        // No tab titles are given; the header title is set by the page listener below instead.
        titles = arrayOf()
        viewpager.adapter = CommonTabAdapter(supportFragmentManager, fragments, titles)
        // With a limit of three, all pages stay alive, so pages off screen are not destroyed while
        // the user moves between them.
        viewpager.offscreenPageLimit = fragments.size
        viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                // This runs during drags as well, with position as the left visible page: dragging
                // from page 1 toward 2 keeps the page 1 title until page 2 settles.
                when (position) {
                    0 -> {
                        setHeadTitle("省份")
                    }
                    1 -> {
                        setHeadTitle("市区")
                    }
                    2 -> {
                        setHeadTitle("县区")
                    }
                }
            }

            override fun onPageSelected(position: Int) {
            }
        })
    }

    override fun onBackPressed() {
        // Back walks 2 to 1 to 0; only on page 0 does the activity close, and no result is set on
        // that path.
        if (viewpager.currentItem == 2) {
            viewpager.currentItem = 1
        } else if (viewpager.currentItem == 1) {
            viewpager.currentItem = 0
        } else {
            super.onBackPressed()
        }
    }

    override fun getLayoutId() = R.layout.viewpager

    override fun getLightMode() = false

}
