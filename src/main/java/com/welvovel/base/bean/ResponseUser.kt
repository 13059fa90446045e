/*
 * User counters plus UserInfo; Java serialization also needs UserInfo to be Serializable.
 */
package com.welvovel.base.bean

import java.io.Serializable

data class ResponseUser(var status:Int, var my_msg:Int, var my_product:Int, var gz_product:Int, var gz_user:Int, var info: UserInfo):
    Serializable
