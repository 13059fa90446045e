// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library.adapter.base.listener): only the members this app calls.
package com.chad.library.adapter.base.listener

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter

/**
 * A child click listener to pass to BaseQuickAdapter.setOnItemChildClickListener (this app uses it
 * that way); subclasses implement [onSimpleItemChildClick].
 */
abstract class OnItemChildClickListener : BaseQuickAdapter.OnItemChildClickListener {

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) =
        onSimpleItemChildClick(adapter, view, position)

    abstract fun onSimpleItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int)
}
