/*
 * Declares Retrofit suspend endpoints resolved against the base URL that RetrofitClient supplies.
 * Each call suspends until its HTTP exchange ends. Retrofit throws HttpException on a non-2xx
 * status; otherwise the Gson converter parses the body into the declared type, so a renamed or
 * retyped JSON field must change here and in the bean together. Most calls return a wrapper
 * (ApiResult, ApiResult3, ApiResult4 or ApiPageResult), while login, userInfo, invest_wx,
 * invest_ali and dpayment return their bean directly. Field names go on the wire exactly as
 * spelled, mixed styles included, such as orderno beside order_no.
 */
package com.welvovel.base.api

import com.welvovel.base.bean.AddressBean
import com.welvovel.base.bean.BannerBean
import com.welvovel.base.bean.ChatBean
import com.welvovel.base.bean.FeedbackBean
import com.welvovel.base.bean.IdenBean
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
import okhttp3.MultipartBody
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * HTTP API. Every call with parameters is a form-encoded POST; "userid" is always the logged-in
 * user, whose session cookie must go with the request.
 */
interface ApiService {
    /**
     * Returns UserInfo unwrapped; any cookies its response sets are kept by RetrofitClient's jar
     * and sent on the calls that follow.
     */
    @FormUrlEncoded
    @POST("api/login")
    suspend fun login(@Field("username") username: String, @Field("password") password: String): UserInfo

    /**
     * With an Any payload, Gson yields maps, lists, strings, doubles or booleans, so a numeric
     * payload arrives as a Double. findpwd takes the same four fields but returns ApiResult rather
     * than ApiResult3.
     */
    @FormUrlEncoded
    @POST("api/regist")
    suspend fun regist(
        @Field("phone") phone: String, @Field("pwd") pwd: String,
        @Field("repwd") repwd: String, @Field("code") code: String
    ): ApiResult3<Any>

    /**
     * Sends phone, pwd and code together with userid and returns ApiResult.
     */
    @FormUrlEncoded
    @POST("api/editTelAndEmail")
    suspend fun editTelAndEmail(
        @Field("phone") phone: String, @Field("pwd") pwd: String,
        @Field("code") code: String, @Field("userid") userid: String
    ): ApiResult<Any>

    @FormUrlEncoded
    @POST("api/findpwd")
    suspend fun findpwd(
        @Field("phone") phone: String, @Field("pwd") pwd: String,
        @Field("repwd") repwd: String, @Field("code") code: String
    ): ApiResult<Any>

    /**
     * how is sent exactly as given; the values it accepts are decided by the server.
     */
    @FormUrlEncoded
    @POST("api/sendCode")
    suspend fun sendCode(
        @Field("phone") phone: String, @Field("how") how: String, @Field("userid") userid: String
    ): ApiResult<Any>

    /**
     * The only list call here that also sends a page size.
     */
    @FormUrlEncoded
    @POST("api/productlist")
    suspend fun productlist(@Field("page") page: Int, @Field("size") size: Int): ApiPageResult<ProductBean>

    /**
     * Paged by page alone; no userid is sent.
     */
    @FormUrlEncoded
    @POST("api/feedbacklist")
    suspend fun feedbacklist(@Field("page") page: Int): ApiPageResult<FeedbackBean>

    /**
     * Returns InvestRecordBean pages, the same element type as userRecharge and userCashout.
     */
    @FormUrlEncoded
    @POST("api/deallist")
    suspend fun deallist(@Field("userid") userid: String, @Field("page") page: Int): ApiPageResult<InvestRecordBean>

    /**
     * Returns a ProductBean page for sid. sid and userid are both Strings, so swapping them
     * positionally still compiles and sends each id under the other's name.
     */
    @FormUrlEncoded
    @POST("api/getSellerInfo")
    suspend fun getSellerInfo(
        @Field("sid") sid: String, @Field("userid") userid: String, @Field("page") page: Int
    ): ApiPageResult<ProductBean>

    /**
     * Sends no page, yet returns the paged wrapper. ChatBean is also the type AHSocket posts for
     * incoming socket messages.
     */
    @FormUrlEncoded
    @POST("api/getSellerMsgList")
    suspend fun getSellerMsgList(@Field("sid") sid: String): ApiPageResult<ChatBean>

    /**
     * Same sid-then-userid String pair as getSellerInfo, so argument order matters at call sites.
     */
    @FormUrlEncoded
    @POST("api/setAttentionUser")
    suspend fun setAttentionUser(@Field("sid") sid: String, @Field("userid") userid: String): ApiResult<Any>

    /**
     * page comes before userid here, the reverse of deallist; because the types differ, a swap
     * fails to compile.
     */
    @FormUrlEncoded
    @POST("api/msglist")
    suspend fun msglist(@Field("page") page: Int, @Field("userid") userid: String): ApiPageResult<ChatBean>

