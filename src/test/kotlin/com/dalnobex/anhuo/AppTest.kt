package com.dalnobex.anhuo

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dalnobex.anhuo.ui.login.LoginActivity
import com.dalnobex.anhuo.ui.main.MainActivity
import com.dalnobex.anhuo.ui.publish.PublishViewModel
import com.welvovel.base.api.JDRepository
import com.welvovel.base.common.UserRepository
import kotlinx.coroutines.runBlocking
import org.junit.Assert.fail
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

/**
 * Shared helper of the job tests: the stub server runs once for all of them; screens are launched
 * as the app launches them, and the main looper is idled until the server's answer has arrived.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    companion object {
        val server: StubServer by lazy { StubServer().apply { start() } }
        private var count = 0

        /** A phone number that no other test has registered. */
        fun newPhone() = "13%09d".format((System.currentTimeMillis() % 1000000) * 1000 + count++)
    }

    @Before
    fun startServer() {
        server
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs [block] with the stub server down, as when the network drops; then starts it again. */
    fun offline(block: () -> Unit) {
        server.stop()
        try {
            block()
        } finally {
            server.start()
        }
    }

    /** Idles the main looper until [done] holds (the server's answer is in), or fails. */
    fun waitUntil(what: String = "the server's answer", done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10000
        while (true) {
            idle()
            if (done()) return
            if (System.currentTimeMillis() > end) fail("timed out waiting for $what")
            Thread.sleep(20)
        }
    }

    inline fun <reified A : Activity> launch(intent: Intent? = null): A {
        val activity = Robolectric.buildActivity(A::class.java, intent).setup().get()
        idle()
        return activity
    }

    fun toast(): String? = ShadowToast.getTextOfLatestToast()

    fun nextStarted(): Intent? = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    fun Activity.click(id: Int) {
        findViewById<View>(id).performClick()
        idle()
    }

    fun RecyclerView.count() = adapter?.itemCount ?: 0

    /** The data rows of a list, read through its adapter's getItem (no empty view, no load-more footer). */
    @Suppress("UNCHECKED_CAST")
    fun <T> RecyclerView.rows(): List<T> = (adapter as BaseQuickAdapter<T, *>).let { a -> (0 until a.itemCount).mapNotNull { a.getItem(it) } }

    /** The view of row [pos], scrolled into sight. */
    fun RecyclerView.row(pos: Int): View {
        scrollToPosition(pos)
        idle()
        return findViewHolderForAdapterPosition(pos)!!.itemView
    }

    fun RecyclerView.text(pos: Int, id: Int) = row(pos).findViewById<TextView>(id).text.toString()

    /** Taps row [pos], or the view [id] in it, as a user does. */
    fun RecyclerView.tap(pos: Int, id: Int? = null) {
        row(pos).let { if (id == null) it else it.findViewById(id) }.performClick()
        idle()
    }

    fun lastStarted(): Intent = generateSequence { nextStarted() }.last()

    /** The paged list of a HryBaseRefreshFragment page. */
    fun Fragment.list(): RecyclerView = requireView().findViewById(R.id.listview)

    /** Opens MainActivity on the tab of [button]; returns that tab's fragment. */
    fun tab(button: Int): Fragment {
        val main = launch<MainActivity>()
        main.findViewById<RadioGroup>(R.id.rg_navi).check(button)
        idle()
        val host = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        return host.childFragmentManager.primaryNavigationFragment!!
    }

    /** Taps [entry] on the me tab, as a user does; returns the intent it starts. */
    fun fromMeTab(entry: Int): Intent {
        tab(R.id.rb_user).requireView().findViewById<View>(entry).performClick()
        return lastStarted()
    }

    /** Registers a user on the stub server through the app's repository (code read off the server). */
    fun register(phone: String = newPhone(), pwd: String = "secret1"): String {
        runBlocking {
            val repository = JDRepository()
            repository.sendCode(phone, "register")
            repository.regist(phone, pwd, server.code(phone)!!)
        }
        return phone
    }

    /** Logs in through LoginActivity, as a user does. */
    fun login(phone: String = register(), pwd: String = "secret1"): String {
        val activity = launch<LoginActivity>()
        activity.type(R.id.tietAccount, phone)
        activity.type(R.id.tietPassword, pwd)
        activity.click(R.id.btnLogin)
        waitUntil("login") { activity.isFinishing }
        return phone
    }

    /** Logs in without a screen, as LoginViewModel does: repository login, user stored. */
    fun signIn(phone: String = register(), pwd: String = "secret1"): String {
        runBlocking { UserRepository().updateUserInfo(JDRepository().login(phone, pwd), true) }
        return phone
    }

    /** A real JPEG file of the given size, as a picked photo. */
    fun photo(name: String, width: Int = 64, height: Int = 48): File {
        val file = File.createTempFile(name, ".jpg")
        ImageIO.write(BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", file)
        return file
    }

    /** Publishes goods as the signed-in user through PublishViewModel; returns the product id. */
    fun publish(title: String, images: Int = 1): String {
        val model = PublishViewModel()
        model.addImg((1..images).map { photo("goods$it").path })
        model.submit(title, "$title 的详情")
        waitUntil("publish") { model.result.value != null }
        return runBlocking { JDRepository().publishlist(1).alist.first { it.title == title }.productId }
    }
}
