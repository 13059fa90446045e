// Stand-in for Android-PickerView's wheel view (com.contrarywind.interfaces): only the members this app calls.
package com.contrarywind.interfaces

/** An option that supplies its own label for the picker. */
interface IPickerViewData {
    fun getPickerViewText(): String
}
