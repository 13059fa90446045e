/*
 * Binds each ToolsBean's title into the tv_name view of an item_notice_tools row, for both the
 * notice and tools lists.
 */
package com.dalnobex.anhuo.ui.main.tools

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welvovel.base.bean.ToolsBean
import com.dalnobex.anhuo.R

class ToolsAdapter : BaseQuickAdapter<ToolsBean, BaseViewHolder>(R.layout.item_notice_tools) {
    override fun convert(helper: BaseViewHolder, item: ToolsBean) {
        helper.setText(R.id.tv_name, item.title)
    }
}
