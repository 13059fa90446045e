/*
 * Runs the help center page, which has four text rows. Each row opens the same content screen
 * through ActUtil, passing a different BaseContextActivity constant and a null extra. The
 * listeners are set in onActivityCreated, when the view from getLayoutId already exists.
 */
package com.dalnobex.anhuo.ui.main.user.myaccount.help

import android.os.Bundle
import android.widget.TextView
import com.welvovel.base.ui.AbsFragment
import com.dalnobex.anhuo.R
import com.dalnobex.anhuo.base.ActUtil
import com.dalnobex.anhuo.base.BaseContextActivity

/**
 * 描述 : 帮助中心
 */
class HelpFragment : AbsFragment() {
    override fun getLayoutId(): Int {
        return R.layout.fragment_help
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // view!! throws if no view has been created.
        view!!.apply {
            findViewById<TextView>(R.id.tv_help_buy).setOnClickListener {
                startActivity(ActUtil.getContextIntent(mContext, BaseContextActivity.BUY, null))
            }
            findViewById<TextView>(R.id.tv_help_attention).setOnClickListener {
                startActivity(ActUtil.getContextIntent(mContext, BaseContextActivity.ATTENTION, null))
            }
            findViewById<TextView>(R.id.tv_help_known).setOnClickListener {
                startActivity(ActUtil.getContextIntent(mContext, BaseContextActivity.KNOWN, null))
            }
            findViewById<TextView>(R.id.tv_help_question).setOnClickListener {
                startActivity(ActUtil.getContextIntent(mContext, BaseContextActivity.QUESTION, null))
            }
        }
    }
}
