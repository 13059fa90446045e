/*
 * Shows a refreshable list of feedback in a linear layout, together with a form that submits new
 * feedback through the view model. When submitResult reports true, the field is cleared, a toast
 * is shown and the list refreshes so the new entry appears.
 */
package com.dalnobex.anhuo.ui.feedback

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.welvovel.base.bean.FeedbackBean
import com.welvovel.base.util.ToastUtil
import com.dalnobex.anhuo.R
import com.dalnobex.anhuo.base.HryBaseRefreshFragment

/**
 * 意见反馈：反馈列表（含回复）和提交新反馈
 */
class FeedbackFragment : HryBaseRefreshFragment<FeedbackBean, FeedbackViewModel>() {

    override fun viewModelClass(): Class<FeedbackViewModel> = FeedbackViewModel::class.java

    override fun getLayoutId(): Int = R.layout.fragment_feedback

    override fun initLayoutManager() {
        mManager = LinearLayoutManager(mContext)
    }

    override fun initAdapter() {
        mAdapter = FeedbackAdapter()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<Button>(R.id.btn_send).setOnClickListener {
            // Empty input sends nothing.
            val content = view.findViewById<EditText>(R.id.et_content).text.toString()
            // isEmpty is checked, not isBlank, so input made only of spaces is still sent.
            if (content.isEmpty()) {
                return@setOnClickListener
            }
            mViewModel.feedback(content)
        }
    }

    override fun observe() {
        super.observe()
        // A false result changes nothing: the text stays in the field and the list is not
        // reloaded.
        mViewModel.submitResult.observe(viewLifecycleOwner, Observer {
            if (it) {
                requireView().findViewById<EditText>(R.id.et_content).setText("")
                ToastUtil.show("提交成功！")
                mViewModel.refresh()
            }
        })
    }
}
