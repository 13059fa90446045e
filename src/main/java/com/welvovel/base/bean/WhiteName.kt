/*
 * Group entry for a picker wheel; getPickerViewText supplies group_name as each row's label.
 */
package com.welvovel.base.bean

import com.contrarywind.interfaces.IPickerViewData

class WhiteName(var white_group_id: Int, var group_name: String, var created_at: String) : IPickerViewData {
    override fun getPickerViewText(): String {
        return group_name
    }

}
