// Stand-in for the Baidu map SDK (com.baidu.mapapi): only the members this app calls.
package com.baidu.mapapi

/** Coordinate system of map positions; this app uses only BD09LL. */
enum class CoordType {
    BD09LL
}
