/*
 * Wraps each remote call on the shared RetrofitClient.apiService in a suspend function. It fills
 * in the current user's id and name from UserInfoStore, so callers pass only the request's own
 * fields. Some functions check the response's success field and throw ApiException when it fails.
 * The rest hand back the raw response, and the caller must inspect it. Which field counts as
 * success depends on the response type: status for UserInfo, ApiResult3, ApiResult4 and
 * ResponsePayAli, result for ApiResult, and code for ResponsePay.
 */
package com.welvovel.base.api

import com.welvovel.base.bean.AddressBean
import com.welvovel.base.bean.BannerBean
import com.welvovel.base.bean.ChatBean
import com.welvovel.base.bean.FeedbackBean
import com.welvovel.base.bean.InvestRecordBean
import com.welvovel.base.bean.KeyWord
import com.welvovel.base.bean.LiveTag
import com.welvovel.base.bean.MessageBean
import com.welvovel.base.bean.ProductBean
import com.welvovel.base.bean.ResponseChat
import com.welvovel.base.bean.ResponsePay
import com.welvovel.base.bean.ResponsePayAli
import com.welvovel.base.bean.ResponseUser
import com.welvovel.base.bean.ToolsBean
import com.welvovel.base.bean.UserInfo
import com.welvovel.base.store.UserInfoStore

/**
 * Holds no state of its own. UserInfoStore.userId is read each time a method runs, so every
 * request carries whatever id is stored at that moment.
 */
class JDRepository {
    /**
     * Returns the user only when status is 1. Any other status becomes an ApiException that
     * carries the server's info text.
     */
    suspend fun login(username: String, password: String): UserInfo {
        val user = RetrofitClient.apiService.login(username, password)
        if (user.status != 1) {
            throw ApiException(user.status, user.info)
        }
        return user
    }

    /**
     * The same pwd is passed as both the second and third arguments. This call succeeds only on
     * status 1, and info goes through toString() before it becomes the exception message.
     */
    suspend fun regist(phone: String, pwd: String, code: String): ApiResult3<Any> {
        val regist = RetrofitClient.apiService.regist(phone, pwd, pwd, code)
        if (regist.status != 1) {
            throw ApiException(regist.status, regist.info.toString())
        }
        return regist
    }

    /**
     * Unlike the calls that use status, this checks result and treats 1 as success. A failure
     * throws with msg converted by toString().
     */
    suspend fun editTelAndEmail(phone: String, pwd: String, code: String): ApiResult<Any> {
        val editTelAndEmail = RetrofitClient.apiService.editTelAndEmail(
            phone,
            pwd,
            code,
            UserInfoStore.userId
        )
        if (editTelAndEmail.result != 1) {
            throw ApiException(editTelAndEmail.result, editTelAndEmail.msg.toString())
        }
        return editTelAndEmail
    }

    /**
     * Like regist, this sends pwd twice. On a result other than 1 it throws with the server's msg.
     */
    suspend fun findpwd(phone: String, pwd: String, code: String): ApiResult<Any> {
        val findpwd = RetrofitClient.apiService.findpwd(phone, pwd, pwd, code)
        if (findpwd.result != 1) {
            throw ApiException(findpwd.result, findpwd.msg)
        }
        return findpwd
    }

    /**
     * The how value is forwarded unchanged along with the stored user id. This call succeeds only
     * on result 1.
     */
    suspend fun sendCode(phone: String, how: String): ApiResult<Any> {
        val sendCode = RetrofitClient.apiService.sendCode(phone, how, UserInfoStore.userId)
        if (sendCode.result != 1) {
            throw ApiException(sendCode.result, sendCode.msg)
        }
        return sendCode
    }

    /**
     * The page size is fixed at 20 here, so callers choose only the page number. The response is
     * returned without checking any success field.
     */
    suspend fun productlist(page: Int): ApiPageResult<ProductBean> =
        RetrofitClient.apiService.productlist(page, 20)

    suspend fun feedbacklist(page: Int): ApiPageResult<FeedbackBean> =
        RetrofitClient.apiService.feedbacklist(page)

    /**
     * This unchecked listing, and the others like it, return the page response as received, so any
     * error status must be handled by the caller.
     */
    suspend fun deallist(page: Int): ApiPageResult<InvestRecordBean> =
        RetrofitClient.apiService.deallist(UserInfoStore.userId, page)

    /**
     * Sends sid first and the current user id second, followed by the page.
     */
    suspend fun getSellerInfo(sid: String, page: Int): ApiPageResult<ProductBean> =
        RetrofitClient.apiService.getSellerInfo(sid, UserInfoStore.userId, page)

