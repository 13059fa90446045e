/*
 * Shows the about screen and turns four text rows into links. Each click builds an intent with
 * ActUtil.getContextIntent from the fragment's mContext, one BaseContextActivity constant and no
 * extra data, then starts it.
 */
package com.dalnobex.anhuo.ui.main.user.myaccount.about

import android.os.Bundle
import android.widget.TextView
import com.welvovel.base.ui.AbsFragment
import com.dalnobex.anhuo.R
import com.dalnobex.anhuo.base.ActUtil
import com.dalnobex.anhuo.base.BaseContextActivity

class AboutUsFragment : AbsFragment() {
    override fun getLayoutId(): Int {
        return R.layout.fragment_aboutus
    }

    /**
     * Listeners are bound here because onActivityCreated follows onCreateView in the fragment
     * lifecycle, so view already exists. The four rows differ only in the constant they pass.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        view!!.apply {
            findViewById<TextView>(R.id.about321).setOnClickListener {
                startActivity(ActUtil.getContextIntent(mContext, BaseContextActivity.AH321, null))

            }

            findViewById<TextView>(R.id.aboutindex).setOnClickListener {
                startActivity(ActUtil.getContextIntent(mContext, BaseContextActivity.INDEX, null))
            }

            findViewById<TextView>(R.id.aboutprivate).setOnClickListener {
                startActivity(ActUtil.getContextIntent(mContext, BaseContextActivity.PRIVATE, null))
            }

            findViewById<TextView>(R.id.aboutpermission).setOnClickListener {
                startActivity(ActUtil.getContextIntent(mContext, BaseContextActivity.PERMISSION, null))


            }


        }


    }

}
