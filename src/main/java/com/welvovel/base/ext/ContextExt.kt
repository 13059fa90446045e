/*
 * Context helpers: a short toast, and starting an activity with FLAG_ACTIVITY_NEW_TASK added to
 * the caller's own intent.
 */
package com.welvovel.base.ext

import android.content.Context
import android.content.Intent
import android.widget.Toast

fun Context.showToast(msg: String?) {
    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
}

fun Context.startActivityForNewTask(intent: Intent) {
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    startActivity(intent)
}
