/*
 * Shows the wallet screen and turns its three TextViews into navigation buttons. initView
 * registers the fragment itself as the click listener for tv_invest, tv_cashout and
 * tv_deal_record. onClick maps the clicked id to a BaseContainerActivity page constant.
 * ActUtil.getContainerIntent turns that constant into the intent to start.
 */
package com.dalnobex.anhuo.ui.main.user.mywallet

import android.view.View
import android.widget.TextView
import com.welvovel.base.ui.BaseVmFragment
import com.dalnobex.anhuo.R
import com.dalnobex.anhuo.base.ActUtil
import com.dalnobex.anhuo.base.BaseContainerActivity

class MyWalletFragment : BaseVmFragment<MyWalletViewModel>(), View.OnClickListener {
    override fun viewModelClass(): Class<MyWalletViewModel> {
        return MyWalletViewModel::class.java
    }

    override fun initView() {
        super.initView()

        requireView().findViewById<TextView>(R.id.tv_invest).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_cashout).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_deal_record).setOnClickListener(this)

    }

    override fun onClick(v: View?) {
        // A null view or an id outside these three falls through the when and starts nothing.
        when (v?.id) {
            R.id.tv_invest -> {
                startActivity(ActUtil.getContainerIntent(mContext, BaseContainerActivity.PAGE_INVEST_MONEY));
            }
            R.id.tv_cashout -> {
                startActivity(ActUtil.getContainerIntent(mContext, BaseContainerActivity.PAGE_MY_CASHOUT));

            }
            R.id.tv_deal_record -> {
                startActivity(ActUtil.getContainerIntent(mContext, BaseContainerActivity.PAGE_MY_DEAL_RECORD));
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_my_wallet
    }
}
