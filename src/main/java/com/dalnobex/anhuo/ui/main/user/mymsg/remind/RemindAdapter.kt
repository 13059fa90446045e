/*
 * Binds MessageBean rows into item_remind views, showing content, time and type, ticking the
 * checkbox of at most one row and colouring content by read status.
 */
package com.dalnobex.anhuo.ui.main.user.mymsg.remind

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welvovel.base.bean.MessageBean
import com.dalnobex.anhuo.R

class RemindAdapter:BaseQuickAdapter<MessageBean,BaseViewHolder>(R.layout.item_remind){

    /**
     * Position of the single checked row; the starting -1 matches no adapter position, so no row
     * is ticked.
     */
    var mCheckPos = -1

    fun setPos(pos: Int) {
        mCheckPos = pos
        // A full rebind is needed so the row that was ticked before also gets unticked.
        notifyDataSetChanged()
    }

    override fun convert(helper: BaseViewHolder, item: MessageBean) {
        helper.setText(R.id.tv_content,item.content).setText(R.id.tv_time,item.time).setText(R.id.tv_type,item.type)
        if(helper.adapterPosition==mCheckPos){
            helper.setChecked(R.id.checkbox,true)
        }else{
            helper.setChecked(R.id.checkbox,false)
        }
        // A status of 1 draws the content gray, and any other status draws it in black_item2.
        helper.setTextColor(R.id.tv_content,if (item.status==1) mContext.resources.getColor(R.color.gray) else mContext.resources.getColor(R.color.black_item2))
    }
}
