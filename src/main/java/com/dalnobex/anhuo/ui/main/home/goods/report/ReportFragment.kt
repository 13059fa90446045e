/*
 * Shows a report form for one item. getInstance stores the item id in the arguments. initView
 * passes that id to the view model and wires the send button. observe clears the text box and
 * shows a toast once the view model posts a successful result. An empty text box sends nothing.
 */
package com.dalnobex.anhuo.ui.main.home.goods.report

import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import androidx.lifecycle.Observer
import com.welvovel.base.ui.BaseVmFragment
import com.welvovel.base.util.ToastUtil
import com.dalnobex.anhuo.R

class ReportFragment : BaseVmFragment<ReportViewModel>() {

    companion object {
        fun getInstance(id: String): ReportFragment {
            val mFragment = ReportFragment()
            val mBundle = Bundle()
            mBundle.putSerializable("id", id)
            mFragment.arguments = mBundle
            return mFragment
        }
    }

    override fun viewModelClass(): Class<ReportViewModel> {
        return ReportViewModel::class.java
    }

    override fun initView() {
        super.initView()
        // Set before any click, since report reads mSid.
        mViewModel.mSid = requireArguments().getString("id").toString()
        view!!.findViewById<Button>(R.id.btn_send).setOnClickListener {
            if (view!!.findViewById<EditText>(R.id.et_content).text.length == 0) {
                return@setOnClickListener
            }
            mViewModel.report(view!!.findViewById<EditText>(R.id.et_content).text.toString())
        }
    }

    override fun observe() {
        super.observe()
        mViewModel.submitResult.observe(viewLifecycleOwner, Observer {
            // A false result, posted on failure, leaves the typed text in place so it can be sent
            // again.
            if (it) {
                view!!.findViewById<EditText>(R.id.et_content).setText("")
                ToastUtil.show("举报成功！")
            }
        })
    }
    override fun getLayoutId(): Int {
        return R.layout.fragment_report
    }
}
