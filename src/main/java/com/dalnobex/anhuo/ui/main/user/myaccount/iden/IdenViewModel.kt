/*
 * Drives a real-name identity check: it loads saved identity info, uploads ID card photos and
 * submits the identity form. Each upload records the image URL returned for the front or back
 * side. The final submission then sends those two URLs with the form fields. So both sides should
 * be uploaded before deal is called. Progress and results reach the UI through LiveData.
 */
package com.dalnobex.anhuo.ui.main.user.myaccount.iden

import androidx.lifecycle.MutableLiveData
import com.welvovel.base.api.RetrofitClient
import com.welvovel.base.bean.IdenBean
import com.welvovel.base.store.UserInfoStore
import com.welvovel.base.util.ToastUtil
import com.dalnobex.anhuo.AHApp
import com.dalnobex.anhuo.base.JDBaseViewModel
import com.nanchen.compresshelper.CompressHelper
import java.io.File
import okhttp3.MultipartBody
import okhttp3.RequestBody

class IdenViewModel : JDBaseViewModel(){

    val inited = MutableLiveData<Boolean>()

    val mIden = MutableLiveData<IdenBean>()

    val uploadfile = MutableLiveData<IdenBean>()

    val saveResult = MutableLiveData<Boolean>()

    /**
     * Filled only by a successful sendFile upload and read by deal; stays null until the server
     * reports that side.
     */
    var frontImg:String?=null

    var backImg:String?=null


    fun initInfo(){
        launch({
            val result = RetrofitClient.apiService.getRealNameInfo(UserInfoStore.userId)
            // Loading counts as done only when the server result is 1; the failure block reports
            // false instead.
            inited.value =result.result==1
            mIden.value =result.data
        },{
            inited.value =false
        })

    }

    fun sendFile(url:String){
        submitting.value=true
        val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
        val file = File(url)
        // The photo is compressed before upload, but the form part keeps the original file's name.
        val compressedImageFile = CompressHelper.getDefault(AHApp.mInstance).compressToFile(file)
        val requestBody = RequestBody.create(MultipartBody.FORM, compressedImageFile)
        builder.addFormDataPart("file", file.name, requestBody)
        launch({

            val uploadFileApi = RetrofitClient.apiService.idCardCheck(builder.build())
            if (uploadFileApi.result==1){
                // Any side value other than "front" is stored as the back image.
                if (uploadFileApi.data.side=="front"){
                    frontImg=uploadFileApi.data.image_url
                }else{
                    backImg=uploadFileApi.data.image_url
                }
                uploadfile.value = uploadFileApi.data
                submitting.value=false
            }else{
                ToastUtil.show((uploadFileApi.msg))
                submitting.value=false
            }

        },{
            submitting.value=false
        })

    }



    fun deal(true_name:String,gender:String,birthday:String,race:String,id_card_number:String,address:String,issued_by:String,valid_date:String){

        //判断是否登录
        if (!loginStatus()){
            ToastUtil.show("请先登录")
            return
        }
        submitting.value=true
        launch({
            // The image URLs are sent as they stand, so a side that was never uploaded goes out as
            // null.
            val result = RetrofitClient.apiService.realName(UserInfoStore.userId,frontImg,backImg,true_name,gender,birthday,race,id_card_number,address,issued_by,valid_date)
            saveResult.value =result.result==1
            submitting.value=false
        },{
            submitting.value=false
            saveResult.value =false
            it.message?.let { it1 -> ToastUtil.show(it1) }
        })

    }

}