    /**
     * Calls getSellerMsgList even though this method is named getSellerMsgInfo. Only sid is sent,
     * with no user id.
     */
    suspend fun getSellerMsgInfo(sid: String): ApiPageResult<ChatBean> =
        RetrofitClient.apiService.getSellerMsgList(sid)

    suspend fun setAttentionUser(sid: String): ApiResult<Any> =
        RetrofitClient.apiService.setAttentionUser(sid, UserInfoStore.userId)

    suspend fun msglist(page: Int): ApiPageResult<ChatBean> =
        RetrofitClient.apiService.msglist(page, UserInfoStore.userId)

    suspend fun productdetail(pid: String): ApiResult<List<ProductBean>> =
        RetrofitClient.apiService.productDetail(pid, UserInfoStore.userId)


    /**
     * Both the result and its items are nullable, so callers must handle a null response and null
     * banners.
     */
    suspend fun getHomeBanner(): ApiPageResult<BannerBean?>? = RetrofitClient.apiService.bannerlist()

    suspend fun getToolList(): ApiResult<LiveTag> = RetrofitClient.apiService.getToolList()
    suspend fun getToolInfo(id: String): ApiResult<ToolsBean> =
        RetrofitClient.apiService.getToolInfo(id)

    /**
     * Returns the ResponseUser unchecked.
     */
    suspend fun userInfo(): ResponseUser = RetrofitClient.apiService.userInfo(UserInfoStore.userId)

    /**
     * Unlike its neighbours, this passes the response through apiData() before returning it as a
     * ResponseChat.
     */
    suspend fun chatlist(tid: String): ResponseChat =
        RetrofitClient.apiService.chatlist(UserInfoStore.userId, tid).apiData()

    suspend fun getAttentionProduct(page: Int): ApiPageResult<ProductBean> =
        RetrofitClient.apiService.getAttentionProduct(page, UserInfoStore.userId)

    suspend fun getAttentionUser(page: Int): ApiPageResult<UserInfo> =
        RetrofitClient.apiService.getAttentionUser(page, UserInfoStore.userId)

    suspend fun setAttentionProduct(pid: String): ApiResult<Any> =
        RetrofitClient.apiService.setAttentionProduct(pid, UserInfoStore.userId)

    suspend fun publishlist(page: Int): ApiPageResult<ProductBean> =
        RetrofitClient.apiService.publishlist(page, UserInfoStore.userId)

    /**
     * This returns ApiResult3 without checking its status.
     */
    suspend fun sendMsg(gp: Int, content: String): ApiResult3<Any> =
        RetrofitClient.apiService.sendMsg(gp, UserInfoStore.userId, content)

    /**
     * The call takes its arguments in a different order from this method: orderno, purpose, money,
     * then adid. Keep the order in mind when changing either signature.
     */
    suspend fun invest_wx(money: Int, orderno: String, purpose: String, adid: String): ResponsePay {
        val investWx = RetrofitClient.apiService.invest_wx(
            UserInfoStore.userId,
            orderno,
            purpose,
            money,
            adid
        )
        // Success here means code 200, not 1. Any other code throws with a fixed message instead
        // of server text.
        if (investWx.code != 200) {
            throw ApiException(investWx.code, "服务器错误")
        }
        return investWx
    }

    /**
     * This sends only the user id and money.
     */
    suspend fun invest_ali(money: Int): ResponsePayAli {
        val investAli = RetrofitClient.apiService.invest_ali(
            UserInfoStore.userId,
            money
        )
        // This fails on any status other than 1, using the same fixed message as invest_wx.
        if (investAli.status != 1) {
            throw ApiException(investAli.status, "服务器错误")
        }
        return investAli
    }

    /**
     * Recharge and cash-out records share the InvestRecordBean page type with deallist.
     */
    suspend fun userRecharge(page: Int): ApiPageResult<InvestRecordBean> =
        RetrofitClient.apiService.userRecharge(UserInfoStore.userId, page)

    suspend fun userCashout(page: Int): ApiPageResult<InvestRecordBean> =
        RetrofitClient.apiService.userCashout(UserInfoStore.userId, page)

    /**
     * The my flag is forwarded as given, after the user id and page.
     */
    suspend fun mydeallist(page: Int, my: Int): ApiPageResult<ProductBean> =
        RetrofitClient.apiService.myDealList(UserInfoStore.userId, page, my)

    suspend fun myAttlist(page: Int): ApiPageResult<ProductBean> =
        RetrofitClient.apiService.myattList(UserInfoStore.userId, page)


