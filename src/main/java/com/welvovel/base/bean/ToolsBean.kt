package com.welvovel.base.bean

/**
 * 工具
 */
data class ToolsBean(var id: String,
                     var title: String,
                     var time: String,
                     var description: String,
                     var content: String,
                     var source: String)
