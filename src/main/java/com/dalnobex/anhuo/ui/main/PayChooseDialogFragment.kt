/*
 * Shows a centered, cancellable dialog whose rows are built once, in onActivityCreated, from the
 * list given to setAddress. Each row joins name and mobile on one line and province, city, area
 * and address on another. A tap hands the chosen bean to mListener and then dismisses the dialog.
 */
package com.dalnobex.anhuo.ui.main

import android.os.Bundle
import android.view.Gravity
import android.view.Window
import android.view.WindowManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welvovel.base.bean.AddressBean
import com.welvovel.base.ext.toPx
import com.welvovel.base.ui.AbsDialogFragment
import com.dalnobex.anhuo.R

/**
 * Lists the user's addresses; a tap reports id 1 with the address and its id, then closes.
 */
class PayChooseDialogFragment : AbsDialogFragment() {

    private var addressList: List<AddressBean> = listOf()

    /**
     * Only read in onActivityCreated, so it must be called before the dialog is shown; a later
     * call does not update a list already on screen.
     */
    fun setAddress(list: List<AddressBean>) {
        addressList = list
    }

    override fun setWindowAttributes(window: Window?) {
        // window!! throws if the dialog has no window.
        val params: WindowManager.LayoutParams = window!!.attributes
        // Width is fixed at 300.toPx() and height follows the content.
        params.width = (300.toPx()).toInt()
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
        params.gravity = Gravity.CENTER
        window.attributes = params
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // findViewById may give null, hence the safe calls; without a list view the dialog still
        // opens, just empty.
        val listview = findViewById<RecyclerView>(R.id.listview)
        listview?.layoutManager = LinearLayoutManager(mContext)
        val adapter = object : BaseQuickAdapter<AddressBean, BaseViewHolder>(R.layout.item_pay_address) {
            override fun convert(helper: BaseViewHolder, item: AddressBean) {
                helper.setText(R.id.tv_name, item.truename + " " + item.mobile)
                    .setText(R.id.tv_address, item.province_name + item.city_name + item.area_name + item.address)
            }
        }
        adapter.setOnItemClickListener { _, _, position ->
            val bean = addressList[position]
            // With no listener set, a tap only closes the dialog.
            mListener?.onClick(1, bean, bean.id)
            dismiss()
        }
        adapter.setNewData(addressList)
        listview?.adapter = adapter
    }

    override fun canCancel(): Boolean {
        return true
    }

    override fun getDialogStyle(): Int {
        return R.style.dialog2
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_pay_choose
    }
}
