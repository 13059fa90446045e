/*
 * Holds the user screen's state as LiveData: the profile, addresses, an Alipay payment result, and
 * two paged order lists, one for sold and one for bought deals. Each action runs its repository
 * call inside launch and writes the result into LiveData that observers read. The sold and bought
 * lists each keep their own page counter and refresh, reload and load-more flags, chosen by my ==
 * 1 versus any other value. completeDeal and cancelDeal read an order by position from a list that
 * refresh or loadMore has filled, and then refresh that list.
 */
package com.dalnobex.anhuo.ui.main.user

import androidx.lifecycle.MutableLiveData
import com.welvovel.base.App
import com.welvovel.base.bean.AddressBean
import com.welvovel.base.bean.ProductBean
import com.welvovel.base.bean.ResponsePay
import com.welvovel.base.bean.ResponsePayAli
import com.welvovel.base.bean.ResponseUser
import com.dalnobex.anhuo.base.HryBaseRefreshViewModel.Companion.FIRST_PAGE
import com.dalnobex.anhuo.base.JDBaseViewModel
import com.dalnobex.anhuo.base.LoadMoreStatus
import com.dalnobex.anhuo.base.LoadMoreStatus.COMPLETED
import com.dalnobex.anhuo.base.LoadMoreStatus.END

class UserViewModel : JDBaseViewModel() {

    var userResponse = MutableLiveData<ResponseUser>()

    val addressList = MutableLiveData<List<AddressBean>>(mutableListOf())
    val payBean = MutableLiveData<ResponsePay>()
    var aliPay = MutableLiveData<ResponsePayAli>()

    fun getUserInfo() {
        launch({
            userResponse.value = mRepository.userInfo()
            // The !! assumes userInfo returned a non-null response, whose info is then passed to
            // the user repository.
            userRepository.updateUserInfo(userResponse.value!!.info, false)
        })
    }


    fun getUserAddressInfo() {
        launch({
            // Only the first page of addresses is fetched, and it replaces the whole list.
            addressList.value = mRepository.getAddresslist(FIRST_PAGE).data
        })
    }


    var soldbean = MutableLiveData<MutableList<ProductBean>>(mutableListOf())
    /**
     * refresh resets this to FIRST_PAGE, and loadMore increments it before requesting a page and
     * decrements it again in its error handler.
     */
    var soldPage = FIRST_PAGE
    val soldloadMoreStatus = MutableLiveData<LoadMoreStatus>()
    val soldrefreshStatus = MutableLiveData<Boolean>()
    val soldreloadStatus = MutableLiveData<Boolean>()

    var buybean = MutableLiveData<MutableList<ProductBean>>(mutableListOf())
    var buyPage = FIRST_PAGE
    val buyloadMoreStatus = MutableLiveData<LoadMoreStatus>()
    val buyrefreshStatus = MutableLiveData<Boolean>()
    val buyreloadStatus = MutableLiveData<Boolean>()

    fun completeDeal(position: Int, sold: Boolean) {
        launch({

            // The position indexes whichever list the sold flag selects, so it must fall within
            // that list's current size.
            val bean = if (sold) soldbean.value!![position] else buybean.value!![position]
            val order_no = bean.order_no
            val uid = bean.uid
            val sellerid = bean.sellerid

            mRepository.completeDeal(order_no, uid, sellerid)

            // The boolean becomes refresh's int selector (sold gives 1, bought gives 0), so the
            // changed order is reloaded from the first page.
            refresh(if (sold) 1 else 0)
        })
    }

    fun cancelDeal(position: Int, sold: Boolean) {
        launch(block = {

            val bean = if (sold) soldbean.value!![position] else buybean.value!![position]
            val order_no = bean.order_no
            val uid = bean.uid
            val sellerid = bean.sellerid

            mRepository.cancelDeal(order_no, uid, sellerid)

            refresh(if (sold) 1 else 0)

        }, error = {

        })
    }

    //支付宝支付
    fun alipay(position: Int, address: String) {
        launch({

            // Payment only uses the bought list, so the position indexes buybean.
            val bean = buybean.value!![position]

            aliPay.value =
                mRepository.dpay(address, bean.order_no, "pay_ali")

        })
    }

    // my == 1 selects the sold list, anything else the bought list
    fun refresh(my: Int) {
        // The flags are set before launch so the UI shows refreshing at once, and any earlier
        // reload prompt is cleared.
        if (my == 1) {
            soldrefreshStatus.value = true
            soldreloadStatus.value = false
        } else {
            buyrefreshStatus.value = true
            buyreloadStatus.value = false
        }
        launch(block = {
            if (my == 1) soldPage = FIRST_PAGE else buyPage = FIRST_PAGE

            val refresh =
                mRepository.mydeallist(if (my == 1) soldPage else buyPage, my)

            if (my == 1) {
                soldbean.value = refresh.alist.toMutableList()
                soldloadMoreStatus.value =
                    if (refresh.total < App.DEFAULT_PAGE) END else COMPLETED
                soldrefreshStatus.value = false
            } else {
                buybean.value = refresh.alist.toMutableList()
                buyloadMoreStatus.value =
                    if (refresh.total < App.DEFAULT_PAGE) END else COMPLETED
                buyrefreshStatus.value = false
            }
        }, error = {
            if (my == 1) {
                soldrefreshStatus.value = false
                // The block sets the page to FIRST_PAGE first, so after a failed refresh this
                // normally signals that a full reload is needed.
                soldreloadStatus.value = soldPage == FIRST_PAGE
            } else {
                buyrefreshStatus.value = false
                buyreloadStatus.value = buyPage == FIRST_PAGE
            }
        })
    }

    /**
     * 加载更多
     */
    fun loadMore(my: Int) {
        if (my == 1) soldloadMoreStatus.value =
            LoadMoreStatus.LOADING else buyloadMoreStatus.value = LoadMoreStatus.LOADING
        launch(block = {

            if (my == 1) {
                // The counter is advanced before the request so that the next page is fetched.
                ++soldPage
                val result = mRepository.mydeallist(soldPage, my)
                // New items are appended to the existing list in place, and the same list is
                // reassigned so that observers are notified.
                val data = soldbean.value ?: mutableListOf()
                data.addAll(result.alist)
                soldbean.value = data
                // END once the list holds at least total items: with total 25 and 20 items loaded
                // this gives COMPLETED, and after a further page of 5 it gives END.
                soldloadMoreStatus.value =
                    if (result.total <= data.size) END else COMPLETED
            } else {
                ++buyPage
                val result = mRepository.mydeallist(buyPage, my)
                val data = buybean.value ?: mutableListOf()
                data.addAll(result.alist)

                buybean.value = data
                buyloadMoreStatus.value =
                    if (result.total <= data.size) END else COMPLETED
            }

        }, error = {
            // The failed page is asked for again on retry.
            if (my == 1) {
                // Decrementing undoes the earlier increment, so a retry asks for the same page.
                --soldPage
                soldloadMoreStatus.value = LoadMoreStatus.ERROR
            } else {
                --buyPage
                buyloadMoreStatus.value = LoadMoreStatus.ERROR
            }
        })
    }
}
