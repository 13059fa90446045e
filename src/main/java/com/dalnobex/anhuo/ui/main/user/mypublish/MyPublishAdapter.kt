/*
 * Binds each published product into an item_my_publish_list row with its cover, name and end time.
 * It also exposes the edit and delete buttons as child clicks.
 */
package com.dalnobex.anhuo.ui.main.user.mypublish

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welvovel.base.bean.ProductBean
import com.welvovel.base.util.GlideUtil
import com.dalnobex.anhuo.R

class MyPublishAdapter : BaseQuickAdapter<ProductBean, BaseViewHolder>(R.layout.item_my_publish_list) {
    override fun convert(helper: BaseViewHolder, item: ProductBean) {
        GlideUtil.loadImage(mContext, item.pimg, helper.getView<ImageView>(R.id.iv_cover), GlideUtil.getNormalOptions())
        helper.setText(R.id.tv_public_title, item.pname)
                .setText(R.id.tv_time,"结束时间：${item.endtime}")
        // addOnClickListener only registers these ids. Taps then reach the adapter's child-click
        // listener together with the row position.
        helper.addOnClickListener(R.id.tv_edit)
                .addOnClickListener(R.id.tv_delete)

    }
}
