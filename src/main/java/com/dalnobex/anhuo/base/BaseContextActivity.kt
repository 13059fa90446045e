/*
 * Shows one static text page chosen by the integer "page" intent extra: main() maps it to a header
 * title and a string resource, writes the text into the content view, then shows the title. Only
 * the companion constants select a page.
 */
package com.dalnobex.anhuo.base

import android.os.Bundle
import android.widget.TextView

import com.welvovel.base.ui.AbsActivity
import com.dalnobex.anhuo.R

class BaseContextActivity : AbsActivity() {
    /**
     * Stays null unless a branch below matches, and the final check relies on that to skip the
     * header.
     */
    var title:String? =null

    /**
     * Values callers pass as the "page" extra, 1 to 9; each picks one title and one string
     * resource in main().
     */
    companion object{
        val AH321 =1
        val INDEX=2
        val PRIVATE=3
        val PERMISSION=4
        val BUY=5
        val ATTENTION=6
        val KNOWN=7
        val QUESTION =8
        val PUBLISH=9
    }

    override fun main(savedInstanceState: Bundle?) {

        // A missing extra reads as 0, which matches no constant, so no branch runs and the content
        // view keeps whatever the layout defines.
        val page = intent.getIntExtra("page",0)
        if (page == AH321){
            title = "关于安货信息发布"
            var content = findViewById<TextView>(R.id.content)
            content.setText(resources.getString(R.string.about321))

        }else if (page == INDEX){
            title = "示例企业"
            var content = findViewById<TextView>(R.id.content)
            content.setText(resources.getString(R.string.aboutindex))
        }else if (page == PRIVATE){
            title = "安货信息发布隐私政策"
            var content = findViewById<TextView>(R.id.content)
            content.setText(resources.getString(R.string.private_service))
        }else if (page == PERMISSION){
            title = "安货信息发布用户许可协议"
            var content = findViewById<TextView>(R.id.content)
            content.setText(resources.getString(R.string.private_permission))
        }else if (page == BUY){
            title = "如何购买"
            var content = findViewById<TextView>(R.id.content)
            content.setText(resources.getString(R.string.help_buy))
        }else if (page == ATTENTION){
            title = "注意事项"
            var content = findViewById<TextView>(R.id.content)
            content.setText(resources.getString(R.string.help_attention))
        }else if (page == KNOWN){
            title = "交易须知"
            var content = findViewById<TextView>(R.id.content)
            content.setText(resources.getString(R.string.help_deal))
        }else if (page == QUESTION){
            title = "常见问题"
            var content = findViewById<TextView>(R.id.content)
            content.setText(resources.getString(R.string.help_question))
        }else if (page == PUBLISH){
            title = "发布信息须知"
            var content = findViewById<TextView>(R.id.content)
            content.setText(resources.getString(R.string.help_publish))
        }
        // Unknown pages leave title null and get no header; every branch sets a non-empty title,
        // so a matched page always shows one.
        if (title!=null&&title!!.length>0){
            setHeadTitle(title)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_base_context

    override fun getLightMode(): Boolean {
        return false
    }
}
