/*
 * A centred, non-cancellable dialog shown on first launch. Its confirm button clears the
 * first-launch flag and dismisses the dialog, while its cancel button finishes the host activity.
 * The two buttons are wired once the activity is created.
 */
package com.dalnobex.anhuo.ui.main

import android.os.Bundle
import android.view.Gravity
import android.view.Window
import android.widget.TextView
import com.welvovel.base.ext.toPx
import com.welvovel.base.store.SettingsStore
import com.welvovel.base.ui.AbsDialogFragment
import com.dalnobex.anhuo.R

class PrivateDialogFragment : AbsDialogFragment() {

    override fun getDialogStyle(): Int {
        return R.style.dialog2
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_private
    }

    /**
     * Reports the dialog as not cancellable to the base class.
     */
    override fun canCancel(): Boolean {
        return false
    }

    override fun setWindowAttributes(window: Window?) {
        val layoutParams = window!!.attributes
        // The 350 and 500 sizes pass through toPx before being stored as the window size.
        layoutParams.width = 350.toPx().toInt()
        layoutParams.height = 500.toPx().toInt()
        layoutParams.gravity = Gravity.CENTER
        window.attributes = layoutParams
    }
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val content = findViewById<TextView>(com.welvovel.base.R.id.content)
        val sure = findViewById<TextView>(R.id.sure)
        val cancel = findViewById<TextView>(R.id.cancel)
        // The findViewById results are nullable here, so listeners attach only to views that are
        // found.
        sure?.setOnClickListener {
            // Clearing the flag is what stops MainActivity from showing this dialog on later
            // launches.
            SettingsStore.firstLaunch = false
            dismiss()
        }
        cancel?.setOnClickListener {
            // Cancel leaves firstLaunch set, so the dialog appears again on the next launch.
            activity?.finish()
        }
    }

}
