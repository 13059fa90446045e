/*
 * Shows one product's detail screen, driven by GoodsViewModel. initView stores the "id" extra as
 * the view model's pid, sets up the banner and wires the buttons. onResume asks the view model for
 * the product detail. The data observer then fills the banner, text fields, follow label and the
 * grid of other users' prices. Most actions first check loginStatus and open LoginActivity when
 * signed out. The price, cancel and trade dialogs call the view model, and each emission of its
 * commit LiveData reloads the detail.
 */
package com.dalnobex.anhuo.ui.main.home.goods

import android.content.Intent
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.welvovel.base.App
import com.welvovel.base.bean.ChatBean
import com.welvovel.base.bean.CommitPriceBean
import com.welvovel.base.bean.ImageBean
import com.welvovel.base.bean.ProductBean
import com.welvovel.base.ext.showToast
import com.welvovel.base.ui.BaseVmActivity
import com.welvovel.base.util.GlideUtil
import com.dalnobex.anhuo.R
import com.dalnobex.anhuo.base.ActUtil
import com.dalnobex.anhuo.base.BaseContainerActivity
import com.dalnobex.anhuo.ui.login.LoginActivity
import com.zhpan.bannerview.BannerViewPager
import com.zhpan.bannerview.holder.ViewHolder

class GoodsActivity : BaseVmActivity<GoodsViewModel>() {
    override fun viewModelClass(): Class<GoodsViewModel> {
        return GoodsViewModel::class.java
    }

