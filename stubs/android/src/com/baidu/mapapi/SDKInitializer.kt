// Stand-in for the Baidu map SDK (com.baidu.mapapi): only the members this app calls. The app shows
// no map, so these do nothing.
package com.baidu.mapapi

import android.content.Context

object SDKInitializer {
    fun initialize(context: Context) {
    }

    fun setCoordType(coordType: CoordType) {
    }
}
