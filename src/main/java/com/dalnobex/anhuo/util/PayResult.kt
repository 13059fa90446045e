/*
 * Extracts resultStatus from a result map; a null map, key or value gives an empty string.
 */
package com.dalnobex.anhuo.util

/**
 * 支付宝 payV2 返回的结果
 */
class PayResult(rawResult: Map<String?, String?>?) {
    private val resultStatus: String = rawResult?.get("resultStatus") ?: ""

    fun getResultStatus() = resultStatus
}