    /**
     * Nullable because it is only assigned in initView. The data observer dereferences it with !!,
     * so initView must have run before the first detail arrives.
     */
    var mBannerViewPager: BannerViewPager<ImageBean, NetViewHolder>? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_goods
    }

    override fun getLightMode(): Boolean {
        return false
    }

    override fun initView() {
        // getStringExtra returns null when the extra is absent, so pid can end up null.
        val id = intent.getStringExtra("id")
        mViewModel.pid = id
        setHeadTitle(intent.getStringExtra("name"))
        // 初始化banner
        mBannerViewPager = findViewById(R.id.banner)
        // The banner auto-advances with a 3000 interval and a 1000 scroll duration. Each page gets
        // a new NetViewHolder, and page clicks go to GoodsPageClickListener.
        mBannerViewPager!!
            .setIndicatorVisibility(View.VISIBLE)
            .setInterval(3000)
            .setScrollDuration(1000)
            .setHolderCreator { NetViewHolder() }
            .setOnPageClickListener(GoodsPageClickListener)

        // Follow requires login. The label itself is not changed here; it only updates when a
        // later data emission arrives.
        findViewById<TextView>(R.id.tv_follow).setOnClickListener {
            if (!mViewModel.loginStatus()) {
                startActivity(Intent(mContext, LoginActivity::class.java))
                return@setOnClickListener
            }
            mViewModel.follow()
        }

        // Needs the detail to be loaded already, because the seller id is read through
        // data.value!!.
        findViewById<TextView>(R.id.btn_detail).setOnClickListener {
            if (!mViewModel.loginStatus()) {
                startActivity(Intent(mContext, LoginActivity::class.java))
            } else {
                startActivity(
                    ActUtil.getContainerIntentWithId(
                        this@GoodsActivity,
                        BaseContainerActivity.PAGE_SELLER_CENTER,
                        mViewModel.data.value!!.sid
                    )
                )
            }
        }


        findViewById<TextView>(R.id.tv_commit_price).setOnClickListener {
            price()
        }
        findViewById<TextView>(R.id.tv_cancel_price).setOnClickListener {
            cancelPrice()
        }

        // Only the seller name and sid come from the loaded product; every other ChatBean argument
        // is an empty string or 0. Like the seller-center button, this needs data.value to be
        // non-null.
        findViewById<FloatingActionButton>(R.id.fab_chat).setOnClickListener {
            if (!mViewModel.loginStatus()) {
                startActivity(Intent(mContext, LoginActivity::class.java))
            } else {
                val chatBean = ChatBean(
                    "", "",
                    "", "", "",
                    "", "", "",
                    mViewModel.data.value!!.seller, "",
                    0, mViewModel.data.value!!.sid, ""
                )
                startActivity(ActUtil.getChatIntent(this@GoodsActivity, chatBean))
            }
        }

        // Reports are keyed by the product pid, so this button works before any detail has loaded.
        findViewById<FloatingActionButton>(R.id.fab_report).setOnClickListener {
            if (!mViewModel.loginStatus()) {
                startActivity(Intent(mContext, LoginActivity::class.java))
            } else {
                startActivity(
                    ActUtil.getContainerIntentWithId(
                        this@GoodsActivity,
                        BaseContainerActivity.PAGE_REPORT,
                        mViewModel.pid
                    )
                )
            }
        }

    }

    /**
     * Reloading on every resume refreshes the follow state and prices after returning from login,
     * chat, seller center or report.
     */
    override fun onResume() {
        super.onResume()
        mViewModel.productDetail()

    }

    override fun observe() {
        super.observe()

        // Each emission rebuilds the banner, texts and price grid from the whole product bean.
        mViewModel.data.observe(this, Observer {
            mBannerViewPager!!.create(it.imgSrc)
            val textView = findViewById<TextView>(R.id.tv_title)
            textView.text = it.title
            findViewById<TextView>(R.id.tv_follow).text =
                if (it.checkAtt == 0) "关注商品" else "已关注"
            findViewById<TextView>(R.id.tv_person).text = "发布人：" + it.seller
            // This flag makes paragraph elements in the HTML description end with a single line
            // break.
            findViewById<TextView>(R.id.tv_desc).text = Html.fromHtml(it.desc,Html.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH)


            // A null or empty price list hides the grid and shows the empty image instead.
            if (it.otherPriceList != null && it.otherPriceList.size > 0) {
                findViewById<RecyclerView>(R.id.otherlistview).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.iv_empty).visibility = View.GONE

                // A new two-column layout manager and a new adapter are set on every emission. The
                // adapter gets a copy of the list made by toMutableList.
                findViewById<RecyclerView>(R.id.otherlistview).layoutManager =
                    GridLayoutManager(this@GoodsActivity, 2)
                findViewById<RecyclerView>(R.id.otherlistview).adapter =
                    GoodsCommitAdapter(R.layout.item_commit_prices, it.otherPriceList.toMutableList())
                (findViewById<RecyclerView>(R.id.otherlistview).adapter as GoodsCommitAdapter).setOnItemClickListener(
                    object : BaseQuickAdapter.OnItemClickListener{
                        override fun onItemClick(
                            adapter: BaseQuickAdapter<*, *>?,
                            view: View?,
                            position: Int
                        ) {
                            // Tapping another user's price opens the trade confirmation for that
                            // entry.
                            val data = adapter!!.getItem(position) as CommitPriceBean
                            deal(data)
                        }

                    }
                )

            } else {
                findViewById<RecyclerView>(R.id.otherlistview).visibility = View.GONE
                findViewById<ImageView>(R.id.iv_empty).visibility = View.VISIBLE

            }
        })

        // Any value posted to commit triggers a fresh detail load, so the screen reflects the
        // server after an action.
        mViewModel.commit.observe(this, Observer {
            mViewModel.productDetail()
        })

    }

    /**
     * Opens a price input dialog for signed-in users. On confirm, both fields must be non-empty,
     * but only the price text is passed to commitPrice.
     */
    fun price() {
        if (!mViewModel.loginStatus()) {
            startActivity(Intent(mContext, LoginActivity::class.java))
            return
        }

        val priceDialogFragment =
            PriceDialogFragment("确定", "取消", PriceDialogFragment.STYLE_INPUT_ONE, "请输入单价", "")
        // 显示dialog，简单判断避免重复添加
        if (!priceDialogFragment.isAdded) {
            priceDialogFragment.show(supportFragmentManager, "PriceDialogFragment")
        }
        // The listener is attached after show and switches on the clicked view id. Only tv_enter
        // is handled, so other buttons do nothing here.
        priceDialogFragment.setOnChildClickListener { id, data, extra ->
            when (id) {
                R.id.tv_enter -> {
                    if (data.toString().length == 0) {
                        App.instance.showToast("请输入单价")
                        return@setOnChildClickListener
                    }
                    if (extra.toString().length == 0) {
                        App.instance.showToast("请输入数量")
                        return@setOnChildClickListener
                    }
                    mViewModel.commitPrice(data.toString())
                }
            }
        }
    }


    fun cancelPrice() {
        if (!mViewModel.loginStatus()) {
            startActivity(Intent(mContext, LoginActivity::class.java))
            return
        }
        val priceDialogFragment =
            PriceDialogFragment("确定", "取消", PriceDialogFragment.STYLE_CONFIRM_ONLY, "", "确定要取消定价吗？")
        // 显示dialog，简单判断避免重复添加
        if (!priceDialogFragment.isAdded) {
            priceDialogFragment.show(supportFragmentManager, "PriceDialogFragment")
        }
        priceDialogFragment.setOnChildClickListener { id, data, extra ->
            when (id) {
                R.id.tv_enter -> {
                    // If the detail has not loaded, data.value is null and the safe call gives
                    // null, so the same toast appears as when no own price exists.
                    if (mViewModel.data.value?.getOwnPrice == null) {
                        App.instance.showToast("请先报价")
                    } else {
                        mViewModel.cancelPrice()
                    }
                }
            }
        }
    }

    /**
     * Shows a confirm dialog for trading with the chosen price entry; unlike the other actions, it
     * has no login check.
     */
    fun deal(bean: CommitPriceBean) {
        val priceDialogFragment =
            PriceDialogFragment(
                "确定",
                "取消",
                PriceDialogFragment.STYLE_CONFIRM_ONLY,
                "确认要发起交易吗",""
            )
        // 显示dialog，简单判断避免重复添加
        if (!priceDialogFragment.isAdded) {
            priceDialogFragment.show(supportFragmentManager, "PriceDialogFragment")
        }
        priceDialogFragment.setOnChildClickListener { id, data, extra ->
            when (id) {
                R.id.tv_enter -> {
                    // Confirmation still requires a non-empty extra value. When it is present, the
                    // trade is started with the entry's uid.
                    if (extra.toString().length == 0) {
                        App.instance.showToast("请输入数量")
                        return@setOnChildClickListener
                    }
                    mViewModel.deal(bean.uid)
                }
            }
        }
    }

    /**
     * An inner class so it can reach the activity's mContext. It loads each ImageBean's img into
     * the banner image view through GlideUtil with the normal options.
     */
    inner class NetViewHolder : ViewHolder<ImageBean> {
        override fun onBind(itemView: View, data: ImageBean, position: Int, size: Int) {
            val imageView = itemView.findViewById<ImageView>(R.id.bannerhome_img)
            GlideUtil.loadImage(mContext!!, data.img, imageView, GlideUtil.getNormalOptions())
        }

        /*加载图片布局*/
        override fun getLayoutId(): Int {
            return R.layout.item_banner_home
        }
    }
}
