/*
 * Tests the messages tab, chat screen, tools tab, my-messages page, site mail and feedback. The
 * top-level helpers talk to the stub server with their own OkHttpClient. userId logs in by form
 * post and reads "userid". Partner opens a second websocket as another user, logs in with a
 * "login" frame and keeps every JSON frame it receives. Tests can thus send to the app's user and
 * check what reached the other side. Feedback replies are added with server.replyFeedback, and
 * messages are awaited with waitUntil on the page lists or on Partner.got.
 */
package com.dalnobex.anhuo

import android.widget.CheckBox
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.dalnobex.anhuo.base.ActUtil
import com.dalnobex.anhuo.base.BaseContainerActivity
import com.dalnobex.anhuo.base.LoadMoreStatus
import com.dalnobex.anhuo.ui.main.MainActivity
import com.dalnobex.anhuo.ui.main.home.goods.GoodsActivity
import com.dalnobex.anhuo.ui.main.notifications.NotificationsViewModel
import com.dalnobex.anhuo.ui.main.notifications.detail.ChatDetailActivity
import com.dalnobex.anhuo.ui.main.tools.detail.ToolsDetailActivity
import com.dalnobex.anhuo.ui.main.user.mymsg.MyMessageActivity
import com.dalnobex.anhuo.ui.main.user.mymsg.letter.LettersFragment
import com.dalnobex.anhuo.ui.main.user.mymsg.remind.RemindFragment
import com.dalnobex.anhuo.util.AHSocket
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.welvovel.base.api.JDRepository
import com.welvovel.base.bean.ChatBean
import com.welvovel.base.bean.FeedbackBean
import com.welvovel.base.store.UserInfoStore
import kotlinx.coroutines.runBlocking
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import org.java_websocket.server.WebSocketServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList

/**
 * One client shared by userId and every Partner.
 */
private val http = OkHttpClient()
/**
 * Base and socket URLs come from the app's string resources, so the helpers reach the same server
 * as the app.
 */
private fun address(id: Int) = RuntimeEnvironment.getApplication().getString(id)

/** The server's id of the user with this phone (a plain login, outside the app's cookie jar). */
fun userId(phone: String, pwd: String = "secret1"): String {
    val form = FormBody.Builder().add("username", phone).add("password", pwd).build()
    // Posts username and password as a form to api/login; the !! assumes the response has a body.
    val body = http.newCall(Request.Builder().url(address(R.string.api_base_url) + "api/login").post(form).build()).execute().body()!!.string()
    // The id is the "userid" field of the JSON answer.
    return JsonParser.parseString(body).asJsonObject["userid"].asString
}

/** A second chat client, logged in as the user with this phone. */
class Partner(val phone: String) {
    /**
     * Initialised before ws, since property initialisers run in order and the login frame needs
     * the id.
     */
    val id = userId(phone)
    /**
     * onMessage runs on OkHttp's own thread while tests read on theirs, so the list is a
     * CopyOnWriteArrayList.
     */
    private val got = CopyOnWriteArrayList<JsonObject>()
    /**
     * OkHttp queues the login frame sent right after newWebSocket and sends it once the socket is
     * open.
     */
    private val ws = http.newWebSocket(Request.Builder().url(address(R.string.socket_url)).build(), object : WebSocketListener() {
        override fun onMessage(webSocket: WebSocket, text: String) {
            got += JsonParser.parseString(text).asJsonObject
        }
    }).apply { send("""{"type":"login","client_id":"$id"}""") }

    /**
     * content is placed into the JSON text as is, so test texts contain no quotes or backslashes.
     */
    fun say(to: String, content: String) = ws.send("""{"type":"say","to_client_id":"$to","content":"$content"}""")
    fun got(content: String) = got.any { it["content"].asString == content }
}

class MessageTest : AppTest() {
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Counts data rows only, leaving out the empty view and footer.
     */
    private fun RecyclerView.size() = rows<Any>().size

    /** Feedback from the signed-in user through the app's repository; returns its id. */
    private fun feedback(text: String) = runBlocking {
        JDRepository().feedback(text)
        JDRepository().feedbacklist(1).data.first { it.content == text }.id
    }

    @Test
    fun messagesTabListsConversationsAndOpensChat() {
        // Opened before any user is signed in within this test.
        val loggedOut = tab(R.id.rb_chat)
        val model = ViewModelProvider(loggedOut).get(NotificationsViewModel::class.java)
        waitUntil { model.loadMoreStatus.value == LoadMoreStatus.END } // the empty view, no error
        assertNull(toast())

        val me = register()
        val partner = Partner(register()).apply { say(userId(me), "消息1") }
        waitUntil { partner.got("消息1") }
        signIn(me)
        // Signed in, the tab lists the one conversation with the partner's nickname.
        val list = tab(R.id.rb_chat).list()
        waitUntil { list.size() == 1 }
        assertEquals("消息1", list.text(0, R.id.tv_content))
        assertEquals("用户" + partner.phone.takeLast(4), list.text(0, R.id.tv_nickname))
        list.tap(0)
        val intent = lastStarted()
        assertEquals(ChatDetailActivity::class.java.name, intent.component!!.className)
        // The tap starts ChatDetailActivity with a ChatBean extra whose toid is the partner's id.
        assertEquals(partner.id, (intent.getSerializableExtra("chat") as ChatBean).toid)
    }

