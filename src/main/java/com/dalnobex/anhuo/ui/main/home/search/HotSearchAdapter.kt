/*
 * Binds each KeyWord's keywords text into tv_keyword of the row layout the caller passes in.
 */
package com.dalnobex.anhuo.ui.main.home.search

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welvovel.base.bean.KeyWord
import com.dalnobex.anhuo.R

class HotSearchAdapter(layoutResId: Int) : BaseQuickAdapter<KeyWord, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder, item: KeyWord) {
        helper.setText(R.id.tv_keyword, item.keywords)
    }
}
