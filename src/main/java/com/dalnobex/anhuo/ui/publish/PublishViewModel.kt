/*
 * Keeps the state of a form that creates or edits a product: an optional pid, the loaded product,
 * and an observable list of image paths. getProductInfo fills that list from the server copy of
 * the product, while addImg and removeImg change the same list in place and set it again so
 * observers are notified. submit turns the title, content, current user id, pid and images into
 * one multipart body. It sends this to editGoods when pid is non-empty, or to publish otherwise,
 * and posts the response to result.
 */
package com.dalnobex.anhuo.ui.publish

import androidx.lifecycle.MutableLiveData

import com.welvovel.base.api.ApiResult
import com.welvovel.base.api.RetrofitClient
import com.welvovel.base.bean.ProductBean
import com.welvovel.base.store.UserInfoStore
import com.dalnobex.anhuo.AHApp
import com.dalnobex.anhuo.base.JDBaseViewModel
import com.nanchen.compresshelper.CompressHelper

import java.io.File

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class PublishViewModel : JDBaseViewModel() {
    var pid: String? = null
    val productInfo = MutableLiveData<ProductBean>()

    var images: MutableLiveData<MutableList<String>> = MutableLiveData(ArrayList())

    fun removeImg(position: Int) {
        var list = images.value
        // An out-of-range position throws here. The same list instance is set back so that
        // LiveData observers are notified.
        list!!.removeAt(position)
        images.value = list
    }


    fun addImg(list: List<String>) {
        val value = images.value!!
        value.addAll(list)
        images.value = value
    }

    fun getProductInfo() {
        launch({
            // pid must be set before this call. Only the first element of the returned data is
            // used, so an empty response fails at index 0.
            val productBean = mRepository.editGoodsView(pid!!)
                .apiData()[0]
            productInfo.setValue(productBean)
            var src = ArrayList<String>()
            for (s in productBean.imgSrc) {
                src.add(s.url_image)
            }
            // This replaces the whole list, so any image added before the load finishes is
            // dropped.
            images.value = src
        }, {

        })
    }

    var result: MutableLiveData<ApiResult<Any>> = MutableLiveData<ApiResult<Any>>()

    fun submit(title: String, content: String) {
        val build = MultipartBody.Builder().setType(MediaType.parse("multipart/form-data"))
            .addFormDataPart("title", title)
            .addFormDataPart("content", content)
            .addFormDataPart("userid", UserInfoStore.getUserInfo()!!.userid)


        // An empty pid is treated like null: no pid part is added, and the request later goes to
        // publish.
        if (!pid.isNullOrEmpty()) {
            build.addFormDataPart("pid", pid)
        }


        if (images.value != null && images.value!!.size > 0) {
            images.value!!.forEach {
                // paths starting with "Goods" refer to images already stored on the server
                if (it.startsWith("Goods")) {
                    build.addFormDataPart("old_img[]", it)
                } else {

                    val file = File(it)

                    // Compression runs in submit itself, before launch is called.
                    val compressToFile: File =
                        CompressHelper.getDefault(AHApp.mInstance).compressToFile(file)
                    val create =
                        RequestBody.create(MediaType.parse("multipart/form-data"), compressToFile)


                    // The part keeps the original file's name, not the compressed file's name.
                    build.addFormDataPart("pic[]", file.name, create)
                }

            }
        }



        launch({
            if (!pid.isNullOrEmpty()) {
                result.setValue(
                    RetrofitClient.apiService.editGoods(build.build())
                )
            } else {
                result.setValue(
                    RetrofitClient.apiService.publish(build.build())
                )
            }
        })
    }
}