    @Test
    fun chatShowsHistorySendsReceivesAndReportsPartner() {
        val me = register()
        val partner = Partner(register())
        val stranger = Partner(register())
        partner.say(userId(me), "在吗")
        waitUntil { partner.got("在吗") }
        // The partner publishes goods through the app's repository, so the chat below opens from
        // the seller's goods page.
        signIn(partner.phone)
        val pid = publish("聊天品", 0)
        // Logs in through the login screen, which logs the app's socket in as me, for the live
        // messages below.
        login(me)
        val goods = launch<GoodsActivity>(ActUtil.getGoodsIntent(app, pid, "聊天品"))
        waitUntil { goods.findViewById<TextView>(R.id.tv_title).text.isNotEmpty() }
        goods.click(R.id.fab_chat) // the chat with the seller, opened from the goods page
        val intent = lastStarted()
        val chat = launch<ChatDetailActivity>(intent)
        val list = chat.findViewById<RecyclerView>(R.id.listview)
        // The earlier message shows as history.
        waitUntil { list.size() == 1 }
        chat.type(R.id.et_content, "在的")
        chat.click(R.id.btn_send)
        // The input is cleared as soon as the message is sent.
        assertEquals("", chat.findViewById<TextView>(R.id.et_content).text.toString())
        waitUntil { list.size() == 2 && partner.got("在的") }
        stranger.say(UserInfoStore.userId, "广告") // another conversation: not shown here
        waitUntil { stranger.got("广告") }
        partner.say(UserInfoStore.userId, "好的")
        // Only the partner's reply adds a row; the stranger's message belongs to another
        // conversation.
        waitUntil { list.size() == 3 }
        assertEquals(listOf(0, 1, 0), (0..2).map { list.adapter!!.getItemViewType(it) }) // partner left, self right
        assertEquals("好的", list.text(2, R.id.tv_content))

        // Reopening with the same intent reloads all three messages from the server in order.
        val again = launch<ChatDetailActivity>(intent).findViewById<RecyclerView>(R.id.listview)
        waitUntil { again.size() == 3 }
        assertEquals(listOf("在吗", "在的", "好的"), (0..2).map { again.text(it, R.id.tv_content) })

        // the server closes the socket: the next message goes out, and the partner's arrive again
        val ws = server.javaClass.getDeclaredField("ws").apply { isAccessible = true }.get(server) as WebSocketServer
        // Closes only the connections attached to this user's id.
        ws.connections.filter { it.getAttachment<String?>() == UserInfoStore.userId }.forEach { it.close() }
        // the server drops its side as soon as its close is out; wait until the app has read it
        val socket = AHSocket.javaClass.getDeclaredField("socket").apply { isAccessible = true }
        // Reads AHSocket's private socket field, which is expected to become null once the close
        // is handled.
        waitUntil("the socket closed") { socket.get(AHSocket) == null }
        chat.type(R.id.et_content, "又在了")
        chat.click(R.id.btn_send)
        // The message sent after the close still reaches the partner.
        waitUntil { partner.got("又在了") }
        partner.say(UserInfoStore.userId, "收到")
        // Five rows: the sent message and the partner's answer both arrive after reconnecting.
        waitUntil { list.size() == 5 }

        chat.click(R.id.iv_jubao)
        val report = lastStarted()
        // The report button opens the report page with the partner's id.
        assertEquals(BaseContainerActivity.PAGE_REPORT, report.getIntExtra("page", 0))
        assertEquals(partner.id, report.getStringExtra("id"))
    }

    @Test
    fun toolsTabListsNoticesAndToolsAndOpensDetail() {
        // The stub server's data file, read relative to the working directory; the tab is checked
        // against it.
        val data = JsonParser.parseString(File("stubs/server/data.json").readText()).asJsonObject
        val tools = tab(R.id.rb_tool).requireView()
        val notices = tools.findViewById<RecyclerView>(R.id.rv_notice)
        val toolList = tools.findViewById<RecyclerView>(R.id.rv_tools)
        waitUntil { toolList.count() > 0 }
        assertEquals(data["notices"].asJsonArray.size(), notices.count())
        // The notice and tool lists have as many items as the file.
        assertEquals(data["tools"].asJsonArray.size(), toolList.count())
        val tool = data["tools"].asJsonArray[1].asJsonObject
        assertEquals(tool["title"].asString, toolList.text(1, R.id.tv_name))
        toolList.tap(1)
        // Tapping the second tool opens its detail page. The page shows the file's title, source,
        // time and content, with their labels.
        val detail = launch<ToolsDetailActivity>(lastStarted())
        waitUntil { detail.findViewById<TextView>(R.id.tv_content).text.isNotEmpty() }
        fun shown(id: Int) = detail.findViewById<TextView>(id).text.toString()
        assertEquals(tool["title"].asString, shown(R.id.tv_title))
        assertEquals("来源：" + tool["source"].asString, shown(R.id.tv_from))
        assertEquals("发布时间：" + tool["time"].asString, shown(R.id.tv_time))
        assertEquals(tool["content"].asString, shown(R.id.tv_content))
    }

