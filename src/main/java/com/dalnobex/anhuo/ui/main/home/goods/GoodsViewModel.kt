/*
 * Holds one product, found by pid, in data, and sends follow, quote, clear-quote and transaction
 * requests for it through mRepository inside launch. Each request raises submitting while it runs
 * and lowers it on success or failure. pid must be assigned before any call because it is
 * lateinit. The write actions run only when loginStatus() is true, and otherwise show a toast and
 * return. follow and deal read data.value, so productDetail must have delivered a product first.
 */
package com.dalnobex.anhuo.ui.main.home.goods

import androidx.lifecycle.MutableLiveData
import com.welvovel.base.api.JDRepository
import com.welvovel.base.bean.ProductBean
import com.welvovel.base.util.ToastUtil
import com.dalnobex.anhuo.base.JDBaseViewModel

class GoodsViewModel : JDBaseViewModel() {
    lateinit var pid:String
    val data=MutableLiveData<ProductBean>()
    fun productDetail(){
        submitting.value=true
        launch({
            var result = mRepository.productdetail(pid)
            // Only the first element of the returned list is kept.
            data.value =result.data[0]
            submitting.value=false
        }, {
            submitting.value=false
        })
    }

    fun follow() {
        if(!loginStatus()){
            ToastUtil.show("请先登录")
            return
        }
        submitting.value=true
        launch({
            mRepository.setAttentionProduct(pid)
            data.value!!.let {
                // After the request succeeds, checkAtt flips locally between 0 and 1. Reassigning
                // the same object to data.value still notifies observers.
                it.checkAtt = if (it.checkAtt == 0) 1 else 0
                data.value=it
            }
            submitting.value=false
        }, {
            submitting.value=false
        })
    }

    val commit=MutableLiveData<Boolean>()
    /**
     * The quote, clear and deal actions report their outcome through commit: true on success,
     * false on failure, with the error message toasted when there is one.
     */
    fun commitPrice(money:String){
        if(!loginStatus()){
            ToastUtil.show("请先登录")
            return
        }
        submitting.value=true
        launch({
            mRepository.setQuotedPrice(0,pid,money)

            submitting.value=false
            commit.value=true

        }, {
            submitting.value=false
            commit.value=false
            it.message?.let { it1 -> ToastUtil.show(it1) }
        })
    }
    fun cancelPrice(){
        if(!loginStatus()){
            ToastUtil.show("请先登录")
            return
        }
        submitting.value=true
        launch({
            mRepository.clearQuotedPrice(pid)

            submitting.value=false
            commit.value=true

        }, {
            submitting.value=false
            commit.value=false
            it.message?.let { it1 -> ToastUtil.show(it1) }
        })
    }

    fun deal(uid: String) {
        if(!loginStatus()){
            ToastUtil.show("请先登录")
            return
        }
        submitting.value=true
        launch({
            // The title of the loaded product is sent along with pid and the given uid.
            mRepository.okTransaction(pid,data.value!!.title,uid)

            submitting.value=false
            commit.value=true

        }, {
            submitting.value=false
            commit.value=false
            it.message?.let { it1 -> ToastUtil.show(it1) }
        })
    }
}
