/*
 * Hosts many screens in a single activity: the int "page" extra picks a fragment, a header title
 * and, for some pages, a header action label. main builds the fragment, sets the title, then adds
 * the fragment to rl_container in one transaction. Later, onActionClick reads the same fragment
 * field to choose the follow-up screen for the header action, so main must assign that field
 * first. The Intents that open this activity come from ActUtil.
 */
package com.dalnobex.anhuo.base

import android.content.Intent
import android.os.Bundle
import com.welvovel.base.ui.AbsActivity
import com.welvovel.base.ui.AbsFragment
import com.dalnobex.anhuo.R
import com.dalnobex.anhuo.ui.feedback.FeedbackFragment
import com.dalnobex.anhuo.ui.main.home.goods.report.ReportFragment
import com.dalnobex.anhuo.ui.main.home.goods.seller.GoodsSellerFragment
import com.dalnobex.anhuo.ui.main.user.cashout.CashOutFragment
import com.dalnobex.anhuo.ui.main.user.cashout.cashoutrecord.CashoutRecordFragment
import com.dalnobex.anhuo.ui.main.user.dealrecord.DealRecordFragment
import com.dalnobex.anhuo.ui.main.user.invest.InvestMoneyFragment
import com.dalnobex.anhuo.ui.main.user.invest.investrecord.InvestRecordFragment
import com.dalnobex.anhuo.ui.main.user.myaccount.MyAccountFragment
import com.dalnobex.anhuo.ui.main.user.myaccount.about.AboutUsFragment
import com.dalnobex.anhuo.ui.main.user.myaccount.address.AddressFragment
import com.dalnobex.anhuo.ui.main.user.myaccount.address.add.AddAddressActivity
import com.dalnobex.anhuo.ui.main.user.myaccount.changephone.ChangePhoneFragment
import com.dalnobex.anhuo.ui.main.user.myaccount.help.HelpFragment
import com.dalnobex.anhuo.ui.main.user.myaccount.iden.IdenFragment
import com.dalnobex.anhuo.ui.main.user.mymsg.remind.RemindFragment
import com.dalnobex.anhuo.ui.main.user.myprice.MyPriceFragment
import com.dalnobex.anhuo.ui.main.user.mypublish.MyPublishFragment
import com.dalnobex.anhuo.ui.main.user.mywallet.MyWalletFragment
import com.dalnobex.anhuo.ui.main.user.sendemail.SendEmailFragment
import com.dalnobex.anhuo.ui.main.user.usertype.UserTypeFragment

class BaseContainerActivity : AbsActivity(){

    /**
     * The fragment chosen in main. It stays null when the page number matches no branch; then
     * nothing is added and onActionClick does nothing.
     */
    var fragment:AbsFragment? = null
    /**
     * Header title for the chosen page. It is null when no page matched, and then setHeadTitle is
     * skipped.
     */
    var title:String? = null

    /**
     * Each value selects exactly one branch in main and is what callers pass through ActUtil, so
     * the values must stay distinct.
     */
    companion object{
        val PAGE_MY_ACCOUNT = 1
        val PAGE_MY_PRICE = 2
        val PAGE_SEND_EMAIL = 3
        val PAGE_INVEST_MONEY = 4
        val PAGE_MY_CASHOUT = 5
        val PAGE_MY_DEAL_RECORD = 6
        val PAGE_MY_WALLET = 7
        val PAGE_INVEST_RECORD = 8
        val PAGE_SELLER_CENTER = 9
        val PAGE_MY_PUBLISH = 10
        val PAGE_CASHOUT_RECORD = 11
        val PAGE_FEEDBACK = 12
        val PAGE_ABOUT_US = 13
        val PAGE_HELP = 14
        val PAGE_ADDRESS = 15
        val PAGE_CHANGE_PHONE = 16
        val PAGE_REPORT = 17
        val PAGE_REMIND = 18
        val PAGE_CHANGE_USER_TYPE = 19
        val PAGE_CHANGE_IDEN = 20
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_base_container
    }

