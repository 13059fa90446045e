/*
 * Supplies paged ChatBean rows to HryBaseRefreshViewModel by asking mRepository.msglist for the
 * page number the base class holds.
 */
package com.dalnobex.anhuo.ui.main.notifications

import com.welvovel.base.api.ApiPageResult
import com.welvovel.base.bean.ChatBean
import com.dalnobex.anhuo.base.HryBaseRefreshViewModel

class NotificationsViewModel : HryBaseRefreshViewModel<ChatBean>() {

    override suspend fun getData(): ApiPageResult<ChatBean> {
        return mRepository.msglist(page)
    }
}
