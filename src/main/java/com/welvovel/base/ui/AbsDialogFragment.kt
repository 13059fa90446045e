/*
 * Base for dialog fragments whose subclasses supply the layout, style, cancel behaviour and window
 * setup. onCreateDialog inflates the layout into mRootView, builds a plain Dialog around it and
 * applies those choices. Once the dialog exists, findViewById searches mRootView, and every resume
 * reapplies immersive flags that hide the navigation bar.
 */
package com.welvovel.base.ui

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import com.trello.rxlifecycle3.components.support.RxDialogFragment
import java.lang.ref.WeakReference

abstract class AbsDialogFragment : RxDialogFragment() {
    protected var mContext: Context? = null
    protected lateinit var mRootView: View
    protected var mListener: OnChildViewClickListener? = null

    fun setOnChildClickListener(listener: OnChildViewClickListener) {
        mListener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        mContext = WeakReference<Context>(activity).get()
        mRootView = LayoutInflater.from(mContext).inflate(getLayoutId(), null)
        // mContext is the hosting activity, and the non-null assertion throws if the fragment is
        // not attached.
        val dialog = Dialog(mContext!!, getDialogStyle())
        dialog.setContentView(mRootView)
        // The one canCancel answer governs both the back key and touches outside the dialog.
        dialog.setCancelable(canCancel())
        dialog.setCanceledOnTouchOutside(canCancel())
        setWindowAttributes(dialog.window)
        return dialog
    }

    fun <T : View> findViewById(id: Int): T? {
        // This is only usable after onCreateDialog; before that, mRootView is uninitialized and
        // reading it throws UninitializedPropertyAccessException.
        return mRootView.findViewById(id)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        // If the dialog has not been created yet, dialog is null and no flags are set.
        hideSystemUI(dialog?.window)
    }

    fun hideSystemUI(window: Window?) {
        //沉浸式全屏并隐藏导航栏
        window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE
    }

    protected abstract fun canCancel(): Boolean

    protected abstract fun getDialogStyle(): Int

    protected abstract fun getLayoutId(): Int

    protected abstract fun setWindowAttributes(window: Window?)

    fun interface OnChildViewClickListener {
        fun onClick(id: Int, data: Any?, extra: Any?)
    }
}
