/*
 * observe is inline and reified, so the channel's element class comes from the type argument. For
 * example, observe<Int>(PAY_WX) receives the errCode that WXPayEntryActivity posts.
 */
package com.welvovel.base.util.bus

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.jeremyliao.liveeventbus.LiveEventBus
import com.jeremyliao.liveeventbus.core.Observable

/**
 * 事件总线，封装 LiveEventBus，key 见 Channel.kt
 */
object Bus {
    inline fun <reified T> observe(key: String): Observable<T> = LiveEventBus.get(key, T::class.java)

    inline fun <reified T> observe(key: String, owner: LifecycleOwner, observer: Observer<T>) {
        observe<T>(key).observe(owner, observer)
    }

    /**
     * Looks up the key without a class, unlike observe.
     */
    fun <T> post(key: String, value: T) {
        LiveEventBus.get<T>(key).post(value)
    }
}
