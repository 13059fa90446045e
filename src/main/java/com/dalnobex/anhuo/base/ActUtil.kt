/*
 * Builds Intents for opening screens, storing each screen's arguments as extras under string keys
 * that the receiving activity must read back by the same names. The page-number builders pair with
 * BaseContainerActivity, which turns the "page" int into a fragment. Callers still start the
 * activity themselves.
 */
package com.dalnobex.anhuo.base

import android.content.Context
import android.content.Intent
import com.welvovel.base.bean.ChatBean
import com.dalnobex.anhuo.ui.main.home.goods.GoodsActivity
import com.dalnobex.anhuo.ui.main.notifications.detail.ChatDetailActivity
import com.dalnobex.anhuo.ui.main.tools.detail.ToolsDetailActivity

object ActUtil {

    /**
     * An unknown page number opens the container with no fragment and no title.
     */
    fun getContainerIntent(context: Context, page: Int):Intent{
        val intent = Intent(context, BaseContainerActivity::class.java)
        intent.putExtra("page", page)
        return intent
    }

    fun getContextIntent(context: Context, page: Int, content: String?):Intent{
        val intent = Intent(context, BaseContextActivity::class.java)
        intent.putExtra("page", page)
        intent.putExtra("content", content)
        return intent
    }

    /**
     * In BaseContainerActivity only the seller-center and report pages read the "id" extra; every
     * other page ignores it.
     */
    fun getContainerIntentWithId(context: Context, page: Int, id: String):Intent{
        val intent = Intent(context, BaseContainerActivity::class.java)
        intent.putExtra("page", page)
        intent.putExtra("id", id)
        return intent
    }

    fun getGoodsIntent(context: Context, pid:String,pname:String): Intent {
        val intent = Intent(context, GoodsActivity::class.java)
        intent.putExtra("id",pid)
        intent.putExtra("name",pname)
        return intent
    }

    fun getChatIntent(context:Context,bean:ChatBean):Intent{
        val intent = Intent(context, ChatDetailActivity::class.java)
        intent.putExtra("chat",bean)
        return intent
    }

    fun getToolsDetailIntent(context: Context, id: String, name:String): Intent {
        val intent = Intent(context, ToolsDetailActivity::class.java)
        intent.putExtra("id",id)
        intent.putExtra("name",name)
        return intent
    }
}