    /**
     * The payload is typed as a list although only one pid is sent.
     */
    @FormUrlEncoded
    @POST("api/productDetail")
    suspend fun productDetail(@Field("pid") pid: String, @Field("userid") userid: String): ApiResult<List<ProductBean>>

    /**
     * A GET with no parameters, and the only declaration whose result and element type are both
     * nullable, so callers must handle a null result and null entries.
     */
    @GET("api/bannerlist")
    suspend fun bannerlist(): ApiPageResult<BannerBean?>?

    @GET("api/getToolList")
    suspend fun getToolList(): ApiResult<LiveTag>

    /**
     * Posts id and returns a ToolsBean payload; getToolList above is a parameterless GET returning
     * a LiveTag payload.
     */
    @FormUrlEncoded
    @POST("api/getToolInfo")
    suspend fun getToolInfo(@Field("id") id: String): ApiResult<ToolsBean>

    /**
     * Returns ResponseUser directly, not inside ApiResult.
     */
    @FormUrlEncoded
    @POST("api/userInfo")
    suspend fun userInfo(@Field("userid") userid: String): ResponseUser

    /**
     * Returns one ResponseChat payload for userid and tid, not a page.
     */
    @FormUrlEncoded
    @POST("api/chatlist")
    suspend fun chatlist(@Field("userid") userid: String, @Field("tid") tid: String): ApiResult<ResponseChat>

    /**
     * Has the same page-plus-userid shape as getAttentionUser; the two differ only in returning
     * ProductBean or UserInfo elements.
     */
    @FormUrlEncoded
    @POST("api/getAttentionProduct")
    suspend fun getAttentionProduct(@Field("page") page: Int, @Field("userid") userid: String): ApiPageResult<ProductBean>

    @FormUrlEncoded
    @POST("api/getAttentionUser")
    suspend fun getAttentionUser(@Field("page") page: Int, @Field("userid") userid: String): ApiPageResult<UserInfo>

    /**
     * pid comes before userid and both are Strings, so positional order must match this
     * declaration.
     */
    @FormUrlEncoded
    @POST("api/setAttentionProduct")
    suspend fun setAttentionProduct(@Field("pid") pid: String, @Field("userid") userid: String): ApiResult<Any>

    /**
     * Returns a ProductBean page for userid.
     */
    @FormUrlEncoded
    @POST("api/publishlist")
    suspend fun publishlist(@Field("page") page: Int, @Field("userid") userid: String): ApiPageResult<ProductBean>

    /**
     * Shares its name with AHSocket.sendMsg, which writes to the socket; this one posts over HTTP,
     * sends gp as an Int and returns ApiResult3.
     */
    @FormUrlEncoded
    @POST("api/sendMsg")
    suspend fun sendMsg(
        @Field("gp") gp: Int, @Field("userid") userid: String, @Field("content") content: String
    ): ApiResult3<Any>

    /**
     * The order number field is spelled orderno here but order_no in completeDeal, cancelDeal and
     * dpayment. money is an Int, so only whole amounts can be sent.
     */
    @FormUrlEncoded
    @POST("api/invest_wx")
    suspend fun invest_wx(
        @Field("userid") userid: String, @Field("orderno") orderno: String, @Field("purpose") purpose: String,
        @Field("money") money: Int, @Field("adid") adid: String
    ): ResponsePay

    /**
     * Sends only userid and money and returns ResponsePayAli, the same type dpayment returns.
     */
    @FormUrlEncoded
    @POST("api/invest_ali")
    suspend fun invest_ali(@Field("userid") userid: String, @Field("money") money: Int): ResponsePayAli

    /**
     * userid comes before page, as it also does in userCashout below.
     */
    @FormUrlEncoded
    @POST("api/userRecharge")
    suspend fun userRecharge(@Field("userid") userid: String, @Field("page") page: Int): ApiPageResult<InvestRecordBean>

    /**
     * Uses the same fields and element type as userRecharge; only the endpoint differs.
     */
    @FormUrlEncoded
    @POST("api/userCashout")
    suspend fun userCashout(@Field("userid") userid: String, @Field("page") page: Int): ApiPageResult<InvestRecordBean>

    /**
     * my is sent as an Int field alongside userid and page.
     */
    @FormUrlEncoded
    @POST("api/myDealList")
    suspend fun myDealList(
        @Field("userid") userid: String, @Field("page") page: Int, @Field("my") my: Int
    ): ApiPageResult<ProductBean>

    /**
     * Returns a ProductBean page for userid.
     */
    @FormUrlEncoded
    @POST("api/myattList")
    suspend fun myattList(@Field("userid") userid: String, @Field("page") page: Int): ApiPageResult<ProductBean>

