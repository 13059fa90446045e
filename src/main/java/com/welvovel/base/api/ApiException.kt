package com.welvovel.base.api

/**
 * A failure the server reported: code is its result / status field, message its text.
 */
class ApiException(val code: Int, message: String) : Exception(message)
