/*
 * Supplies ChatBean pages to the shared refresh view model by passing its current page number to
 * the repository's msglist call.
 */
package com.dalnobex.anhuo.ui.main.user.mymsg.letter

import com.welvovel.base.api.ApiPageResult
import com.welvovel.base.bean.ChatBean
import com.dalnobex.anhuo.base.HryBaseRefreshViewModel

class LettersViewModel:HryBaseRefreshViewModel<ChatBean>() {
    override suspend fun getData(): ApiPageResult<ChatBean> {
        return mRepository.msglist(page)
    }

}
