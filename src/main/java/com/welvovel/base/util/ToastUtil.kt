/*
 * Short toasts on the application context, from text or a string resource id.
 */
package com.welvovel.base.util

import android.widget.Toast
import com.welvovel.base.App

object ToastUtil {
    fun show(msg: String?) {
        Toast.makeText(App.instance, msg, Toast.LENGTH_SHORT).show()
    }

    fun show(resId: Int) {
        show(App.instance.getString(resId))
    }
}
