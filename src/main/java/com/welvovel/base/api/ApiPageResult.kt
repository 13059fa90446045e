/*
 * Generic paged response: an integer result code, a message and a total count, several lists of
 * the element type T, and one UserInfo.
 */
package com.welvovel.base.api

import com.welvovel.base.bean.UserInfo

data class ApiPageResult<T>(var result: Int,
                            var msg: String,
                            var total: Int,
                            var data: List<T>,
                            var dataForUser: UserInfo,
                            var dataForProduct: List<T>,
                            var alist: List<T>,
                            var info: List<T>,
                            var slist: List<T>)
