/*
 * Shows one level of the picker; pageType chooses which name and id of each AddressBean a row
 * uses. The row whose id equals pageId is drawn in jd_red2, every other row in black_item2.
 */
package com.dalnobex.anhuo.ui.main.user.myaccount.address.country

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welvovel.base.bean.AddressBean
import com.dalnobex.anhuo.R

class CountryAdapter(page: Int, id: String) :
    BaseQuickAdapter<AddressBean, BaseViewHolder>(R.layout.item_country) {

    private var pageType = 0
    private var pageId = ""

    init {
        pageType = page
        pageId = id
    }

    override fun convert(helper: BaseViewHolder, item: AddressBean) {
        // A pageType other than the three page constants leaves the row's text and color unset.
        when (pageType) {
            CountryFragment.PAGE_PRO -> {
                helper.setText(R.id.tv, item.province_name)
                // For pageId "12", the row with province_id "12" gets jd_red2 and all others get
                // black_item2.
                helper.setTextColor(
                    R.id.tv,
                    if (item.province_id != pageId) mContext.resources.getColor(R.color.black_item2)
                    else mContext.resources.getColor(R.color.jd_red2)
                )
            }
            CountryFragment.PAGE_CITY -> {
                helper.setText(R.id.tv, item.city_name)
                helper.setTextColor(
                    R.id.tv,
                    if (item.city_id != pageId) mContext.resources.getColor(R.color.black_item2)
                    else mContext.resources.getColor(R.color.jd_red2)
                )
            }
            CountryFragment.PAGE_AREA -> {
                helper.setText(R.id.tv, item.area_name)
                helper.setTextColor(
                    R.id.tv,
                    if (item.area_id != pageId) mContext.resources.getColor(R.color.black_item2)
                    else mContext.resources.getColor(R.color.jd_red2)
                )
            }
        }
    }

    /**
     * Redraws every row so the highlight moves to the new id.
     */
    fun setId(id: String) {
        pageId = id
        notifyDataSetChanged()
    }

}
