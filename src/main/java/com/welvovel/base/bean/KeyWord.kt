/*
 * Wraps one mutable keywords string in a data class compared by value.
 */
package com.welvovel.base.bean

data class KeyWord (
    var keywords : String
)
