/*
 * Base fragment that records its context on attach and inflates the subclass layout without
 * attaching it to the container, leaving that to the fragment manager. Subclasses can report
 * clicks through an OnViewClickListener and accept pushed data through refresh.
 */
package com.welvovel.base.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.trello.rxlifecycle3.components.support.RxFragment

abstract class AbsFragment : RxFragment() {
    protected var mTag: String? = null
    lateinit var mContext: Context
    protected var isLoading = false
    protected var mListener: OnViewClickListener? = null

    open fun setOnViewClickListener(listener: OnViewClickListener?) {
        mListener = listener
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // mContext is lateinit, so reading it before onAttach throws.
        mContext = context
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayoutId(), container, false)
    }

    protected abstract fun getLayoutId(): Int

    open fun refresh(data: Any?) {}

    interface OnViewClickListener {
        fun onClick(code: Int, data: Any?)
    }
}