    /**
     * money and number are sent as Strings, so the server receives the caller's text unchanged;
     * for example "12.50" stays "12.50". maichu is sent as an Int.
     */
    @FormUrlEncoded
    @POST("api/quotedPrice")
    suspend fun quotedPrice(
        @Field("userid") userid: String, @Field("maichu") maichu: Int,
        @Field("pid") pid: String, @Field("money") money: String, @Field("number") number: String
    ): ApiResult<Any>

    /**
     * Takes the same userid and pid that quotedPrice sends.
     */
    @FormUrlEncoded
    @POST("api/clearQuotedPrice")
    suspend fun clearQuotedPrice(@Field("userid") userid: String, @Field("pid") pid: String): ApiResult<Any>

    /**
     * Every field is a String; money is free text here, as it is in quotedPrice.
     */
    @FormUrlEncoded
    @POST("api/userApplyTx")
    suspend fun userApplyTx(
        @Field("userid") userid: String, @Field("money") money: String, @Field("name") name: String,
        @Field("account") account: String, @Field("remark") remark: String
    ): ApiResult<Any>

    /**
     * name and content are sent as given alongside userid.
     */
    @FormUrlEncoded
    @POST("api/feedback")
    suspend fun feedback(
        @Field("userid") userid: String, @Field("name") name: String, @Field("content") content: String
    ): ApiResult<Any>

    /**
     * pid comes last, after content, unlike most pid calls where it follows userid.
     */
    @FormUrlEncoded
    @POST("api/actionReport")
    suspend fun actionReport(
        @Field("userid") userid: String, @Field("content") content: String, @Field("pid") pid: String
    ): ApiResult<Any>

    /**
     * Returns MessageBean pages; dealMsg below acts on one entry by sid.
     */
    @FormUrlEncoded
    @POST("api/mysms")
    suspend fun mysms(@Field("userid") userid: String, @Field("page") page: Int): ApiPageResult<MessageBean>

    /**
     * ac is "read" or "del"; the reminder's owner comes from the session cookie.
     */
    @FormUrlEncoded
    @POST("api/dealMsg")
    suspend fun dealMsg(@Field("sid") sid: String, @Field("ac") ac: String): ApiResult3<Any>

    /**
     * Sends userid and pid; returns ApiResult with no typed payload.
     */
    @FormUrlEncoded
    @POST("api/delGoods")
    suspend fun delGoods(@Field("userid") userid: String, @Field("pid") pid: String): ApiResult<Any>

    /**
     * Returns the user's saved addresses as AddressBean pages; the three region lists below return
     * the same element type.
     */
    @FormUrlEncoded
    @POST("api/getAddressList")
    suspend fun getAddressList(@Field("userid") userid: String, @Field("page") page: Int): ApiPageResult<AddressBean>

    /**
     * This is the first level of the region chain: province ids feed getCityList, whose city ids
     * in turn feed getAreaList.
     */
    @FormUrlEncoded
    @POST("api/getProvinceList")
    suspend fun getProvinceList(@Field("page") page: Int): ApiPageResult<AddressBean>

    /**
     * provinceid is spelled without an underscore, unlike province_id in editAddress and
     * newAddress.
     */
    @FormUrlEncoded
    @POST("api/getCityList")
    suspend fun getCityList(@Field("provinceid") provinceid: String, @Field("page") page: Int): ApiPageResult<AddressBean>

    /**
     * cityid is the last link in the chain; area ids go to the address calls as area_id.
     */
    @FormUrlEncoded
    @POST("api/getAreaList")
    suspend fun getAreaList(@Field("cityid") cityid: String, @Field("page") page: Int): ApiPageResult<AddressBean>

    /**
     * user_type is sent as an Int.
     */
    @FormUrlEncoded
    @POST("api/setUserType")
    suspend fun setUserType(@Field("userid") userid: String, @Field("user_type") user_type: Int): ApiResult<Any>

    /**
     * completeDeal and cancelDeal send the same four fields and, like okTransaction, return
     * ApiResult4.
     */
    @FormUrlEncoded
    @POST("api/completeDeal")
    suspend fun completeDeal(
        @Field("userid") userid: String, @Field("order_no") order_no: String,
        @Field("uid") uid: String, @Field("sellerid") sellerid: String
    ): ApiResult4<Any>

    /**
     * Matches completeDeal field for field; only the endpoint differs.
     */
    @FormUrlEncoded
    @POST("api/cancelDeal")
    suspend fun cancelDeal(
        @Field("userid") userid: String, @Field("order_no") order_no: String,
        @Field("uid") uid: String, @Field("sellerid") sellerid: String
    ): ApiResult4<Any>

