/*
 * Base screen for the app's activities. onCreate applies immersive system UI using the subclass's
 * light-mode choice, sets the subclass layout, then hands off to main, and closes the screen
 * whenever a login-state change is posted on the event bus. The head-bar helpers look up fixed
 * view ids in whatever layout the subclass supplies, and do nothing when a view is absent.
 * onResume puts a seller or buyer icon in the head's right slot unless a text action is showing
 * there.
 */
package com.welvovel.base.ui

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import com.welvovel.base.R
import com.welvovel.base.ext.immersiveSystemUi
import com.welvovel.base.store.UserInfoStore
import com.jeremyliao.liveeventbus.LiveEventBus
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity
import com.welvovel.base.util.bus.USER_LOGIN_STATE_CHANGED

abstract class AbsActivity : RxAppCompatActivity() {
    protected var mTag: String? = null
    //上下文对象
    protected var mContext: Context? = null
    //重新设置加载 狀態
    protected var isLoading = false

    private lateinit var progressDialogFragment: ProgressDialogFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mTag = javaClass.simpleName
        mContext = this
        // getLightMode is called before setContentView, so the subclass's views do not exist yet
        // when it runs.
        immersiveSystemUi(getLightMode())
        setContentView(getLayoutId())
        // main runs after setContentView, so subclasses can find their views there. The bus
        // observer is bound to this activity's lifecycle, and any posted value, true or false,
        // finishes it.
        main(savedInstanceState)
        //登录状态变化时关闭当前页面
        LiveEventBus.get(USER_LOGIN_STATE_CHANGED, Boolean::class.javaObjectType)
            .observe(this, Observer { finish() })
    }

    override fun onResume() {
        super.onResume()
        val view: TextView? = findViewById(R.id.tv_head_action)
        if (view == null || view.visibility == View.GONE) {
            // This runs on every resume, so an image set earlier with setHeadRightImg is replaced
            // by the role icon unless the text action is visible.
            setHeadRightImg(if (UserInfoStore.isUserSeller()) R.mipmap.icon_seller else R.mipmap.icon_buyer)
        }
    }

    protected fun setHeadTitle(title: String?) {
        val view: TextView? = findViewById(R.id.tv_head_title)
        view?.text = title
    }

    fun setHeadRightText(text: String?) {
        val view: TextView? = findViewById(R.id.tv_head_action)
        if (view != null) {
            view.visibility = View.VISIBLE
            view.text = text
        }
        // Text and image share the right slot. Showing text hides the image, and that visible text
        // also stops onResume from restoring the role icon.
        val imageView: ImageView? = findViewById(R.id.iv_head_action)
        imageView?.visibility = View.GONE
    }

    fun setHeadRightTextColor(color: Int) {
        val view: TextView? = findViewById(R.id.tv_head_action)
        if (view != null) {
            view.visibility = View.VISIBLE
            view.setTextColor(color)
        }
    }

    fun setHeadRightImg(resId: Int) {
        val view: ImageView? = findViewById(R.id.iv_head_action)
        if (view != null) {
            view.visibility = View.VISIBLE
            view.setImageResource(resId)
        }
    }

    fun backClick(v: View) {
        if (v.id == R.id.iv_head_back) {
            onBackPressed()
        }
    }

    fun setBackVisible(visible: Boolean) {
        val view: ImageView? = findViewById(R.id.iv_head_back)
        view?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setHeadVisible(visible: Boolean) {
        val view: View? = findViewById(R.id.head_layout)
        view?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun actionClick(v: View?) {
        onActionClick()
    }

    fun showProgressDialog(message: Int) {
        // One dialog fragment is created on first use and reused for every later call, so
        // hideProgressDialog does nothing until a show has happened.
        if (!::progressDialogFragment.isInitialized) {
            progressDialogFragment = ProgressDialogFragment.newInstance()
        }
        progressDialogFragment.show(supportFragmentManager, message, false)
    }

    fun hideProgressDialog() {
        if (::progressDialogFragment.isInitialized) {
            progressDialogFragment.dismiss()
        }
    }

    protected abstract fun getLayoutId(): Int

    protected abstract fun getLightMode(): Boolean

    protected abstract fun main(savedInstanceState: Bundle?)

    open fun onActionClick() {}

}
