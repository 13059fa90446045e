/*
 * Binds AddressBean items into item_address rows in one of two modes. In normal mode each row
 * shows an edit control. In choose mode, switched on by checked(), rows show a checkable ctv
 * instead, and only the row at mCheckPos is ticked.
 */
package com.dalnobex.anhuo.ui.main.user.myaccount.address

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welvovel.base.bean.AddressBean
import com.dalnobex.anhuo.R

class AddressAdapter : BaseQuickAdapter<AddressBean, BaseViewHolder>(R.layout.item_address) {
    var check: Boolean = false
    /**
     * This triggers no rebind, so call it before rows are bound. Nothing in the adapter sets check
     * back to false.
     */
    fun checked() {
        check = true
    }

    var mCheckPos: Int = 0
    /**
     * Moving the tick needs a full rebind because every row compares its own position with
     * mCheckPos. With the default 0 the first row is ticked. After setPos(2) only the third row
     * is.
     */
    fun setPos(pos: Int) {
        mCheckPos = pos
        notifyDataSetChanged()
    }

    override fun convert(helper: BaseViewHolder, item: AddressBean) {
        if (check) {
            helper.setGone(R.id.ctv, true)
            helper.setGone(R.id.edit, false)
        } else {
            helper.setGone(R.id.ctv, false)
            helper.setGone(R.id.edit, true)
        }

        helper.setText(R.id.avatar, item.truename.substring(0, 1))
            .setText(R.id.tv_name, "收件人：${item.truename}   ${item.mobile}").setText(R.id.tv_details, item.address)
        var index = helper.adapterPosition
        helper.setChecked(R.id.ctv, index == mCheckPos)
    }
}
