/*
 * String keys shared by code in this bus package that posts and listens; both sides must use the
 * same constant for an event to reach its listeners.
 */
package com.welvovel.base.util.bus

const val HOME_REFRESH = "refresh_home"

const val USER_COLLECT_UPDATED = "user_collect_updated"

const val USER_LOGIN_STATE_CHANGED = "user_login_state_changed"

const val CHAT_MSG = "chat_msg"

const val PAY_AL = "pay_ali"

const val PAY_WX = "pay_wx"

const val FOLLOW_USER = "follow_user"

const val FOLLOW_PRODUCT = "follow_product"
