package com.dalnobex.anhuo.ui.main.user.myaccount.address.add

import androidx.lifecycle.MutableLiveData
import com.welvovel.base.bean.AddressBean
import com.dalnobex.anhuo.base.JDBaseViewModel

class AddAddressViewModel : JDBaseViewModel() {
    /**
     * The activity must assign this before updateAddress runs.
     */
    lateinit var address: AddressBean
    val submitResult = MutableLiveData<Boolean>()
    fun updateAddress() {
        submitting.value = true

        // Both paths clear submitting, so the progress dialog always closes. submitResult is true
        // when editAddress returns and false when it throws.
        launch({
            mRepository.editAddress(
                address
            )


            submitting.value = false
            submitResult.value = true
        }, {
            submitting.value = false
            submitResult.value = false
        })
    }
}
