/*
 * Adapts an id and name pair to the options picker, which shows name as the item text.
 */
package com.dalnobex.anhuo.ui.main.user.sendemail

import com.contrarywind.interfaces.IPickerViewData

data class PickData(var id: Int, var name: String) : IPickerViewData {
    override fun getPickerViewText(): String {
        return name
    }
}