    override fun main(savedInstanceState: Bundle?) {
        // A missing extra reads as 0. No page constant is 0, so it falls through every branch and
        // leaves an empty screen.
        var page = intent.getIntExtra("page",0)
        if(page == PAGE_MY_ACCOUNT){
            fragment = MyAccountFragment()
            title = "账号信息"
        }else if(page == PAGE_MY_PRICE){
            fragment = MyPriceFragment()
            title = "我的报价"
        }else if(page == PAGE_SEND_EMAIL){
            fragment = SendEmailFragment()
            title = "发送站内信"
        }else if(page == PAGE_INVEST_MONEY){
            fragment = InvestMoneyFragment()
            title = "在线充值"
            // Only the invest, cash-out and address pages set a right-hand header label, and
            // onActionClick handles exactly these three fragments. For example, page 4 shows
            // InvestMoneyFragment with this label, and tapping the label opens page 8,
            // InvestRecordFragment.
            setHeadRightText("充值记录")
        }else if(page == PAGE_MY_CASHOUT){
            fragment = CashOutFragment()
            title = "余额提现"
            setHeadRightText("提现记录")
        }else if(page == PAGE_MY_DEAL_RECORD){
            fragment = DealRecordFragment()
            title = "余额记录"
        }else if(page == PAGE_MY_WALLET){
            fragment = MyWalletFragment()
            title = "我的钱包"
        }else if(page == PAGE_INVEST_RECORD){
            fragment = InvestRecordFragment()
            title = "充值记录"
        }else if(page == PAGE_SELLER_CENTER){
            // The id comes from ActUtil.getContainerIntentWithId. getStringExtra returns null if
            // the caller used getContainerIntent instead.
            var id = intent.getStringExtra("id")
           fragment = GoodsSellerFragment.getInstance(id)
            title = "发布人详情"
        }else if(page == PAGE_MY_PUBLISH){
            fragment = MyPublishFragment()
            title = "我的发布"
        }else if(page == PAGE_CASHOUT_RECORD){
            fragment = CashoutRecordFragment()
            title = "提现记录"
        }else if(page == PAGE_FEEDBACK){
            fragment = FeedbackFragment()
            title = "意见反馈"
        }else if(page == PAGE_ABOUT_US){
            fragment = AboutUsFragment()
            title = "关于我们"
        }else if(page == PAGE_HELP){
            fragment = HelpFragment()
            title = "帮助中心"
        }else if(page == PAGE_ADDRESS){
            fragment = AddressFragment()
            title = "我的地址"
            setHeadRightText("新增")
        }else if(page == PAGE_CHANGE_PHONE){
            fragment = ChangePhoneFragment()
            title = "修改手机号"
        }else if(page == PAGE_REPORT){
            var id = intent.getStringExtra("id")
            fragment = ReportFragment.getInstance(id)
            title = "举报"
        }else if(page == PAGE_REMIND){
            fragment = RemindFragment()
            title = "系统消息"
        }else if(page == PAGE_CHANGE_USER_TYPE){
            fragment = UserTypeFragment()
            title = "身份切换"
        }else if(page == PAGE_CHANGE_IDEN){
            fragment = IdenFragment()
            title = "实名认证"
        }
        // An empty title leaves the header untouched, just as a null one does.
        title?.let {
            if (it.length > 0) {
                setHeadTitle(title)
            }
        }
        // The fragment goes into rl_container in the layout from getLayoutId, so that view id must
        // exist there.
        fragment?.let {
            val transaction = supportFragmentManager.beginTransaction()
            transaction.add(R.id.rl_container, it).commit()
        }

    }

    /**
     * Dispatches on the type of the fragment built in main. Invest opens the top-up record page,
     * cash-out opens the cash-out record page, and address opens AddAddressActivity. For any other
     * page no check matches and nothing starts.
     */
    override fun onActionClick() {
        if(fragment is InvestMoneyFragment){
            startActivity(ActUtil.getContainerIntent(this, PAGE_INVEST_RECORD))
        }
        if(fragment is CashOutFragment){
            startActivity(ActUtil.getContainerIntent(this, PAGE_CASHOUT_RECORD))
        }
        if(fragment is AddressFragment){
            startActivity(Intent(this, AddAddressActivity::class.java))
        }
    }
    override fun getLightMode(): Boolean {
        return false
    }
}
