// Stand-in for Android-PickerView (com.bigkoo.pickerview.listener): only the members this app calls.
package com.bigkoo.pickerview.listener

import android.view.View

/** Gets the indices of the chosen option; this picker has one column, so options2 and options3 are 0. */
fun interface OnOptionsSelectListener {
    fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?)
}
