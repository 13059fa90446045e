/*
 * Runs the real-name form in three steps. First, initData asks the view model for saved details,
 * and mIden fills the eight fields once inited is true. Second, tapping either ID image opens a
 * one-image Matisse picker with request code 1; the chosen path goes to sendFile, and the side in
 * uploadfile picks which image shows the returned URL. Third, submit hands all eight field texts
 * to deal, while submitting drives the host's progress dialog and a true saveResult shows a toast.
 */
package com.dalnobex.anhuo.ui.main.user.myaccount.iden

import android.app.Activity
import android.content.Intent
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import androidx.lifecycle.Observer
import com.welvovel.base.ui.AbsActivity
import com.welvovel.base.ui.BaseVmFragment
import com.welvovel.base.util.GlideUtil
import com.welvovel.base.util.ToastUtil
import com.dalnobex.anhuo.R
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.engine.impl.GlideEngine

/**
 * 描述 : 实名认证
 */
class IdenFragment : BaseVmFragment<IdenViewModel>() {
    override fun viewModelClass(): Class<IdenViewModel> = IdenViewModel::class.java

    override fun getLayoutId(): Int = R.layout.fragment_iden

    override fun initView() {
        super.initView()
        // Either image opens the picker; the server tells which side an uploaded image is.
        requireView().findViewById<ImageView>(R.id.iv_front).setOnClickListener { chooseImg() }
        requireView().findViewById<ImageView>(R.id.iv_back).setOnClickListener { chooseImg() }
        // Fields are passed in a fixed order that deal must match: name, gender, birthday, race,
        // ID number, address, issuing office and valid date.
        requireView().findViewById<Button>(R.id.btn_submit).setOnClickListener {
            mViewModel.deal(
                text(R.id.et_true_name), text(R.id.et_gender), text(R.id.et_birthday), text(R.id.et_race),
                text(R.id.et_id_card_number), text(R.id.et_address), text(R.id.et_issued_by), text(R.id.et_valid_date)
            )
        }
    }

    override fun initData() {
        super.initData()
        mViewModel.initInfo()
    }

    override fun observe() {
        super.observe()
        mViewModel.mIden.observe(viewLifecycleOwner, Observer { iden ->
            // mIden is set after inited, and only a successful lookup fills the form with the
            // saved details.
            if (mViewModel.inited.value == true && iden != null) {
                setText(R.id.et_true_name, iden.true_name)
                setText(R.id.et_gender, iden.gender)
                setText(R.id.et_birthday, iden.birthday)
                setText(R.id.et_race, iden.race)
                setText(R.id.et_id_card_number, iden.id_card_number)
                setText(R.id.et_address, iden.address)
                setText(R.id.et_issued_by, iden.issued_by)
                setText(R.id.et_valid_date, iden.valid_date)
            }
        })
        mViewModel.uploadfile.observe(viewLifecycleOwner, Observer {
            // Any side other than exactly "front", null included, goes to the back image.
            val iv = if (it.side == "front") R.id.iv_front else R.id.iv_back
            GlideUtil.loadImage(mContext, it.image_url, requireView().findViewById<ImageView>(iv))
        })
        mViewModel.saveResult.observe(viewLifecycleOwner, Observer {
            // A false result gives no feedback here.
            if (it) {
                ToastUtil.show("提交成功！")
            }
        })
        mViewModel.submitting.observe(viewLifecycleOwner, Observer { submitting ->
            if (submitting) {
                (activity as AbsActivity).showProgressDialog(R.string.loading)
            } else {
                (activity as AbsActivity).hideProgressDialog()
            }
        })
    }

    fun chooseImg() {
        // Request code 1 here must match the check in onActivityResult.
        Matisse.from(this)
            .choose(MimeType.ofImage())
            .maxSelectable(1)
            .imageEngine(GlideEngine())
            .forResult(1)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // Only the first path is used; an empty list, for example when nothing was picked,
            // sends nothing.
            val selected = Matisse.obtainPathResult(data)
            if (selected.isNotEmpty()) {
                mViewModel.sendFile(selected[0])
            }
        }
    }

    /**
     * Returns the field text as is, without trimming, so empty fields are passed as empty strings.
     */
    private fun text(id: Int): String = requireView().findViewById<EditText>(id).text.toString()

    private fun setText(id: Int, value: String?) {
        // A null value leaves the field empty.
        requireView().findViewById<EditText>(id).setText(value)
    }
}