    /**
     * userid is the seller, uid the offerer whose quote becomes the deal.
     */
    @FormUrlEncoded
    @POST("api/okTransaction")
    suspend fun okTransaction(
        @Field("userid") userid: String, @Field("pid") pid: String, @Field("title") title: String,
        @Field("uid") uid: String, @Field("number") number: String
    ): ApiResult4<Any>

    /**
     * A GET with no user attached, unlike getHistorySearch, which posts userid.
     */
    @GET("api/getHotSearch")
    suspend fun getHotSearch(): ApiResult<List<KeyWord>>

    /**
     * Returns KeyWord entries per user; delSearch below clears them.
     */
    @FormUrlEncoded
    @POST("api/getHistorySearch")
    suspend fun getHistorySearch(@Field("userid") userid: String): ApiResult<List<KeyWord>>

    /**
     * Sends only userid and no keyword, so it cannot target a single entry.
     */
    @FormUrlEncoded
    @POST("api/delSearch")
    suspend fun delSearch(@Field("userid") userid: String): ApiResult<Any>

    /**
     * The field name is keyWord with a capital W, shared with newSearchUser.
     */
    @FormUrlEncoded
    @POST("api/newSearchGoods")
    suspend fun newSearchGoods(
        @Field("userid") userid: String, @Field("keyWord") keyWord: String, @Field("page") page: Int
    ): ApiPageResult<ProductBean>

    /**
     * Uses the same three fields as newSearchGoods but returns UserInfo pages.
     */
    @FormUrlEncoded
    @POST("api/newSearchUser")
    suspend fun newSearchUser(
        @Field("userid") userid: String, @Field("keyWord") keyWord: String, @Field("page") page: Int
    ): ApiPageResult<UserInfo>

    /**
     * Returns a list payload, as productDetail does.
     */
    @FormUrlEncoded
    @POST("api/editGoodsView")
    suspend fun editGoodsView(@Field("userid") userid: String, @Field("pid") pid: String): ApiResult<List<ProductBean>>

    /**
     * Has the same fields as newAddress plus id; default is sent as an Int.
     */
    @FormUrlEncoded
    @POST("api/editAddress")
    suspend fun editAddress(
        @Field("userid") userid: String, @Field("id") id: String,
        @Field("province_id") province_id: String, @Field("city_id") city_id: String,
        @Field("area_id") area_id: String, @Field("address") address: String,
        @Field("truename") truename: String, @Field("mobile") mobile: String,
        @Field("phone") phone: String, @Field("default") default: Int
    ): ApiResult<Any>

    /**
     * Uses editAddress's field set without id.
     */
    @FormUrlEncoded
    @POST("api/newAddress")
    suspend fun newAddress(
        @Field("userid") userid: String,
        @Field("province_id") province_id: String, @Field("city_id") city_id: String,
        @Field("area_id") area_id: String, @Field("address") address: String,
        @Field("truename") truename: String, @Field("mobile") mobile: String,
        @Field("phone") phone: String, @Field("default") default: Int
    ): ApiResult<Any>

    /**
     * channel is sent as given; returns ResponsePayAli, like invest_ali.
     */
    @FormUrlEncoded
    @POST("api/dpayment")
    suspend fun dpayment(
        @Field("userid") userid: String, @Field("adid") adid: String,
        @Field("order_no") order_no: String, @Field("channel") channel: String
    ): ResponsePayAli

    /**
     * Multipart: title, content, userid, pic[] files.
     */
    @POST("api/publish")
    suspend fun publish(@Body body: MultipartBody): ApiResult<Any>

    /**
     * Multipart as publish, plus pid and the kept images as old_img[].
     */
    @POST("api/editGoods")
    suspend fun editGoods(@Body body: MultipartBody): ApiResult<Any>

    /**
     * Returns the same IdenBean payload type that idCardCheck returns.
     */
    @FormUrlEncoded
    @POST("api/getRealNameInfo")
    suspend fun getRealNameInfo(@Field("userid") userid: String): ApiResult<IdenBean>

    /**
     * Multipart with one "file" part; the user comes from the session cookie.
     */
    @POST("api/idCardCheck")
    suspend fun idCardCheck(@Body body: MultipartBody): ApiResult<IdenBean>

    @FormUrlEncoded
    @POST("api/realName")
    suspend fun realName(
        @Field("userid") userid: String, @Field("front_img") front_img: String?,
        @Field("back_img") back_img: String?, @Field("true_name") true_name: String,
        @Field("gender") gender: String, @Field("birthday") birthday: String,
        @Field("race") race: String, @Field("id_card_number") id_card_number: String,
        @Field("address") address: String, @Field("issued_by") issued_by: String,
        @Field("valid_date") valid_date: String
    ): ApiResult<Any>
}
