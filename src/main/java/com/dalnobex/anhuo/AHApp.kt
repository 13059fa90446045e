/*
 * Application subclass that stores itself in a static holder, initializes Bugly, then initializes
 * the Baidu map SDK with BD09LL coordinates.
 */
package com.dalnobex.anhuo

import com.baidu.mapapi.CoordType
import com.baidu.mapapi.SDKInitializer
import com.welvovel.base.App
import com.tencent.bugly.Bugly

class AHApp : App() {

    companion object {
        lateinit var mInstance: App
    }

    override fun onCreate() {
        super.onCreate()
        // Set before anything else runs, because reading a lateinit var before assignment throws.
        mInstance = this
        Bugly.init(applicationContext, "YOUR_BUGLY_APP_ID", true)

        SDKInitializer.initialize(this);
        SDKInitializer.setCoordType(CoordType.BD09LL);
    }
}
