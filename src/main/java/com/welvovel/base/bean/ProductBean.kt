/*
 * Holds one auction product or order record as a Serializable data class and turns its numeric
 * status fields into display text. getStatusText maps the order status code to a label.
 * setCompleteStatus and setCancelStatus read the buyer-side or seller-side flag and set both the
 * label and the enabled state of the TextView they are given. In those two methods only flag
 * values 0 to 2 change the view.
 */
package com.welvovel.base.bean

import android.widget.TextView
import java.io.Serializable

/**
 * bidinfo has this same type, so records can nest. For Java serialization to succeed, every field
 * type, including ImageBean and CommitPriceBean, must also be Serializable.
 */
data class ProductBean(
    var productId: String,//id
    var title: String,   //标题
    var now_price: String, //现价  起拍价
    var buyer: String, //买家名
    var seller: String, // 卖家名
    var midImgSrc: String,//图片地址
    var nickname: String,//卖家
    var bidinfo: ProductBean,//竞拍信息
    var app_user_type: String,
    var checkAtt: Int,
    var pid: String,
    var headerPic: String,
    var sellerRank: String,
    var sellerCredit: String,
    var sid: String,
    var sellerHref: String,
    var desc: String,
    var imgSrc: List<ImageBean>,
    var transactionPrice: String,
    var otherPriceList: List<CommitPriceBean>,
    var getOwnPrice: CommitPriceBean?,
    var share_url: String,
    var price: String, //价格
    var up_time: String, //上传日期
    var endtime: String,//结拍时间
    var image: String,//图片地址
    var href: String,//商品详情
    var pimg: String,//图片地址
    var pname: String,//商品名字
    var imageSrc: String,//商品图片
    var thumb_image: String,//商品图片
    var time1: String, //结拍时间
    var order_no: String,//订单号
    var uid: String,
    var sellerid: String,
    var status: Int,
    var pictures: String,
    var bided: String,
    var seller_ok: Int,//是否完成交易0 1已同意
    var buyer_ok: Int,//是否完成交易0 1已同意
    var seller_clear: Int,//是否取消交易0 1已同意
    var buyer_clear: Int,//是否取消交易0 1已同意
    var is_action: Int//是否可以评论

): Serializable {

    //订单状态码对应的文字，未知状态为空
    fun getStatusText(): String {
        // Any code outside 0 to 14, including a negative one, falls to else and yields an empty
        // string, so a status of 15 shows no label.
        return when (status) {
            0 -> {
                "未支付"
            }
            1 -> {
                "已支付"
            }
            2 -> {
                "已发货"
            }
            3 -> {
                "买家已收货"
            }
            4 -> {
                "订单过期"
            }
            5 -> {
                "已评价"
            }
            6 -> {
                "申请退货"
            }
            7 -> {
                "同意退货"
            }
            8 -> {
                "不同意退货"
            }
            9 -> {
                "卖家已发货"
            }
            10 -> {
                "买家确认收货"
            }
            11 -> {
                "已评价卖家"
            }
            12 -> {
                "申请取消订单"
            }
            13 -> {
                "同意取消订单"
            }
            14 -> {
                "不同意取消订单"
            }
            else -> {
                ""
            }
        }
    }


    //设置完成交易的状态
    fun setCompleteStatus(textview: TextView, buyer: Boolean) {

        // buyer chooses which flag is read: true reads buyer_ok and false reads seller_ok.
        if (buyer) {
            // There is no else branch, so a value such as 3 leaves the TextView's earlier text and
            // enabled state untouched, and a reused view keeps the previous record's state.
            when (buyer_ok) {
                // Only state 0 leaves the button clickable; 1 (done on this side, awaiting
                // confirmation) and 2 (done) disable it.
                0 -> {
                    textview.isEnabled = true
                    textview.setText("完成交易")
                }
                1 -> {
                    textview.isEnabled = false
                    textview.setText("已完成待确认")
                }
                2 -> {
                    textview.isEnabled = false
                    textview.setText("已完成")
                }
            }
        } else {
            when (seller_ok) {
                0 -> {
                    textview.isEnabled = true
                    textview.setText("完成交易")
                }
                1 -> {
                    textview.isEnabled = false
                    textview.setText("已完成待确认")
                }
                2 -> {
                    textview.isEnabled = false
                    textview.setText("已完成")
                }
            }
        }

    }

    //取消订单的状态
    fun setCancelStatus(textview: TextView, buyer: Boolean) {

        if (buyer) {
            // This follows the same three-state pattern as the completion button but reads
            // buyer_clear, so cancellation is tracked apart from completion and both buttons can
            // be enabled at once.
            when (buyer_clear) {
                0 -> {
                    textview.isEnabled = true
                    textview.setText("取消交易")
                }
                1 -> {
                    textview.isEnabled = false
                    textview.setText("已取消待确认")
                }
                2 -> {
                    textview.isEnabled = false
                    textview.setText("已取消")
                }
            }
        } else {
            // The seller view reads seller_clear; unlisted values again leave the view unchanged.
            when (seller_clear) {
                0 -> {
                    textview.isEnabled = true
                    textview.setText("取消交易")
                }
                1 -> {
                    textview.isEnabled = false
                    textview.setText("已取消待确认")
                }
                2 -> {
                    textview.isEnabled = false
                    textview.setText("已取消")
                }
            }
        }
    }
}
