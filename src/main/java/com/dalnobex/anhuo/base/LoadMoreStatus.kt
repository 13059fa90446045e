/*
 * Names the four states of loading further pages of a list.
 */
package com.dalnobex.anhuo.base

/**
 * 加载更多的状态
 */
enum class LoadMoreStatus {
    LOADING, COMPLETED, END, ERROR
}
