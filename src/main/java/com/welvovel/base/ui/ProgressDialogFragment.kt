/*
 * Shows a ProgressDialog whose message comes from a string resource id. show stores the id and the
 * cancelable flag before showing, because onCreateDialog reads messageId only later, when the
 * dialog is built.
 */
package com.welvovel.base.ui

import android.app.Dialog
import android.app.ProgressDialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/**
 * 加载中对话框
 */
class ProgressDialogFragment : DialogFragment() {
    private var messageId = 0

    companion object {
        fun newInstance() = ProgressDialogFragment()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = ProgressDialog(requireContext())
        dialog.setMessage(getString(messageId))
        return dialog
    }

    fun show(fragmentManager: FragmentManager, messageId: Int, cancelable: Boolean) {
        this.messageId = messageId
        isCancelable = cancelable
        // A repeated call while the dialog is already added shows nothing new; the fields still
        // update, but the existing dialog's text does not change.
        if (!isAdded) {
            show(fragmentManager, "progressDialogFragment")
        }
    }
}
