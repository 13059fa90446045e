/*
 * Application subclass that stores itself in the static instance field when created and, only in
 * the main process, applies the saved night mode setting. The companion object also holds the app
 * ids, the live status codes and the default page size.
 */
package com.welvovel.base

import android.app.Application
import com.welvovel.base.store.SettingsStore
import com.welvovel.base.util.isMainProcess
import com.welvovel.base.util.setNightMode

open class App : Application() {

    override fun onCreate() {
        super.onCreate()
       // Because instance is lateinit, reading App.instance before onCreate has run throws.
       instance = this
        if (isMainProcess(this)) {
            setDayNightMode()
        }
    }

    private fun setDayNightMode() {
        setNightMode(SettingsStore.nightMode)
    }
    companion object {
       lateinit  var instance: App
        var APPID = "YOUR_APP_ID"
        var STATUS_PRE = 0          //0 直播前
        var STATUS_LIVE = 1      //1 直播中
        var STATUS_END = 2       //2 结束
        var STATUS_REPLAY = 3    //3 回放

        val DEFAULT_PAGE = 12
        val WX_APPID: String = "YOUR_WX_APP_ID"
    }
}
