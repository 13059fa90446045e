// Stand-in for Android-PickerView (com.bigkoo.pickerview.view): only the members this app calls.
package com.bigkoo.pickerview.view

import android.app.AlertDialog
import android.content.Context
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.contrarywind.interfaces.IPickerViewData

/**
 * Shows the options as a list dialog; tapping one closes it and passes its index to the listener.
 * Options are labelled by IPickerViewData.getPickerViewText(), or else toString().
 */
class OptionsPickerView<T>(private val context: Context, private val listener: OnOptionsSelectListener) {

    private var options: List<T> = emptyList()

    fun setPicker(options: List<T>) {
        this.options = options
    }

    fun show() {
        val labels = options.map { (it as? IPickerViewData)?.getPickerViewText() ?: it.toString() }
        AlertDialog.Builder(context)
            .setItems(labels.toTypedArray<CharSequence>()) { _, which -> listener.onOptionsSelect(which, 0, 0, null) }
            .show()
    }
}
