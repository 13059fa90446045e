/*
 * Builds the signed-in user's profile page: header counters, two paged deal lists (bought and
 * sold) switched by a radio group, and links to account pages. Data moves one way: onResume asks
 * UserViewModel for user info, the first page of each list and the address list, and observe()
 * binds the LiveData results to views and adapters. Row buttons open confirmation dialogs that
 * call back into the view model with the row position and a sold/bought flag. An unpaid bought
 * deal goes through a pay prompt, an address check and a payment chooser, and the view model's
 * payment responses start the WeChat or Alipay SDK. Their outcomes arrive on the PAY_WX and PAY_AL
 * bus keys and reload user info on success.
 */
package com.dalnobex.anhuo.ui.main.user

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alipay.sdk.app.PayTask
import com.chad.library.adapter.base.BaseQuickAdapter
import com.welvovel.base.App
import com.welvovel.base.bean.PayBean
import com.welvovel.base.bean.ProductBean
import com.welvovel.base.bean.ResponsePay
import com.welvovel.base.bean.ResponsePayAli
import com.welvovel.base.bean.ResponseUser
import com.welvovel.base.ui.AbsDialogFragment
import com.welvovel.base.ui.BaseVmFragment
import com.welvovel.base.util.GlideUtil
import com.welvovel.base.util.ToastUtil
import com.welvovel.base.util.bus.Bus
import com.dalnobex.anhuo.R
import com.dalnobex.anhuo.base.ActUtil
import com.dalnobex.anhuo.base.BaseContainerActivity
import com.dalnobex.anhuo.base.LoadMoreStatus
import com.dalnobex.anhuo.ui.login.LoginActivity
import com.dalnobex.anhuo.ui.main.PayChooseDialogFragment
import com.dalnobex.anhuo.ui.main.home.goods.PriceDialogFragment
import com.dalnobex.anhuo.ui.main.user.follow.MyFollowActivity
import com.dalnobex.anhuo.ui.main.user.mymsg.MyMessageActivity
import com.jeremyliao.liveeventbus.LiveEventBus
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.welvovel.base.util.bus.PAY_AL
import com.welvovel.base.util.bus.PAY_WX

/**
 * Views are looked up through requireView on every use, so each handler here needs the fragment's
 * view to exist.
 */
class UserFragment : BaseVmFragment<UserViewModel>(), View.OnClickListener {

    /**
     * Both adapters are lateinit and assigned in initView; onResume and the observers call them,
     * so they depend on initView having run first.
     */
    protected lateinit var mBuyAdapter: UserDealAdapter
    protected lateinit var mSoldAdapter: UserDealAdapter

    override fun viewModelClass(): Class<UserViewModel> = UserViewModel::class.java

    override fun getLayoutId(): Int = layoutId
    private val layoutId = R.layout.fragment_main_user


