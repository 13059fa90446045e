/*
 * An add-or-edit form for an address, with AddAddressViewModel holding one AddressBean as the
 * shared state. initView fills the form from an "address" extra, or starts a blank bean, and wires
 * three controls. The region field opens CountryActivity for a result, the default checkbox writes
 * 1 or 0 straight into the bean, and save checks four fields before calling updateAddress.
 * onActivityResult merges the picked region into the bean and redraws the form through initpage.
 * observe shows a progress dialog while submitting and closes the screen once submitResult is
 * true.
 */
package com.dalnobex.anhuo.ui.main.user.myaccount.address.add

import android.content.Intent
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.welvovel.base.bean.AddressBean
import com.welvovel.base.ui.BaseVmActivity
import com.welvovel.base.util.ToastUtil
import com.dalnobex.anhuo.R
import com.dalnobex.anhuo.ui.main.user.myaccount.address.country.CountryActivity

class AddAddressActivity : BaseVmActivity<AddAddressViewModel>() {
    override fun viewModelClass(): Class<AddAddressViewModel> {
        return AddAddressViewModel::class.java
    }


    override fun initView() {

        // Whether the extra is present decides edit versus new. Both branches assign the lateinit
        // address before any listener or initpage can read it.
        var address = intent.getSerializableExtra("address")
        if (address != null) {
            mViewModel.address = address as AddressBean
            setHeadTitle("编辑地址")
            findViewById<EditText>(R.id.tv_name).setText(mViewModel.address.truename)
            findViewById<EditText>(R.id.tv_phone).setText(mViewModel.address.mobile)
            findViewById<TextView>(R.id.tv_address).text =
                mViewModel.address.province_name + ' ' + mViewModel.address.city_name + ' ' + mViewModel.address.area_name
            findViewById<EditText>(R.id.tv_detail).setText(mViewModel.address.address)
            findViewById<CheckBox>(R.id.cb_default).isChecked = mViewModel.address.default == 1
        } else {
            mViewModel.address = AddressBean("", "", "", "", "", "", "", "", "", "", "", 0)
            setHeadTitle("新增地址")

        }
        findViewById<TextView>(R.id.tv_address).setOnClickListener {
            var intent = Intent(this, CountryActivity::class.java)
            // The bean goes along so the picker starts from the current region. The reply comes
            // back under the same "address" key.
            intent.putExtra("address", mViewModel.address)
            startActivityForResult(intent, 1)
        }
        findViewById<CheckBox>(R.id.cb_default).setOnCheckedChangeListener { _, isChecked ->
            mViewModel.address.default = if (isChecked) {
                1
            } else {
                0
            }

        }
        // The checks stop at the first empty field, so each tap shows at most one toast. Region
        // fields are not copied here because they already sit on the bean, either from the edit
        // extra or from a pick.
        findViewById<Button>(R.id.btn_save).setOnClickListener {
            var name = findViewById<EditText>(R.id.tv_name).text.toString()
            var phone = findViewById<EditText>(R.id.tv_phone).text.toString()
            var addr = findViewById<TextView>(R.id.tv_address).text.toString()
            var det = findViewById<EditText>(R.id.tv_detail).text.toString()
            if (name.length == 0) {
                ToastUtil.show("收件人不能为空")
            } else if (phone.length == 0) {
                ToastUtil.show("收件人手机号不能为空")
            } else if (addr.length == 0) {
                ToastUtil.show("收件人地址不能为空")
            } else if (det.length == 0) {
                ToastUtil.show("收件人详细地址不能为空")
            } else {
                mViewModel.address.address = det
                mViewModel.address.mobile = phone
                // The one typed number is stored in both mobile and phone.
                mViewModel.address.phone = phone
                mViewModel.address.truename = name
                mViewModel.updateAddress()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every RESULT_OK reply is treated as a region pick, whatever the requestCode.
        if (resultCode == RESULT_OK) {
            var addr: AddressBean = data!!.getSerializableExtra("address") as AddressBean

            // Only the region fields are copied. Name, phone and detail as typed go on the bean
            // first, so the redrawn form keeps them.
            mViewModel.address.truename = findViewById<EditText>(R.id.tv_name).text.toString()
            mViewModel.address.mobile = findViewById<EditText>(R.id.tv_phone).text.toString()
            mViewModel.address.address = findViewById<EditText>(R.id.tv_detail).text.toString()
            mViewModel.address.province_id = addr.province_id
            mViewModel.address.province_name = addr.province_name
            mViewModel.address.city_id = addr.city_id
            mViewModel.address.city_name = addr.city_name
            mViewModel.address.area_id = addr.area_id
            mViewModel.address.area_name = addr.area_name
            initpage()
        }
    }

    override fun observe() {
        super.observe()
        mViewModel.apply {
            // True shows the dialog and false hides it. updateAddress sets false on both success
            // and failure, so the dialog closes either way.
            submitting.observe(this@AddAddressActivity) {
                if (it) {
                    showProgressDialog(R.string.logging_in)
                } else {
                    hideProgressDialog()
                }
            }
            submitResult.observe(this@AddAddressActivity) {
                // Only success closes the screen. On false the form stays open with its input
                // intact.
                if (it) {
                    finish()
                }
            }
        }
    }

    fun initpage() {
        // Name and phone are rewritten only when non-empty, but region and detail are always
        // rewritten. The region line joins the three names with single spaces, so province A, city
        // B and area C show as "A B C".
        if (mViewModel.address.truename.length != 0) findViewById<EditText>(R.id.tv_name).setText(mViewModel.address.truename)
        if (mViewModel.address.mobile.length != 0) findViewById<EditText>(R.id.tv_phone).setText(mViewModel.address.mobile)
        findViewById<TextView>(R.id.tv_address).text =
            mViewModel.address.province_name + ' ' + mViewModel.address.city_name + ' ' + mViewModel.address.area_name
        findViewById<EditText>(R.id.tv_detail).setText(mViewModel.address.address)
        findViewById<CheckBox>(R.id.cb_default).isChecked = mViewModel.address.default == 1
    }

    override fun getLightMode(): Boolean {
        return false
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_add_address
    }
}
