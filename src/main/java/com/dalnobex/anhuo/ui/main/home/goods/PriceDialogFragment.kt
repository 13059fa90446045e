/*
 * Shows a centred dialog of fixed size with an optional title and message, two buttons, and a
 * price input that is hidden only in STYLE_CONFIRM_ONLY. The texts and the style come in through
 * the constructor. Views are looked up after the base class has created the dialog. Either button
 * passes its own view id and the current input text to mListener and then dismisses the dialog.
 */
package com.dalnobex.anhuo.ui.main.home.goods

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.welvovel.base.ext.toPx
import com.welvovel.base.ui.AbsDialogFragment
import com.dalnobex.anhuo.R

/**
 * The defaults give the no-argument constructor that a restored dialog is made with.
 */
class PriceDialogFragment(
    private var positiveText: String = "确定",
    private var cancelText: String = "取消",
    private var style: Int = STYLE_CONFIRM_ONLY,
    private var title: String = "",
    private var message: String = ""
) : AbsDialogFragment() {

    override fun setWindowAttributes(window: Window?) {
        val params: WindowManager.LayoutParams = window!!.attributes
        // 300 and 180 are passed through toPx and truncated to whole pixels.
        params.width = (300.toPx()).toInt()
        params.height = (180.toPx()).toInt()
        params.gravity = Gravity.CENTER
        window.attributes = params
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val tv_title = findViewById<TextView>(R.id.tv_title)
        val tv_message = findViewById<TextView>(R.id.tv_message)
        val tv_positive = findViewById<TextView>(R.id.tv_enter)
        val tv_cancel = findViewById<TextView>(R.id.tv_cancel)
        val ll_input = findViewById<LinearLayout>(R.id.ll_input_container)
        val ll_price = findViewById<LinearLayout>(R.id.ll_price)
        val et_price = findViewById<EditText>(R.id.et_price)


        tv_title?.text = title
        tv_message?.text = message
        tv_positive?.text = positiveText
        tv_cancel?.text = cancelText


        // An empty title or message hides its view, so no blank row is left.
        if (title.isEmpty()) {
            tv_title?.visibility = View.GONE
        }

        if (message.isEmpty()) {
            tv_message?.visibility = View.GONE
        }



        // Only style 1 hides the input container. Style 3, and any other value, leave it visible.
        when (style) {
            STYLE_CONFIRM_ONLY -> {   //仅需确认

                ll_input?.visibility = View.GONE
            }
            STYLE_INPUT_ONE -> {    //输入一个


            }

        }

        tv_positive?.setOnClickListener {
            // The input text is sent even in confirm-only style, where the field is hidden.
            mListener?.onClick(R.id.tv_enter, et_price?.text.toString(), null)

            dismiss()
        }
        tv_cancel?.setOnClickListener {
            // The cancel button sends the same text under tv_cancel's id, so the listener tells
            // the buttons apart by id.
            mListener?.onClick(R.id.tv_cancel, et_price?.text.toString(), null)

            dismiss()
        }
    }

    override fun canCancel(): Boolean {
        return true
    }

    override fun getDialogStyle(): Int {
        return R.style.dialog2
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_price
    }

    /**
     * The style constants are plain values matched in the when. The constructor's default style is
     * 1, confirm-only.
     */
    companion object {

        /**
         * 仅确认
         */
        val STYLE_CONFIRM_ONLY = 1

        /**
         * 输入一个
         */
        val STYLE_INPUT_ONE = 3
    }
}