    /**
     * number defaults to "0", so callers that omit it still send a value.
     */
    suspend fun setQuotedPrice(
        maichu: Int,
        pid: String,
        money: String,
        number: String = "0"
    ): ApiResult<Any> {
        // maichu, pid, money and number are forwarded with the current userId.
        val quotedPrice =
            RetrofitClient.apiService.quotedPrice(UserInfoStore.userId, maichu, pid, money, number)
        // The method returns the response only on result 1 and otherwise throws with the server's
        // msg.
        if (quotedPrice.result != 1) {
            throw ApiException(quotedPrice.result, quotedPrice.msg)
        }
        return quotedPrice
    }

    /**
     * Returns the response unchecked, unlike setQuotedPrice.
     */
    suspend fun clearQuotedPrice(pid: String): ApiResult<Any> =
        RetrofitClient.apiService.clearQuotedPrice(UserInfoStore.userId, pid)

    /**
     * The user id goes first, then money, name, account and remark in this method's own parameter
     * order.
     */
    suspend fun userApplyTx(
        money: String,
        name: String,
        account: String,
        remark: String
    ): ApiResult<Any> {
        val userApplyTx =
            RetrofitClient.apiService.userApplyTx(UserInfoStore.userId, money, name, account, remark)
        if (userApplyTx.result != 1) {
            throw ApiException(userApplyTx.result, userApplyTx.msg)
        }
        return userApplyTx
    }

    /**
     * This is the only method that also sends UserInfoStore.userName.
     */
    suspend fun feedback(content: String): ApiResult<Any> {
        val feedback = RetrofitClient.apiService.feedback(
            UserInfoStore.userId,
            UserInfoStore.userName,
            content
        )
        if (feedback.result != 1) {
            throw ApiException(feedback.result, feedback.msg)
        }
        return feedback
    }

    /**
     * Calls actionReport with content before pid, the reverse of this method's parameter order.
     */
    suspend fun report(content: String, pid: String): ApiResult<Any> {
        val report = RetrofitClient.apiService.actionReport(UserInfoStore.userId, content, pid)
        if (report.result != 1) {
            throw ApiException(report.result, report.msg)
        }
        return report
    }

    suspend fun getSystemMsg(page: Int): ApiPageResult<MessageBean> =
        RetrofitClient.apiService.mysms(UserInfoStore.userId, page)

    /**
     * Sends no user id. This call succeeds only on status 1, and info is converted by toString().
     */
    suspend fun dealMsg(sid: String, ac: String): ApiResult3<Any> {
        val dealMsg = RetrofitClient.apiService.dealMsg(sid, ac)
        if (dealMsg.status != 1) {
            throw ApiException(dealMsg.status, dealMsg.info.toString())
        }
        return dealMsg
    }

    /**
     * This call succeeds only on result 1, and msg is converted by toString() for the exception.
     */
    suspend fun delGoods(pid: String): ApiResult<Any> {
        val delGoods = RetrofitClient.apiService.delGoods(UserInfoStore.userId, pid)
        if (delGoods.result != 1) {
            throw ApiException(delGoods.result, delGoods.msg.toString())
        }
        return delGoods
    }


    /**
     * The province, city and area lists below are paged lookups that need no user id. A caller can
     * chain them by passing a province id to getCitylist and a city id to getArealist.
     */
    suspend fun getAddresslist(page: Int): ApiPageResult<AddressBean> =
        RetrofitClient.apiService.getAddressList(UserInfoStore.userId, page)

    suspend fun getProvincelist(page: Int): ApiPageResult<AddressBean> =
        RetrofitClient.apiService.getProvinceList(page)

    suspend fun getCitylist(provinceid: String, page: Int): ApiPageResult<AddressBean> =
        RetrofitClient.apiService.getCityList(provinceid, page)

    suspend fun getArealist(cityid: String, page: Int): ApiPageResult<AddressBean> =
        RetrofitClient.apiService.getAreaList(cityid, page)

    //更改用户创作者状态
    suspend fun setUserType(user_type: Int): ApiResult<Any> {
        // This call succeeds only on result 1.
        val setUserType =
            RetrofitClient.apiService.setUserType(UserInfoStore.userId, user_type)
        if (setUserType.result != 1) {
            throw ApiException(setUserType.result, setUserType.msg)
        }
        return setUserType
    }

