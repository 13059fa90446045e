// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library.adapter.base.entity): only the members this app calls.
package com.chad.library.adapter.base.entity

/** An item that tells BaseMultiItemQuickAdapter which of its view types (and so layouts) it uses. */
interface MultiItemEntity {
    fun getItemType(): Int
}
