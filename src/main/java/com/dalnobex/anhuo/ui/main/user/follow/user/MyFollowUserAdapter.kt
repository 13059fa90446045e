/*
 * Binds each followed user to a list row with a round avatar, nickname and reg_time shown as
 * follow time. The delete button is registered as a child click for MyFollowUserFragment.
 */
package com.dalnobex.anhuo.ui.main.user.follow.user

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welvovel.base.bean.UserInfo
import com.welvovel.base.util.GlideUtil
import com.dalnobex.anhuo.R

class MyFollowUserAdapter: BaseQuickAdapter<UserInfo, BaseViewHolder>(R.layout.item_my_follow_user_list) {
    override fun convert(helper: BaseViewHolder, item: UserInfo) {
        GlideUtil.loadImage(mContext, item.avatar, helper.getView(R.id.iv_cover), GlideUtil.getRoundAvatarOption())
        helper.setText(R.id.tv_title, item.nickname)
            .setText(R.id.tv_description, "关注时间：${item.reg_time}")
            .addOnClickListener(R.id.tv_delete)
    }
}
