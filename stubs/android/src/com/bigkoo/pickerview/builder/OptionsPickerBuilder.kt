// Stand-in for Android-PickerView (com.bigkoo.pickerview.builder): only the members this app calls.
package com.bigkoo.pickerview.builder

import android.content.Context
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView

class OptionsPickerBuilder(private val context: Context, private val listener: OnOptionsSelectListener) {

    fun <T> build(): OptionsPickerView<T> = OptionsPickerView(context, listener)
}