    @Test
    fun myMessagesReadAndDeleteRemindersAndShowLetters() {
        val me = register()
        val partner = Partner(register())
        partner.say(userId(me), "站内信内容")
        waitUntil { partner.got("站内信内容") }
        signIn(me)
        // Two feedbacks, each given a server reply. The phone in the text keeps them unique for
        // feedback().
        repeat(2) { server.replyFeedback(feedback("反馈$it$me"), "回复$it") }
        val page = launch<MyMessageActivity>(fromMeTab(R.id.ll_message))
        val list = page.supportFragmentManager.fragments.first { it is RemindFragment }.list()
        waitUntil { list.size() == 2 }
        // The newest reply, "回复1", comes first.
        assertEquals("您的反馈有了回复：回复1", list.text(0, R.id.tv_content))

        page.click(R.id.btn_read)
        // Marking read with nothing selected is refused with a toast.
        assertEquals("请选择消息", toast())
        list.tap(0)
        assertTrue(list.row(0).findViewById<CheckBox>(R.id.checkbox).isChecked)
        page.click(R.id.btn_read)
        // After marking read, row 0 is unchecked again.
        waitUntil { !list.row(0).findViewById<CheckBox>(R.id.checkbox).isChecked }
        list.tap(1)
        page.click(R.id.btn_delete)
        // Row 1 is deleted, so one reminder is left.
        waitUntil { list.size() == 1 }
        val saved = runBlocking { JDRepository().getSystemMsg(1) }
        assertEquals(1, saved.total)
        // The server keeps one message, with status 1 after the read.
        assertEquals(1, saved.slist[0].status)

        // Page 1 of the pager holds the letters; the partner's message is listed there.
        page.findViewById<ViewPager>(R.id.viewpager).currentItem = 1
        idle()
        val letters = page.supportFragmentManager.fragments.first { it is LettersFragment }.list()
        waitUntil { letters.size() == 1 }
        assertEquals("站内信内容", letters.text(0, R.id.tv_content))
    }

    @Test
    fun siteMailNeedsReceiverThenReachesFollowers() {
        val me = register()
        val fan = Partner(register())
        signIn(fan.phone)
        // The fan follows me, so my mail to followers reaches the fan.
        runBlocking { JDRepository().setAttentionUser(userId(me)) }
        signIn(me)
        val page = launch<BaseContainerActivity>(fromMeTab(R.id.tv_send_email))
        page.type(R.id.et_content, "新货到了$me")
        page.click(R.id.btn_send)
        // Sending without a receiver is refused with a toast.
        assertEquals("请选择接收人", toast())
        page.click(R.id.tv_receiver)
        // Picks the first receiver option, which labels the field "关注我的".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0)
        idle()
        assertEquals("关注我的", page.findViewById<TextView>(R.id.tv_receiver).text.toString())
        page.click(R.id.btn_send)
        // Success shows a toast, and the fan's socket receives the mail.
        waitUntil { toast() == "发送成功！" && fan.got("新货到了$me") }
    }

    @Test
    fun feedbackListShowsRepliesAndSendsNew() {
        signIn()
        val text = "意见${System.nanoTime()}"
        server.replyFeedback(feedback(text), "已收到")
        val main = launch<MainActivity>()
        // The feedback button on the main screen opens the feedback page.
        main.click(R.id.fab_feedback)
        val page = launch<BaseContainerActivity>(lastStarted())
        val list = page.findViewById<RecyclerView>(R.id.listview)
        waitUntil { list.size() > 0 }
        assertEquals(text, list.text(0, R.id.tv_content))
        val replies = list.row(0).findViewById<RecyclerView>(R.id.rv_reply)
        // A row's nested list shows the server's reply.
        assertEquals(listOf("已收到"), replies.rows<FeedbackBean.Reply>().map { it.content })

        page.click(R.id.btn_send) // empty: nothing is sent
        assertNull(toast())
        page.type(R.id.et_content, "再来一条")
        page.click(R.id.btn_send)
        // The new feedback comes first once the list reloads, and the input is then cleared.
        waitUntil { toast() == "提交成功！" && list.text(0, R.id.tv_content) == "再来一条" }
        assertEquals("", page.findViewById<TextView>(R.id.et_content).text.toString())
    }
}