    override fun initView() {
        super.initView()
        // Unlike the targets routed to onClick below, this header icon skips the login check and
        // opens the user-type page even when logged out.
        requireView().findViewById<ImageView>(R.id.iv_head_action).setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                startActivity(ActUtil.getContainerIntent(mContext, BaseContainerActivity.PAGE_CHANGE_USER_TYPE))
            }
        })
        requireView().findViewById<LinearLayout>(R.id.ll_userinfo).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_follow).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_publish).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_message).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_my_account).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_my_price).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_cashout).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_my_wallet).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_deal_record).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_send_email).setOnClickListener(this)

        requireView().findViewById<RecyclerView>(R.id.soldlistview).layoutManager = LinearLayoutManager(mContext)
        mSoldAdapter = UserDealAdapter()
        // The sold list gets buyer = false and the bought list gets buyer = true, so one adapter
        // class serves both sides.
        mSoldAdapter.buyer = false
        mSoldAdapter.setOnLoadMoreListener(object: BaseQuickAdapter.RequestLoadMoreListener{
            override fun onLoadMoreRequested() {
                // The integer picks the list: 1 is the sold list and 0 the bought list, the same
                // values refresh uses in onResume.
                mViewModel.loadMore(1)
            }
        }, requireView().findViewById<RecyclerView>(R.id.soldlistview))
        requireView().findViewById<RecyclerView>(R.id.soldlistview).adapter = mSoldAdapter

        requireView().findViewById<RecyclerView>(R.id.soldlistview).addItemDecoration(object : RecyclerView.ItemDecoration() {})

        mSoldAdapter.setOnItemChildClickListener(object: BaseQuickAdapter.OnItemChildClickListener{
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                // Any row tap casts the item to ProductBean; order_no!! throws if a row without an
                // order number is tapped on its order field.
                var bean = adapter.getItem(position) as ProductBean
                when(view.id)
                {
                    R.id.tv_order -> {
                        copyBoard(bean.order_no!!)
                    }
                    R.id.tv_complete -> {
                        // On the sold side, complete and cancel always go straight to a
                        // confirmation dialog with sold = true, with no status check.
                        completeDealConfirm(position, true)
                    }
                    R.id.tv_cancel -> {
                        cancelConfirm(position, true)
                    }
                }
            }
        })

        requireView().findViewById<RecyclerView>(R.id.buylistview).layoutManager = LinearLayoutManager(mContext)


        mBuyAdapter = UserDealAdapter()
        mBuyAdapter.buyer = true
        mBuyAdapter.setOnLoadMoreListener(object: BaseQuickAdapter.RequestLoadMoreListener{
            override fun onLoadMoreRequested() {
                mViewModel.loadMore(0)
            }
        }, requireView().findViewById<RecyclerView>(R.id.buylistview))
        requireView().findViewById<RecyclerView>(R.id.buylistview).adapter = mBuyAdapter

        requireView().findViewById<RecyclerView>(R.id.buylistview).addItemDecoration(object : RecyclerView.ItemDecoration() {})

        mBuyAdapter.setOnItemChildClickListener(object: BaseQuickAdapter.OnItemChildClickListener{
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                var bean = adapter.getItem(position) as ProductBean
                when(view.id)
                {
                    R.id.tv_order -> {
                        copyBoard(bean.order_no!!)
                    }
                    R.id.tv_complete -> {
                        // On the bought side, a row whose status is 0 is routed to the payment
                        // prompt instead of completion; any other status asks to confirm
                        // completion with sold = false. Example: a row with status 0 tapped on
                        // tv_complete opens showPayConfirm.
                        if(bean.status==0) {
                            showPayConfirm(position)
                        }
                        else
                        {
                            completeDealConfirm(position, false)
                        }
                    }
                    R.id.tv_cancel -> {
                        cancelConfirm(position, false)
                    }
                }
            }
        })

        requireView().findViewById<RadioGroup>(R.id.rg_deal).setOnCheckedChangeListener(object:RadioGroup.OnCheckedChangeListener{
            override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                // Both lists stay loaded; the radio group only toggles which RecyclerView is
                // VISIBLE and hides the other with GONE.
                when(checkedId)
                {
                    R.id.rb_buy -> {
                        requireView().findViewById<RecyclerView>(R.id.buylistview).visibility = View.VISIBLE
                        requireView().findViewById<RecyclerView>(R.id.soldlistview).visibility = View.GONE
                    }
                    R.id.rb_sold -> {
                        requireView().findViewById<RecyclerView>(R.id.soldlistview).visibility = View.VISIBLE
                        requireView().findViewById<RecyclerView>(R.id.buylistview).visibility = View.GONE
                    }
                }
            }
        })

    }

    override fun initData() {
        super.initData()

    }

    /**
     * Reloads on every resume, so coming back from payment or account pages shows fresh counters
     * and lists.
     */
    override fun onResume() {
        super.onResume()
        // Logged in, the bought and sold first pages and the addresses are requested together.
        // Logged out, the header is reset and both adapters get empty lists, so a previous user's
        // deals don't stay visible.
        if(mViewModel.loginStatus())
        {
            mViewModel.getUserInfo()
            mViewModel.refresh(1)
            mViewModel.refresh(0)
            mViewModel.getUserAddressInfo()
        }
        else
        {
            GlideUtil.loadImage(mContext, "", requireView().findViewById<ImageView>(R.id.iv_avatar), GlideUtil.getRoundAvatarOption())
            requireView().findViewById<ImageView>(R.id.iv_head_action).setImageResource(R.mipmap.icon_buyer)
            requireView().findViewById<TextView>(R.id.tv_username).setText("请先登录")
            requireView().findViewById<TextView>(R.id.tv_follow).setText("0")
            requireView().findViewById<TextView>(R.id.tv_publish).setText("0")
            requireView().findViewById<TextView>(R.id.tv_message).setText("0")
            mBuyAdapter.setNewData(listOf<ProductBean>())
            mSoldAdapter.setNewData(listOf<ProductBean>())
        }
    }

    override fun observe() {
        super.observe()
        mViewModel.userResponse.observe(viewLifecycleOwner, object:Observer<ResponseUser>{
            override fun onChanged(user: ResponseUser) {
                // Each non-null assertion here throws if the server leaves that field out of the
                // user response.
                GlideUtil.loadImage(mContext, user.info?.avatar!!, requireView().findViewById<ImageView>(R.id.iv_avatar), GlideUtil.getRoundAvatarOption())
                requireView().findViewById<TextView>(R.id.tv_username).setText(user.info!!.nickname)
                // The follow counter is the sum of followed products and followed users, e.g.
                // gz_product 3 and gz_user 5 show "8".
                requireView().findViewById<TextView>(R.id.tv_follow).setText((user.gz_product!! + user.gz_user!!).toString())
                requireView().findViewById<TextView>(R.id.tv_publish).setText(user.my_product!!.toString())
                // my_msg uses a safe call, so a missing message count is passed on as null instead
                // of throwing.
                requireView().findViewById<TextView>(R.id.tv_message).setText(user.my_msg?.toString())
                // Only app_set_user_type 2 shows the seller icon; any other value, including a
                // missing info, shows the buyer icon.
                requireView().findViewById<ImageView>(R.id.iv_head_action).setImageResource(if(user?.info?.app_set_user_type==2) R.mipmap.icon_seller else R.mipmap.icon_buyer)
            }

        })

        mViewModel.soldbean.observe(viewLifecycleOwner, object:Observer<List<ProductBean>> {
            override fun onChanged(list: List<ProductBean>?) {

                mSoldAdapter.setNewData(list)
            }
        })

        mViewModel.soldrefreshStatus.observe(viewLifecycleOwner, Observer { })
        // Maps paging outcomes onto the adapter: ERROR marks the load as failed, COMPLETED readies
        // the next page, END stops further loads; any other value, including null, is ignored.
        mViewModel.soldloadMoreStatus.observe(viewLifecycleOwner, object:Observer<LoadMoreStatus>{
            override fun onChanged(status: LoadMoreStatus?) {
                when (status) {
                    LoadMoreStatus.ERROR -> {
                        mSoldAdapter.loadMoreFail()
                    }
                    LoadMoreStatus.COMPLETED -> {
                        mSoldAdapter.loadMoreComplete()
                    }
                    LoadMoreStatus.END -> {
                        mSoldAdapter.loadMoreEnd()
                    }
                    else -> {
                    }
                }
            }
        })
        // Only logged; the reload flag changes nothing on screen.
        mViewModel.soldreloadStatus.observe(viewLifecycleOwner, object:Observer<Boolean>{
            override fun onChanged(b: Boolean?) {
                Log.e(mTag, "reloadStatus $b")
            }
        })

        mViewModel.buybean.observe(viewLifecycleOwner, object:Observer<List<ProductBean>> {
            override fun onChanged(list: List<ProductBean>?) {

                mBuyAdapter.setNewData(list)
            }
        })

        mViewModel.buyrefreshStatus.observe(viewLifecycleOwner, Observer { })
        // Same paging mapping as the sold list, applied to the bought adapter.
        mViewModel.buyloadMoreStatus.observe(viewLifecycleOwner, object:Observer<LoadMoreStatus>{
            override fun onChanged(status: LoadMoreStatus?) {
                when (status) {
                    LoadMoreStatus.ERROR -> {
                        mBuyAdapter.loadMoreFail()
                    }
                    LoadMoreStatus.COMPLETED -> {
                        mBuyAdapter.loadMoreComplete()
                    }
                    LoadMoreStatus.END -> {
                        mBuyAdapter.loadMoreEnd()
                    }
                    else -> {
                    }
                }
            }
        })
        mViewModel.buyreloadStatus.observe(viewLifecycleOwner, object:Observer<Boolean>{
            override fun onChanged(b: Boolean?) {
                Log.e(mTag, "reloadStatus $b")
            }
        })

        mViewModel.addressList.observe(viewLifecycleOwner, Observer { })
        mViewModel.payBean.observe(viewLifecycleOwner, object:Observer<ResponsePay>{
            override fun onChanged(pay: ResponsePay?) {
                // A pay response from the view model starts WeChat payment at once; info!! throws
                // if the response has no payment data.
                weixinPay(pay?.info!!)
            }
        })
        mViewModel.aliPay.observe(viewLifecycleOwner, object:Observer<ResponsePayAli>{
            override fun onChanged(ali: ResponsePayAli?) {
                // pay_link is handed to aliPay as the order string; a null link throws.
                aliPay(ali?.pay_link!!)
            }
        })

        // WeChat results on this key: 0 shows success and reloads user info, -1 shows an error, -2
        // shows cancellation, any other code is ignored.
        Bus.observe<Int>(PAY_WX, viewLifecycleOwner, object :Observer<Int>{
            override fun onChanged(it: Int?) {
                when(it)
                {
                    0 -> {
                        ToastUtil.show("支付成功")
                        mViewModel.getUserInfo()
                    }
                    -1 -> {
                        ToastUtil.show("支付错误")
                    }
                    -2 -> {
                        ToastUtil.show("取消支付")
                    }
                }
            }

        })

        // Only the status "9000" counts as success and reloads user info; any other status,
        // including null, shows the error toast.
        Bus.observe<String>(PAY_AL, viewLifecycleOwner, object:Observer<String>{
            override fun onChanged(it: String?) {
                when(it)
                {
                    "9000" -> {
                        ToastUtil.show("支付成功")
                        mViewModel.getUserInfo()
                    }
                    else -> {
                        ToastUtil.show("支付错误")
                    }
                }
            }

        })
    }


    /**
     * Login gate for every target wired to this listener: when logged out, any tap opens
     * LoginActivity and nothing else happens.
     */
    override fun onClick(v: View?) {
        if(!mViewModel.loginStatus())
        {
            startActivity(Intent(mContext, LoginActivity::class.java))
            return
        }
        when(v?.id)
        {
            // ll_userinfo and tv_my_account both open the same account page.
            R.id.ll_userinfo -> {
                startActivity(ActUtil.getContainerIntent(mContext, BaseContainerActivity.PAGE_MY_ACCOUNT))
            }
            R.id.tv_my_account -> {
                startActivity(ActUtil.getContainerIntent(mContext, BaseContainerActivity.PAGE_MY_ACCOUNT))
            }
            R.id.ll_follow -> {
                startActivity(Intent(mContext, MyFollowActivity::class.java))
            }
            R.id.ll_publish -> {
                startActivity(ActUtil.getContainerIntent(mContext, BaseContainerActivity.PAGE_MY_PUBLISH))
            }
            R.id.ll_message -> {
                startActivity(Intent(mContext, MyMessageActivity::class.java))
            }
            R.id.tv_my_wallet -> {
                startActivity(ActUtil.getContainerIntent(mContext, BaseContainerActivity.PAGE_MY_WALLET))
            }
            R.id.tv_cashout -> {
                startActivity(ActUtil.getContainerIntent(mContext, BaseContainerActivity.PAGE_MY_CASHOUT))
            }
            R.id.tv_send_email -> {
                startActivity(ActUtil.getContainerIntent(mContext, BaseContainerActivity.PAGE_SEND_EMAIL))
            }
            R.id.tv_deal_record -> {
                startActivity(ActUtil.getContainerIntent(mContext, BaseContainerActivity.PAGE_MY_DEAL_RECORD))
            }
            R.id.tv_my_price -> {
                startActivity(ActUtil.getContainerIntent(mContext, BaseContainerActivity.PAGE_MY_PRICE))
            }

        }
    }


    /**
     * A new dialog is built on each call, so its isAdded check is false and the dialog is always
     * shown. The listener is attached after show and passes the adapter position and side flag,
     * not the bean, to the view model.
     */
    fun completeDealConfirm(p : Int, sold : Boolean) {
        val dlg = PriceDialogFragment(positiveText = "确定", cancelText = "取消", style = PriceDialogFragment.STYLE_CONFIRM_ONLY, message = "", title="确定要完成交易吗？")
        if (!dlg.isAdded) {
            dlg.show(childFragmentManager, "PriceDialogFragment")
        }

        dlg.setOnChildClickListener(object : AbsDialogFragment.OnChildViewClickListener {
            override fun onClick(viewId: Int, data: Any?, extra: Any?) {
                // Only the positive button acts; any other view id, such as cancel, just leaves
                // the deal unchanged.
                when (viewId) {
                    R.id.tv_enter -> {
                        mViewModel.completeDeal(p, sold)
                    }
                }
            }
        })

    }

    /**
     * Same flow as completeDealConfirm, but a confirmed tap calls cancelDeal with the position and
     * side flag.
     */
    fun cancelConfirm(p : Int, sold : Boolean) {
        val dlg = PriceDialogFragment(positiveText = "确定", cancelText = "取消", style = PriceDialogFragment.STYLE_CONFIRM_ONLY, message = "", title="确定要取消交易吗？")
        if (!dlg.isAdded) {
            dlg.show(childFragmentManager, "PriceDialogFragment")
        }
        dlg.setOnChildClickListener(object : AbsDialogFragment.OnChildViewClickListener {
            override fun onClick(viewId: Int, data: Any?, extra: Any?) {
                when (viewId) {
                    R.id.tv_enter -> {
                        mViewModel.cancelDeal(p, sold)
                    }
                }
            }
        })

    }

    /**
     * Asks before paying; only the positive button continues to showPayDialog with the same row
     * position.
     */
    fun showPayConfirm(position : Int)
    {
        val dlg = PriceDialogFragment(positiveText = "去支付", cancelText = "取消", style = PriceDialogFragment.STYLE_CONFIRM_ONLY, message = "", title="您还未支付，是否现在支付？")
        if (!dlg.isAdded) {
            dlg.show(childFragmentManager, "payDialogFragment")
        }
        dlg.setOnChildClickListener(object : AbsDialogFragment.OnChildViewClickListener {
            override fun onClick(viewId: Int, data: Any?, extra: Any?) {
                when (viewId) {
                    R.id.tv_enter -> {
                        showPayDialog(position)
                    }
                }
            }
        })
    }

    /**
     * Requires addressList to hold a value, supplied by getUserAddressInfo from onResume; a null
     * value throws. An empty list shows a toast asking for a shipping address and stops before any
     * payment.
     */
    fun showPayDialog(position: Int)
    {
        if(mViewModel.addressList.value!!.size >0 ) {

            val dlg = PayChooseDialogFragment()
            dlg.setAddress(mViewModel.addressList.value!!)
            if (!dlg.isAdded) {
                dlg.show(childFragmentManager, "payDialogFragment")
            }
            dlg.setOnChildClickListener(object : AbsDialogFragment.OnChildViewClickListener {
                override fun onClick(viewId: Int, data: Any?, extra: Any?) {
                    // The chooser reports viewId 1 for Alipay; its extra string is passed with the
                    // position to the view model. Other ids are ignored here, so no WeChat request
                    // starts from this dialog.
                    if (viewId == 1)
                    {
                        mViewModel.alipay(position, (extra as String))
                    }

                }
            })
        }
        else
        {
            ToastUtil.show("请先设置一个收货地址")
        }
    }


    // Receives the Alipay result and hands its status to the "pay_ali" bus
    private val mHandler: Handler = object : Handler() {
        // The no-argument Handler is bound to the looper of the thread that built the fragment, so
        // the bus post happens there rather than on the pay thread. Messages with any other what
        // value are dropped.
        override fun handleMessage(msg: Message) {
            if (msg.what == 1000) {
                // The object is the map returned by payV2; only its resultStatus entry is
                // forwarded, and a missing entry posts null, which the PAY_AL observer treats as
                // an error.
                val result = msg.obj as Map<*, *>
                LiveEventBus.get(PAY_AL, String::class.java).post(result["resultStatus"] as String?)
            }
        }
    }

    /**
     * payV2 blocks until the payment finishes, so it runs on a new thread and its result comes
     * back through mHandler.
     */
    fun aliPay(orderInfo: String)
    {
        val runnable = object: Runnable {
            override fun run() {

                // The PayTask object is created with the current activity.
                val alipay = PayTask(activity)
                // Run the payment and wait for its result.
                val result = alipay.payV2(orderInfo, true)
                Log.i("msp", result.toString())

                // Pass the result to the handler.
                val msg = Message()
                // 1000 must match the value handleMessage checks, or the result is silently
                // dropped.
                msg.what = 1000
                msg.obj = result
                mHandler.sendMessage(msg)
            }
        }

        // Start paying in a subthread.
        val payThread = Thread(runnable)
        payThread.start()
    }

    //微信支付接口接入
    fun weixinPay(bean: PayBean) {
        // Copies the server-issued payment fields unchanged into a WeChat PayReq with the fixed
        // package value "Sign=WXPay". sendReq only hands the request to WeChat; the outcome
        // arrives later on the PAY_WX bus key.
        val api = WXAPIFactory.createWXAPI(mContext, App.WX_APPID)
        val request = PayReq()
        request.appId = bean.appid
        request.partnerId = bean.partnerid
        request.prepayId = bean.prepayid
        request.packageValue = "Sign=WXPay"
        request.nonceStr = bean.noncestr
        request.timeStamp = bean.timestamp
        request.sign = bean.sign
        api.sendReq(request)
    }


    /**
     * Used by both lists' order-number taps; the clip label "Label" is fixed and the toast
     * confirms the copy.
     */
    fun copyBoard(content: String) {
        //获取剪贴板管理器：
        val cm = mContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // 创建普通字符型ClipData
        val mClipData = ClipData.newPlainText("Label", content)
        // 将ClipData内容放到系统剪贴板里。
        cm.setPrimaryClip(mClipData)
        ToastUtil.show("已复制到剪切板")
    }


}
