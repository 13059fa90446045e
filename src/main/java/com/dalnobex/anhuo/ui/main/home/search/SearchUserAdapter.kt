/*
 * Binds each UserInfo in the search user list to item_search_user_list. header_img is loaded
 * through GlideUtil as a round avatar into iv_cover, and nickName goes into tv_nickname.
 */
package com.dalnobex.anhuo.ui.main.home.search

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welvovel.base.bean.UserInfo
import com.welvovel.base.util.GlideUtil
import com.dalnobex.anhuo.R

class SearchUserAdapter : BaseQuickAdapter<UserInfo, BaseViewHolder>(R.layout.item_search_user_list) {


    override fun convert(helper: BaseViewHolder, item: UserInfo) {
        GlideUtil.loadImage(
            mContext, item.header_img, helper.getView<ImageView>(R.id.iv_cover),
            GlideUtil.roundAvatarOption
        )
        helper.setText(R.id.tv_nickname,item.nickName)
    }


}
