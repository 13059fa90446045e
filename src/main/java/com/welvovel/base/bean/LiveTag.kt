/*
 * Groups two mutable ToolsBean lists, gongju and gonggao, into one value-compared data class.
 */
package com.welvovel.base.bean

data class LiveTag (
    var gongju: MutableList<ToolsBean>,
    var gonggao: MutableList<ToolsBean>
)
