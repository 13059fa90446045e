/*
 * Lets the user pick a recipient group and send a text message to it. The picker stores the chosen
 * index in the view model's target. The send button refuses to submit while target is still
 * negative. The view model reports the outcome through submitResult, which this fragment observes
 * to show a success toast.
 */
package com.dalnobex.anhuo.ui.main.user.sendemail

import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.welvovel.base.ui.BaseVmFragment
import com.welvovel.base.util.ToastUtil
import com.dalnobex.anhuo.R

class SendEmailFragment : BaseVmFragment<SendEmailViewModel>() {

    /**
     * The picker row index, not PickData.id, becomes target; in this list the two are equal.
     */
    var list = listOf(
        PickData(0, "关注我的"),
        PickData(1, "我的客户")
    )

    override fun viewModelClass(): Class<SendEmailViewModel> {
        return SendEmailViewModel::class.java
    }

    override fun initView() {
        super.initView()

        requireView().findViewById<TextView>(R.id.tv_receiver).setOnClickListener {
            showPickView()

        }

        requireView().findViewById<Button>(R.id.btn_send).setOnClickListener {
            // target starts at -1, so this check blocks sending until a picker choice has been
            // made.
            if (mViewModel.target < 0) {
                ToastUtil.show("请选择接收人")
                return@setOnClickListener
            }
            mViewModel.sendMsg(requireView().findViewById<EditText>(R.id.et_content).text.toString())
        }

    }

    override fun observe() {
        super.observe()
        mViewModel.submitResult.observe(viewLifecycleOwner, {
            if (it) {
                ToastUtil.show("发送成功！");
            }
        })
    }

    fun showPickView() {
        val pvOptions: OptionsPickerView<PickData> = OptionsPickerBuilder(mContext,
            OnOptionsSelectListener { options1, option2, options3, v ->
                mViewModel.target = options1
                requireView().findViewById<TextView>(R.id.tv_receiver).text = list[options1].name

            })
            .build<PickData>()
        pvOptions.setPicker(list)
        pvOptions.show()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_my_sendemail
    }
}
