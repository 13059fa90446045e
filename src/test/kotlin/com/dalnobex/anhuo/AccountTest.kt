/*
 * Exercises the account screens under Robolectric. Each test opens a BaseContainerActivity page by
 * its page code, acts on views by id, and then checks the next started intent, the latest toast or
 * the page's view-model LiveData. Results that arrive after a request are polled with waitUntil,
 * while clicks that only start an activity or show a local toast are asserted at once. Every test
 * except the help test signs in first.
 */
package com.dalnobex.anhuo

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.dalnobex.anhuo.base.ActUtil
import com.dalnobex.anhuo.base.BaseContainerActivity
import com.dalnobex.anhuo.base.BaseContainerActivity.Companion.PAGE_ABOUT_US
import com.dalnobex.anhuo.base.BaseContainerActivity.Companion.PAGE_ADDRESS
import com.dalnobex.anhuo.base.BaseContainerActivity.Companion.PAGE_CHANGE_IDEN
import com.dalnobex.anhuo.base.BaseContainerActivity.Companion.PAGE_CHANGE_PHONE
import com.dalnobex.anhuo.base.BaseContainerActivity.Companion.PAGE_HELP
import com.dalnobex.anhuo.base.BaseContainerActivity.Companion.PAGE_MY_ACCOUNT
import com.dalnobex.anhuo.base.BaseContextActivity
import com.dalnobex.anhuo.ui.login.LoginActivity
import com.dalnobex.anhuo.ui.login.RegistActivity
import com.dalnobex.anhuo.ui.main.MainActivity
import com.dalnobex.anhuo.ui.main.user.myaccount.address.add.AddAddressActivity
import com.dalnobex.anhuo.ui.main.user.myaccount.address.country.CountryActivity
import com.dalnobex.anhuo.ui.main.user.myaccount.iden.IdenViewModel
import com.welvovel.base.api.JDRepository
import com.welvovel.base.bean.AddressBean
import com.welvovel.base.common.UserRepository
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

class AccountTest : AppTest() {
    /**
     * Wraps ActUtil's container intent for a page code; page() launches BaseContainerActivity with
     * that intent.
     */
    private fun intent(page: Int) = ActUtil.getContainerIntent(RuntimeEnvironment.getApplication(), page)
    private fun page(page: Int) = launch<BaseContainerActivity>(intent(page))
    /**
     * The page is whatever fragment sits in rl_container; the !! makes a missing fragment fail the
     * test at once.
     */
    private fun Activity.page() = (this as BaseContainerActivity).supportFragmentManager.findFragmentById(R.id.rl_container)!!
    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun myAccountRowsDeleteAndLogout() {
        signIn()
        val account = page(PAGE_MY_ACCOUNT)
        // Each settings row must start an intent whose page extra equals its target code;
        // getIntExtra falls back to 0 when the extra is absent.
        for ((row, target) in listOf(R.id.rl_iden to PAGE_CHANGE_IDEN, R.id.rl_phone to PAGE_CHANGE_PHONE,
            R.id.rl_address to PAGE_ADDRESS, R.id.rl_help to PAGE_HELP, R.id.rl_about to PAGE_ABOUT_US)) {
            account.click(row)
            assertEquals(target, nextStarted()!!.getIntExtra("page", 0))
        }
        account.click(R.id.rl_pwd)
        val pwd = nextStarted()!!
        // Pairing the class name with the page string lets one assertion check both: the password
        // row goes to RegistActivity with "findpwd", not to a container page.
        assertEquals(RegistActivity::class.java.name to "findpwd", pwd.component!!.className to pwd.getStringExtra("page"))

        account.click(R.id.btn_delete)
        // The confirm dialog is looked up by tag in the page fragment's child manager, so it must
        // be shown from the fragment rather than from the activity.
        val dialog = account.page().childFragmentManager.findFragmentByTag("PriceDialogFragment") as DialogFragment
        dialog.dialog!!.findViewById<View>(R.id.tv_enter).performClick()
        idle()
        assertEquals("注销申请已提交，请等待审批!", toast())

        // Exit must open MainActivity and leave a fresh UserRepository reporting that no one is
        // logged in.
        account.click(R.id.btn_exit)
        assertEquals(MainActivity::class.java.name, nextStarted()!!.component!!.className)
        assertFalse(UserRepository().isLogin())
        account.click(R.id.btn_delete) // logged out: login instead of the dialog
        assertEquals(LoginActivity::class.java.name, nextStarted()!!.component!!.className)
    }

