/*
 * Runs a cash-out form: user info from the view model fills the balance and frozen amounts, and
 * the money field is reformatted as the user types. Submit checks only that account, name and
 * amount are non-empty, then sends them with the remark to cashout. A true result shows a toast
 * and reloads user info so the balance refreshes, and submitting drives the host activity's
 * progress dialog.
 */
package com.dalnobex.anhuo.ui.main.user.cashout

import android.text.Editable
import android.text.TextWatcher
import androidx.lifecycle.Observer
import com.welvovel.base.ui.AbsActivity
import com.welvovel.base.ui.BaseVmFragment
import com.welvovel.base.util.ToastUtil
import com.dalnobex.anhuo.R
import kotlinx.android.synthetic.main.fragment_my_cashout.*

class CashOutFragment : BaseVmFragment<CashOutViewModel>() {
    override fun viewModelClass(): Class<CashOutViewModel> = CashOutViewModel::class.java
    override fun initView() {
        super.initView()
        et_money.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {

            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            // Each setText below fires this callback again with the corrected text, which then
            // passes the checks unchanged.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                var s = s
                if (s.toString().contains(".")) {
                    // Keeps at most two decimals: for "12.345" the dot is at 2, 6-1-2=3 is over 2,
                    // so the text becomes subSequence(0,5) = "12.34".
                    if (s.length - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + 2 + 1)
                        et_money.setText(s)
                        et_money.setSelection(s.length)
                    }
                }
                // substring(0) is the whole trimmed text, so this matches only a lone "." and
                // turns it into "0." with the cursor after the dot.
                if (s.toString().trim().substring(0) == ".") {
                    s = "0$s"
                    et_money.setText(s)
                    et_money.setSelection(2)
                }

                // Drops a second digit after a leading zero: "05" is cut back to "0", while "0.5"
                // passes because its second character is the dot.
                if (s.toString().startsWith("0") && s.toString().trim().length > 1) {
                    if (s.toString().substring(1, 2) != ".") {
                        et_money.setText(s.subSequence(0, 1))
                        et_money.setSelection(1)
                        return
                    }
                }
            }
        })
        btn_submit.setOnClickListener {
            if (et_account.text.toString().length == 0) {
                ToastUtil.show("请输入支付宝账号")
                return@setOnClickListener
            }
            if (et_name.text.toString().length == 0) {
                ToastUtil.show("请输入支付宝名称")
                return@setOnClickListener
            }
            if (et_money.text.toString().length == 0) {
                ToastUtil.show("请输入提现金额")
                return@setOnClickListener
            }
            mViewModel.cashout(et_account.text.toString(), et_name.text.toString(), et_money.text.toString(), et_remark.text.toString())
        }
    }

    override fun initData() {
        super.initData()
        mViewModel.getUserInfo()
    }

    override fun observe() {
        super.observe()
        mViewModel.userResponse.observe(viewLifecycleOwner, Observer { response ->
            val info = response.info
            tv_remain.text = "账户余额：" + info.wallet_pledge + "元  冻结：" + info.wallet_pledge_freeze + "元"
        })
        mViewModel.cashout.observe(viewLifecycleOwner, Observer { response ->
            if (response) {
                ToastUtil.show("申请提现成功！")
                mViewModel.getUserInfo()
            }
        })
        // The cast requires the fragment to be hosted by an AbsActivity, which owns the progress
        // dialog.
        mViewModel.submitting.observe(viewLifecycleOwner, Observer { submitting ->
            if (submitting) {
                (activity as AbsActivity).showProgressDialog(R.string.loading)
            } else {
                (activity as AbsActivity).hideProgressDialog()
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_my_cashout
    }
}
