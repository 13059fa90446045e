package com.dalnobex.anhuo.ui.main.user.myaccount.address

import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import com.welvovel.base.bean.AddressBean
import com.dalnobex.anhuo.base.HryBaseRefreshFragment
import com.dalnobex.anhuo.ui.main.user.myaccount.address.add.AddAddressActivity

/**
 * 描述 : 我的地址
 */
class AddressFragment : HryBaseRefreshFragment<AddressBean, AddressViewModel>() {
    override fun viewModelClass(): Class<AddressViewModel> = AddressViewModel::class.java

    override fun initLayoutManager() {
        mManager = LinearLayoutManager(mContext)
    }

    override fun initAdapter() {
        mAdapter = AddressAdapter().apply {
            // A row tap opens the address in AddAddressActivity for editing.
            setOnItemClickListener { adapter, view, position ->
                val item = adapter!!.getItem(position) as AddressBean
                val intent = Intent(mContext, AddAddressActivity::class.java)
                intent.putExtra("address", item)
                startActivity(intent)
            }
        }
    }

    // The list reloads on every resume, so it shows addresses added or edited in AddAddressActivity.
    override fun lazyLoadData() {
    }

    override fun onResume() {
        super.onResume()
        mViewModel.refresh()
    }
}