    @Test
    fun identityUploadsBothSidesSubmitsAndShowsSaved() {
        signIn()
        val iden = page(PAGE_CHANGE_IDEN)
        // Reads the IdenViewModel held for the page fragment as owner; the waits below poll its
        // LiveData.
        val model = ViewModelProvider(iden.page()).get(IdenViewModel::class.java)
        waitUntil { model.inited.value == false } // nothing saved yet
        iden.type(R.id.et_true_name, "张三")
        iden.type(R.id.et_id_card_number, "110101199001011234")
        iden.click(R.id.btn_submit) // mistake: no ID images yet
        waitUntil { model.saveResult.value == false }
        // Both sides follow the same path: tapping the image starts an ACTION_GET_CONTENT pick,
        // the test returns the Uri of photo(side)'s file as the result, and the upload counts as
        // done once that side's image field is set.
        for ((side, view) in listOf("front" to R.id.iv_front, "back" to R.id.iv_back)) {
            iden.click(view)
            val pick = shadowOf(iden).nextStartedActivityForResult
            assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
            shadowOf(iden).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo(side))))
            // Requiring the side's image field as well keeps the wait from passing on submitting
            // alone.
            waitUntil("$side upload") { model.submitting.value == false && (if (side == "front") model.frontImg else model.backImg) != null }
        }
        // The name and ID number typed before the picks are still on the form, so only gender is
        // added before this successful submit.
        iden.type(R.id.et_gender, "男")
        iden.click(R.id.btn_submit)
        waitUntil { toast() == "提交成功！" }

        // A fresh page must load the saved values back into the form.
        val again = page(PAGE_CHANGE_IDEN)
        waitUntil { again.text(R.id.et_true_name) == "张三" }
        assertEquals("110101199001011234" to "男", again.text(R.id.et_id_card_number) to again.text(R.id.et_gender))
    }

    @Test
    fun changePhoneWithVerifyCode() {
        val old = signIn()
        val phone = newPhone()
        // Built through the controller rather than page(), so the test can later drive it through
        // pause, stop and destroy.
        val controller = Robolectric.buildActivity(BaseContainerActivity::class.java, intent(PAGE_CHANGE_PHONE)).setup()
        val screen = controller.get()
        screen.click(R.id.btnRegist)
        // The empty phone is rejected without a request, so the toast is checked without waiting.
        assertEquals("手机号不能为空", toast())
        screen.type(R.id.et_phone, phone)
        screen.click(R.id.tv_code)
        waitUntil { toast() == "发送成功！" }
        // The code is read from the test server for that phone; the !! fails the test if no code
        // was issued.
        screen.type(R.id.et_code, server.code(phone)!!)
        screen.type(R.id.et_pwd, "wrong1") // mistake: wrong password
        screen.click(R.id.btnRegist)
        waitUntil { toast() == "密码错误" }
        screen.type(R.id.et_pwd, "secret1")
        screen.click(R.id.btnRegist)
        waitUntil { toast() == "修改成功！" }
        controller.pause().stop().destroy() // left within the minute: the countdown stops
        // idleFor runs every main-looper task due within the next 61 seconds, so any countdown
        // ticks still posted run after the activity is destroyed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        signIn(phone) // the new number logs in
        // runCatching captures the failure of signing in with the old phone; had that sign-in
        // succeeded, the message would be null and the assertion would fail.
        assertEquals("用户不存在", runCatching { signIn(old) }.exceptionOrNull()?.message)
    }

    @Test
    fun addressesAddWithRegionPickerPageAndEdit() {
        signIn()
        // Seeds one address straight through the repository, so the list starts with exactly one
        // row before the UI adds another.
        runBlocking { JDRepository().editAddress(AddressBean("", "收件人0", "13800000000", "", "11", "", "1101", "", "110101", "", "一号", 0)) }
        val list = Robolectric.buildActivity(BaseContainerActivity::class.java, intent(PAGE_ADDRESS)).setup()
        val rv = list.get().findViewById<RecyclerView>(R.id.listview)
        waitUntil { rv.rows<AddressBean>().size == 1 }
        // The header action opens the add screen; saving it while empty must toast the missing
        // recipient.
        list.get().click(R.id.tv_head_action)
        val add = launch<AddAddressActivity>(nextStarted())
        add.click(R.id.btn_save)
        assertEquals("收件人不能为空", toast())

        add.type(R.id.tv_name, "王五")
        add.type(R.id.tv_phone, "13900000000")
        add.type(R.id.tv_detail, "二号") // typed before the region: kept
        // Tapping the region field starts CountryActivity for a result; the test launches that
        // intent itself and later hands the result back.
        add.click(R.id.tv_address)
        val pick = shadowOf(add).nextStartedActivityForResult
        val country = launch<CountryActivity>(pick.intent)
        val pager = country.findViewById<ViewPager>(R.id.viewpager)
        fun choose(level: Int, i: Int) {
            // fragments[level] assumes the manager lists the three level fragments in level order.
            val levelList = country.supportFragmentManager.fragments[level].list()
            // Waits until the level's list holds more than i rows before tapping row i.
            waitUntil("level $level") { levelList.rows<Any>().size > i }
            levelList.tap(i)
        }
        choose(0, 0)
        // Each choice moves the pager to the next level: from 0 to 1, then from 1 to 2.
        assertEquals(1, pager.currentItem)
        choose(1, 0)
        assertEquals(2, pager.currentItem)
        country.onBackPressed()
        assertEquals(1, pager.currentItem)
        // After stepping back, level 1 is chosen again and then index 1 at level 2, which
        // completes the pick with RESULT_OK.
        choose(1, 0)
        choose(2, 1)
        val result = shadowOf(country)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        shadowOf(add).receiveResult(pick.intent, Activity.RESULT_OK, result.resultIntent)
        // The region text joins the three chosen names with spaces.
        assertEquals("北京市 北京市 西城区", add.text(R.id.tv_address))
        add.click(R.id.btn_save)
        waitUntil { add.isFinishing }

        // The new address is expected after the seeded one, at index 1.
        list.pause().resume() // back on the list: it reloads
        waitUntil { rv.rows<AddressBean>().size == 2 }
        val added = rv.rows<AddressBean>()[1]
        assertEquals(listOf("王五", "西城区", "二号"), listOf(added.truename, added.area_name, added.address))

        // Tapping a row opens the same add screen prefilled from that row, and saving must rename
        // row 0.
        rv.tap(0)
        val edit = launch<AddAddressActivity>(nextStarted())
        assertEquals("收件人0", edit.text(R.id.tv_name))
        edit.type(R.id.tv_name, "赵六")
        edit.click(R.id.btn_save)
        waitUntil { edit.isFinishing }
        list.pause().resume()
        waitUntil { rv.rows<AddressBean>()[0].truename == "赵六" }
    }

    @Test
    fun helpAndAboutOpenTextPages() {
        // Each entry holds the row's view id, the page code the row must send, and the string
        // resource the opened BaseContextActivity must show in R.id.content.
        val rows = mapOf(
            PAGE_HELP to listOf(
                Triple(R.id.tv_help_buy, BaseContextActivity.BUY, R.string.help_buy),
                Triple(R.id.tv_help_attention, BaseContextActivity.ATTENTION, R.string.help_attention),
                Triple(R.id.tv_help_known, BaseContextActivity.KNOWN, R.string.help_deal),
                Triple(R.id.tv_help_question, BaseContextActivity.QUESTION, R.string.help_question)
            ),
            PAGE_ABOUT_US to listOf(
                Triple(R.id.about321, BaseContextActivity.AH321, R.string.about321),
                Triple(R.id.aboutindex, BaseContextActivity.INDEX, R.string.aboutindex),
                Triple(R.id.aboutprivate, BaseContextActivity.PRIVATE, R.string.private_service),
                Triple(R.id.aboutpermission, BaseContextActivity.PERMISSION, R.string.private_permission)
            )
        )
        for ((p, entries) in rows) {
            val screen = page(p)
            for ((row, code, text) in entries) {
                screen.click(row)
                val started = nextStarted()!!
                assertEquals(code, started.getIntExtra("page", 0))
                // Resolves the expected text through the screen, so the same resources and locale
                // apply to both sides of the comparison.
                assertEquals(screen.getString(text), launch<BaseContextActivity>(started).text(R.id.content))
            }
        }
        // PUBLISH has no row on either page here, so it is opened directly with a null third
        // argument.
        val publish = launch<BaseContextActivity>(ActUtil.getContextIntent(RuntimeEnvironment.getApplication(), BaseContextActivity.PUBLISH, null))
        assertEquals(publish.getString(R.string.help_publish), publish.text(R.id.content))
    }
}
