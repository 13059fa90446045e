package com.dalnobex.anhuo.ui.main.user.myaccount.address.country

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.welvovel.base.bean.AddressBean
import com.dalnobex.anhuo.base.HryBaseRefreshFragment

/**
 * 描述 : 省 / 市 / 县区 选择页
 */
class CountryFragment : HryBaseRefreshFragment<AddressBean, CountryViewModel>() {

    companion object {
        val PAGE_PRO = 1
        val PAGE_CITY = 2
        val PAGE_AREA = 3

        /**
         * page picks the level; id is the current choice on that level, which is highlighted.
         */
        fun getInstance(page: Int, id: String): CountryFragment {
            val mFragment = CountryFragment()
            val mBundle = Bundle()
            mBundle.putInt("page", page)
            mBundle.putString("id", id)
            mFragment.arguments = mBundle
            return mFragment
        }
    }

    interface OnChooseListener {
        fun onChoose(bean: AddressBean)
    }

    private var mChooseListener: OnChooseListener? = null
    // Parent id (province for the city page, city for the area page) handed over by setId.
    private var mParentId = ""

    fun setListener(listener: OnChooseListener): CountryFragment {
        mChooseListener = listener
        return this
    }

    /**
     * Loads this level's list under the given parent id.
     */
    fun setId(id: String) {
        mParentId = id
        if (view != null) {
            mViewModel.id = id
            mViewModel.refresh()
        }
    }

    override fun viewModelClass(): Class<CountryViewModel> = CountryViewModel::class.java

    override fun initLayoutManager() {
        mManager = LinearLayoutManager(mContext)
    }

    override fun initAdapter() {
        mViewModel.page_type = requireArguments().getInt("page")
        mViewModel.page_id = requireArguments().getString("id") ?: ""
        mViewModel.id = mParentId
        mAdapter = CountryAdapter(mViewModel.page_type, mViewModel.page_id).apply {
            setOnItemClickListener { adapter, view, position ->
                val item = adapter!!.getItem(position) as AddressBean
                setId(
                    when (mViewModel.page_type) {
                        PAGE_CITY -> item.city_id
                        PAGE_AREA -> item.area_id
                        else -> item.province_id
                    }
                )
                mChooseListener?.onChoose(item)
            }
        }
    }

    // The province list loads at once; the city and area lists wait for a parent id.
    override fun lazyLoadData() {
        if (mViewModel.page_type == PAGE_PRO || mViewModel.id.isNotEmpty()) {
            super.lazyLoadData()
        }
    }
}
