// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library.adapter.base): only the members this app calls.
package com.chad.library.adapter.base

import android.util.SparseArray
import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.recyclerview.widget.RecyclerView

/** Row holder with chainable setters for the row's child views, found by id and cached. */
open class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val views = SparseArray<View>()

    /** The adapter that created this holder; [addOnClickListener] reports to its child click listener. */
    internal var adapter: BaseQuickAdapter<*, *>? = null

    @Suppress("UNCHECKED_CAST")
    fun <T : View> getView(@IdRes viewId: Int): T {
        val view = views.get(viewId) ?: itemView.findViewById<View>(viewId).also { views.put(viewId, it) }
        return view as T
    }

    fun setText(@IdRes viewId: Int, value: CharSequence?): BaseViewHolder {
        getView<TextView>(viewId).text = value
        return this
    }

    fun setTextColor(@IdRes viewId: Int, @ColorInt textColor: Int): BaseViewHolder {
        getView<TextView>(viewId).setTextColor(textColor)
        return this
    }

    fun setImageResource(@IdRes viewId: Int, @DrawableRes imageResId: Int): BaseViewHolder {
        getView<ImageView>(viewId).setImageResource(imageResId)
        return this
    }

    fun setBackgroundRes(@IdRes viewId: Int, @DrawableRes backgroundRes: Int): BaseViewHolder {
        getView<View>(viewId).setBackgroundResource(backgroundRes)
        return this
    }

    /** Shows the view when [visible], otherwise makes it GONE. */
    fun setGone(@IdRes viewId: Int, visible: Boolean): BaseViewHolder {
        getView<View>(viewId).visibility = if (visible) View.VISIBLE else View.GONE
        return this
    }

    fun setChecked(@IdRes viewId: Int, checked: Boolean): BaseViewHolder {
        (getView<View>(viewId) as Checkable).isChecked = checked
        return this
    }

    /** Taps on this child view go to the adapter's OnItemChildClickListener with the row's position. */
    fun addOnClickListener(@IdRes viewId: Int): BaseViewHolder {
        getView<View>(viewId).setOnClickListener { view ->
            val adapter = adapter ?: return@setOnClickListener
            val position = bindingAdapterPosition
            if (position != RecyclerView.NO_POSITION) {
                adapter.onItemChildClickListener?.onItemChildClick(adapter, view, position)
            }
        }
        return this
    }
}
