// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library.adapter.base): only the members this app calls.
package com.chad.library.adapter.base

import androidx.annotation.LayoutRes
import com.chad.library.adapter.base.entity.MultiItemEntity

/** Adapter whose rows take their layout from their item type, as registered with [addItemType]. */
abstract class BaseMultiItemQuickAdapter<T : MultiItemEntity, K : BaseViewHolder>(data: List<T>?) :
    BaseQuickAdapter<T, K>(data) {

    override fun getDefItemViewType(position: Int): Int = mData[position].getItemType()

    protected fun addItemType(type: Int, @LayoutRes layoutResId: Int) {
        typeLayouts.put(type, layoutResId)
    }
}
