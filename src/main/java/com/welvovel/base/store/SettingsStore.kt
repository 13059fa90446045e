/*
 * Exposes night mode and first launch as properties backed by the sp_settings preferences file.
 * Reads default to false and true respectively, and writes use apply.
 */
package com.welvovel.base.store

import com.welvovel.base.App
import com.welvovel.base.util.getSpValue
import com.welvovel.base.util.putSpValue

/**
 * 应用设置 SP存储
 */
object SettingsStore {
    private const val SP_SETTINGS = "sp_settings"

    var nightMode: Boolean
        get() = getSpValue(SP_SETTINGS, App.instance, "night_mode", false) as Boolean
        set(value) = putSpValue(SP_SETTINGS, App.instance, "night_mode", value)

    var firstLaunch: Boolean
        get() = getSpValue(SP_SETTINGS, App.instance, "first_launch", true) as Boolean
        set(value) = putSpValue(SP_SETTINGS, App.instance, "first_launch", value)
}