    //添加完成交易
    suspend fun completeDeal(order: String, uid: String, sellerid: String): ApiResult4<Any> {
        // ApiResult4 is checked through status, and its msg is used in the exception.
        val completeDeal =
            RetrofitClient.apiService.completeDeal(UserInfoStore.userId, order, uid, sellerid)
        if (completeDeal.status != 1) {
            throw ApiException(completeDeal.status, completeDeal.msg)
        }
        return completeDeal
    }

    //取消交易
    suspend fun cancelDeal(order: String, uid: String, sellerid: String): ApiResult4<Any> {
        // This mirrors completeDeal, with the same arguments and the same status check.
        val cancelDeal =
            RetrofitClient.apiService.cancelDeal(UserInfoStore.userId, order, uid, sellerid)
        if (cancelDeal.status != 1) {
            throw ApiException(cancelDeal.status, cancelDeal.msg)
        }
        return cancelDeal
    }

    //同意交易
    suspend fun okTransaction(
        pid: String,
        title: String,
        uid: String,
        number: String = "0"
    ): ApiResult4<Any> {
        // number defaults to "0", and the call succeeds only on status 1.
        val okTransaction =
            RetrofitClient.apiService.okTransaction(UserInfoStore.userId, pid, title, uid, number)
        if (okTransaction.status != 1) {
            throw ApiException(okTransaction.status, okTransaction.msg)
        }
        return okTransaction
    }

    /**
     * Hot searches need no user id, while the history calls below are tied to the stored user.
     */
    suspend fun getHotSearch(): ApiResult<List<KeyWord>> {
        val hotSearch =
            RetrofitClient.apiService.getHotSearch()
        if (hotSearch.result != 1) {
            throw ApiException(hotSearch.result, hotSearch.msg)
        }
        return hotSearch
    }

    suspend fun getHistorySearch(): ApiResult<List<KeyWord>> {
        val historySearch =
            RetrofitClient.apiService.getHistorySearch(UserInfoStore.userId)
        if (historySearch.result != 1) {
            throw ApiException(historySearch.result, historySearch.msg)
        }
        return historySearch
    }

    /**
     * Sends only the user id, with no keyword.
     */
    suspend fun delHistorySearch(): ApiResult<Any> {
        val delSearch =
            RetrofitClient.apiService.delSearch(UserInfoStore.userId)
        if (delSearch.result != 1) {
            throw ApiException(delSearch.result, delSearch.msg)
        }
        return delSearch
    }

    /**
     * keyWord is sent before page, the reverse of this method's parameter order.
     */
    suspend fun newSearchGoods(page: Int, keyWord: String): ApiPageResult<ProductBean> =
        RetrofitClient.apiService.newSearchGoods(UserInfoStore.userId, keyWord, page)

    suspend fun newSearchUser(page: Int, keyWord: String): ApiPageResult<UserInfo> =
        RetrofitClient.apiService.newSearchUser(UserInfoStore.userId, keyWord, page)

    /**
     * This returns the same response type as productdetail but sends the user id before pid.
     */
    suspend fun editGoodsView(pid: String): ApiResult<List<ProductBean>> =
        RetrofitClient.apiService.editGoodsView(UserInfoStore.userId, pid)

    /**
     * Chooses create or update based on address.id. For example, id "" calls newAddress, while a
     * non-empty id such as "7" calls editAddress with that id.
     */
    suspend fun editAddress(address: AddressBean): ApiResult<Any> {
        val addressDetail = if (address.id.isNotEmpty()) {
            RetrofitClient.apiService.editAddress(
                UserInfoStore.userId,
                address.id,
                address.province_id,
                address.city_id,
                address.area_id,
                address.address,
                address.truename,
                address.mobile,
                address.phone,
                address.default
            )
        } else {
            // For a new address the id is left out, and the other eight fields are sent in the
            // same order as in editAddress.
            RetrofitClient.apiService.newAddress(
                UserInfoStore.userId,
                address.province_id,
                address.city_id,
                address.area_id,
                address.address,
                address.truename,
                address.mobile,
                address.phone,
                address.default
            )
        }
        // Both branches share this check. On failure it throws with a fixed message, not the
        // server's msg.
        if (addressDetail.result != 1) {
            throw ApiException(addressDetail.result, "操作失败")
        }
        return addressDetail
    }
    /**
     * This returns the same ResponsePayAli type as invest_ali and applies the same status check
     * with the same fixed message.
     */
    suspend fun dpay(adid: String, order_no: String, channel: String): ResponsePayAli {
        val dpay = RetrofitClient.apiService.dpayment(
            UserInfoStore.userId,
            adid,
            order_no,
            channel
        )
        if (dpay.status != 1) {
            throw ApiException(dpay.status, "服务器错误")
        }
        return dpay
    }
}
