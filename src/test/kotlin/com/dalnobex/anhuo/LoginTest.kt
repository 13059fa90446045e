/*
 * Tests the login and register screens and what happens when the server no longer knows the
 * session. Input checks are expected to toast at once, while server answers are awaited with
 * waitUntil. Verification codes are read with server.code(phone), and Robolectric's main looper
 * clock is moved on to end the send-code countdown. After login, the app's socket is checked by
 * relaying a chat message through LiveEventBus.
 */
package com.dalnobex.anhuo

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.lifecycle.Observer
import com.dalnobex.anhuo.base.ActUtil
import com.dalnobex.anhuo.base.BaseContainerActivity
import com.dalnobex.anhuo.ui.login.LoginActivity
import com.dalnobex.anhuo.ui.login.RegistActivity
import com.dalnobex.anhuo.util.AHSocket
import com.jeremyliao.liveeventbus.LiveEventBus
import com.welvovel.base.api.JDRepository
import com.welvovel.base.api.RetrofitClient
import com.welvovel.base.bean.ChatBean
import com.welvovel.base.store.UserInfoStore
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

class LoginTest : AppTest() {
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun loginChecksInputThenStoresUserAndJoinsChat() {
        val phone = register()
        val login = launch<LoginActivity>()
        // Each empty field is refused locally with its toast before any request.
        login.click(R.id.btnLogin)
        assertEquals("账号不能为空", toast())
        login.type(R.id.tietAccount, phone)
        login.click(R.id.btnLogin)
        assertEquals("密码不能为空", toast())
        login.type(R.id.tietPassword, "wrong1")
        // A wrong password reaches the server; its error is toasted, the screen stays open and no
        // user is stored.
        login.click(R.id.btnLogin)
        waitUntil { toast() == "密码错误" }
        assertFalse(login.isFinishing || UserInfoStore.isLogin())

        login.type(R.id.tietPassword, "secret1")
        login.click(R.id.btnLogin)
        waitUntil { login.isFinishing }
        // A good login finishes the screen and stores the user with this phone.
        assertEquals(phone, UserInfoStore.getUserInfo()!!.mobile)
        // the socket speaks for the new user: a message it sends is relayed back from that user
        val got = mutableListOf<ChatBean>()
        val observer = Observer<ChatBean> { got += it }
        // observeForever needs no lifecycle owner; the observer is removed at the end so it does
        // not live on into other tests.
        LiveEventBus.get("chat_msg", ChatBean::class.java).observeForever(observer)
        // userId and register give another account's id to send to; the relayed copy must name the
        // new user as sender.
        AHSocket.sendMsg(userId(register()), "", "登录了")
        waitUntil("the relayed message") { got.any { it.content == "登录了" && it.from_client_id == UserInfoStore.userId } }
        LiveEventBus.get("chat_msg", ChatBean::class.java).removeObserver(observer)
    }

    @Test
    fun registerThenResetPasswordWithCodes() {
        val phone = newPhone()
        val reg = launch<RegistActivity>(Intent(app, RegistActivity::class.java).putExtra("page", "register"))
        // Asking for a code without a phone, and registering without a code, are each refused with
        // a toast.
        reg.click(R.id.tv_code)
        assertEquals("请输入手机号", toast())
        reg.type(R.id.tietAccount, phone)
        reg.click(R.id.btnRegist)
        assertEquals("验证不能为空", toast())
        reg.click(R.id.tv_code)
        waitUntil { toast() == "发送成功！" }
        val send = reg.findViewById<TextView>(R.id.tv_code)
        // After a sent code the button shows a 60-second countdown and is disabled.
        assertEquals("60S", send.text.toString())
        assertFalse(send.isEnabled)
        // Moves the main looper clock on 61 seconds, past the countdown, so the label and enabled
        // state come back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        assertEquals("获取验证码", send.text.toString())
        assertTrue(send.isEnabled)

        // "000000" passes the local checks, so the password checks and finally the server's code
        // check can be reached.
        reg.type(R.id.tietCode, "000000")
        reg.click(R.id.btnRegist)
        assertEquals("密码不能为空", toast())
        reg.type(R.id.tietPassword, "secret1")
        reg.type(R.id.tietPasswordConfirm, "secret2")
        reg.click(R.id.btnRegist)
        assertEquals("两次输入密码不一致", toast())
        reg.type(R.id.tietPasswordConfirm, "secret1")
        reg.click(R.id.btnRegist)
        waitUntil { toast() == "验证码错误" }
        assertFalse(reg.isFinishing)
        // The real code issued by the stub server lets registration finish.
        reg.type(R.id.tietCode, server.code(phone)!!)
        reg.click(R.id.btnRegist)
        waitUntil { reg.isFinishing }
        assertEquals("注册成功！", toast())

        // The same screen with page "findpwd" resets the password with a fresh code.
        val reset = launch<RegistActivity>(Intent(app, RegistActivity::class.java).putExtra("page", "findpwd"))
        reset.type(R.id.tietAccount, phone)
        reset.click(R.id.tv_code)
        waitUntil { server.code(phone) != null }
        reset.type(R.id.tietCode, server.code(phone)!!)
        reset.type(R.id.tietPassword, "secret2")
        reset.type(R.id.tietPasswordConfirm, "secret2")
        reset.click(R.id.btnRegist)
        waitUntil { reset.isFinishing }
        assertEquals("修改成功！", toast())
        // Logging in with the new password returns this phone's user.
        assertEquals(phone, runBlocking { JDRepository().login(phone, "secret2") }.mobile)
    }

    @Test
    fun expiredLoginClearsUserClosesScreensAndOpensLogin() {
        signIn()
        // Two screens are open, so the test can check that both are closed.
        val mail = launch<BaseContainerActivity>(ActUtil.getContainerIntent(app, BaseContainerActivity.PAGE_SEND_EMAIL))
        val feedback = launch<BaseContainerActivity>(ActUtil.getContainerIntent(app, BaseContainerActivity.PAGE_FEEDBACK))
        RetrofitClient.clearCookie() // the server no longer knows this session
        feedback.type(R.id.et_content, "还在吗")
        feedback.click(R.id.btn_send)
        // The request made without a session cookie makes the app drop the stored user.
        waitUntil { !UserInfoStore.isLogin() }
        // One more idle so finishing and the toast are processed.
        idle()
        assertTrue(mail.isFinishing && feedback.isFinishing)
        assertEquals("登录失效，请重新登录!", toast())
        // The last started intent, after draining the queue, opens LoginActivity.
        val intent = generateSequence { nextStarted() }.last()
        assertEquals(LoginActivity::class.java.name, intent.component!!.className)
    }
}
