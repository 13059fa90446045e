/*
 * Loads one page of users matching mKeyword, with page taken from the base view model.
 */
package com.dalnobex.anhuo.ui.main.home.search

import com.welvovel.base.api.ApiPageResult
import com.welvovel.base.bean.UserInfo
import com.dalnobex.anhuo.base.HryBaseRefreshViewModel

class SearchListUserViewModel : HryBaseRefreshViewModel<UserInfo>() {
    var mKeyword: String = ""

    override suspend fun getData(): ApiPageResult<UserInfo> =
        mRepository.newSearchUser(page, mKeyword)
}
