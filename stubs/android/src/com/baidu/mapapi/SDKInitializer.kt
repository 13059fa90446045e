// Stand-in for the Baidu map SDK (com.baidu.mapapi): only the members this app calls. The app shows
// no map, so this does nothing but keep the values it is given.
package com.baidu.mapapi

import android.content.Context

object SDKInitializer {
    private var context: Context? = null
    private var coordType = CoordType.BD09LL

    fun initialize(context: Context) {
        this.context = context.applicationContext
    }

    fun setCoordType(coordType: CoordType) {
        this.coordType = coordType
    }
}
