/*
 * Shows each submitted price as a grid row with the user's nickname and unit price. The first five
 * positions get distinct backgrounds.
 */
package com.dalnobex.anhuo.ui.main.home.goods

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welvovel.base.bean.CommitPriceBean
import com.dalnobex.anhuo.R

class GoodsCommitAdapter(layoutResId: Int,data: MutableList<CommitPriceBean>):BaseQuickAdapter<CommitPriceBean, BaseViewHolder>(
    layoutResId,data){
    override fun convert(helper: BaseViewHolder, item: CommitPriceBean) {
        // Three spaces separate the nickname from the yen price, so a nickname "A" with unit price
        // 12 shows as "A   ￥12".
        helper.setText(R.id.tv_user_price, item.nickName +"   ￥${item.unitPrice}")

        // Positions 0 to 4 get backgrounds bb1 to bb5 in order; later positions clear the one a
        // recycled row may carry.
        when(helper.adapterPosition){
            0 -> helper.setBackgroundRes(R.id.tv_user_price,R.mipmap.bb1)
            1 -> helper.setBackgroundRes(R.id.tv_user_price,R.mipmap.bb2)
            2 -> helper.setBackgroundRes(R.id.tv_user_price,R.mipmap.bb3)
            3 -> helper.setBackgroundRes(R.id.tv_user_price,R.mipmap.bb4)
            4 -> helper.setBackgroundRes(R.id.tv_user_price,R.mipmap.bb5)
            else -> helper.setBackgroundRes(R.id.tv_user_price,0)

        }
    }
}
