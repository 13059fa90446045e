/*
 * Stand-in for the app's two servers, for running the app and its tests on this machine:
 * - the HTTP API that ApiService calls (paths /api/<method>, form-encoded or multipart fields),
 *   with uploaded images served back under /Uploads/<key>;
 * - the chat socket server (a "login" message registers the client id, a "say" is relayed and kept
 *   in the history).
 * Everything is kept in memory. Reference data (regions, banners, tools, notices) comes from
 * stubs/server/data.json; everything else starts empty and is made by calls.
 * Not rebuilt: the SMS service (codes are printed to stdout, code() returns the last one), the
 * payment gateways (orders are created and stay unpaid) and the ID-card reader (an uploaded
 * image is stored and echoed with its side).
 * Sessions: login sets the cookie SID. A call for a user whose session the server does not hold
 * answers 401 in result/status/code; a page call's answer also carries its list, empty.
 */
package stubserver

import com.google.gson.GsonBuilder
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.java_websocket.WebSocket
import org.java_websocket.handshake.ClientHandshake
import org.java_websocket.server.WebSocketServer
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.math.BigDecimal
import java.math.RoundingMode
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Random
import java.util.UUID
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import javax.imageio.ImageIO

typealias J = MutableMap<String, Any?>

class StubServer(
    private val httpPort: Int = 18686,
    private val wsPort: Int = 18687,
    dataFile: File = File("stubs/server/data.json")
) {
    private class Fail(msg: String) : Exception(msg)
    /** [list]: the list field of a page call, answered empty. */
    private class NoSession(val list: String?) : Exception()
    private class Node(val id: String, val name: String, val sub: List<Node>?)
    private class Data(
        val regions: List<Node>, val banners: List<Map<String, String>>,
        val tools: List<Map<String, String>>, val notices: List<Map<String, String>>
    )

    private class Part(val name: String, val file: String?, val bytes: ByteArray)
    private class Req(val f: Map<String, List<String>>, val files: List<Part>, val session: String?, val host: String) {
        val out = HashMap<String, String>()
        fun s(k: String) = f[k]?.firstOrNull()?.trim() ?: ""
        fun all(k: String) = f[k].orEmpty()
        fun page() = s("page").toIntOrNull()?.coerceAtLeast(1) ?: 1
    }

    private class User(val id: String, var phone: String, var pwd: String, val nick: String, val reg: String) {
        var type = 1
        var balance: BigDecimal = BigDecimal.ZERO
        var frozen: BigDecimal = BigDecimal.ZERO
        var iden: J? = null
        var lastSide = "back"
    }

    private class Product(val id: String, val seller: String, var title: String, var desc: String, var imgs: List<String>, val time: String) {
        val quotes = LinkedHashMap<String, Quote>()
    }

    private class Quote(val uid: String, val price: String, val number: String, val time: String)
    private class Deal(
        val no: String, val pid: String, val pname: String, val img: String?,
        val seller: String, val buyer: String, val price: String, val time: String
    ) {
        var status = 0
        var sOk = 0
        var bOk = 0
        var sClr = 0
        var bClr = 0
    }

    private class Msg(val id: String, val from: String, val to: String, val content: String, val time: String) {
        var read = false
    }

    private class Remind(val id: String, val uid: String, val type: String, val content: String, val time: String) {
        var status = 0
    }

    private class Feedback(val id: String, val uid: String, val name: String, val content: String, val time: String) {
        val replies = mutableListOf<String>()
    }

    private class Order(val no: String, val uid: String, val pay: String, val money: BigDecimal, val time: String, val deal: String?)

    private class Record(val uid: String, val no: String, val money: String, val action: String, val desc: String, val time: String, val status: String = "")

    private val gson = GsonBuilder().disableHtmlEscaping().create()
    private val data: Data = gson.fromJson(dataFile.readText(), Data::class.java)
    private var seq = 1000
    private val users = LinkedHashMap<String, User>()
    private val sessions = HashMap<String, String>()
    private val codes = HashMap<String, Pair<String, String>>()
    private val files = HashMap<String, ByteArray>()
    private val products = LinkedHashMap<String, Product>()
    private val deals = LinkedHashMap<String, Deal>()
    private val followP = LinkedHashMap<Pair<String, String>, String>()
    private val followU = LinkedHashMap<Pair<String, String>, String>()
    private val hot = HashMap<String, Int>()
    private val history = HashMap<String, MutableList<String>>()
    private val msgs = mutableListOf<Msg>()
    private val mails = mutableListOf<Msg>()
    private val reminds = mutableListOf<Remind>()
    private val feedbacks = mutableListOf<Feedback>()
    private val reports = mutableListOf<J>()
    private val addresses = mutableListOf<J>()
    private val orders = LinkedHashMap<String, Order>()
    private val cashouts = mutableListOf<Record>()
    private val records = mutableListOf<Record>()
    private var http: HttpServer? = null
    private var pool: ExecutorService? = null
    private var ws: WebSocketServer? = null

    init {
        // one plain image per banner, in the colour the data file gives
        for (b in data.banners) {
            val img = BufferedImage(720, 300, BufferedImage.TYPE_INT_RGB)
            img.createGraphics().run { color = Color.decode(b["color"]); fillRect(0, 0, 720, 300); dispose() }
            files["Banner/${b["id"]}.png"] = ByteArrayOutputStream().also { ImageIO.write(img, "png", it) }.toByteArray()
        }
    }

    fun start() {
        pool = Executors.newCachedThreadPool { Thread(it).apply { isDaemon = true } }
        http = HttpServer.create(InetSocketAddress(httpPort), 0).apply {
            createContext("/") { serve(it) }
            executor = pool
            start()
        }
        val ready = CountDownLatch(1)
        ws = object : WebSocketServer(InetSocketAddress(wsPort)) {
            override fun onOpen(conn: WebSocket, handshake: ClientHandshake) {}
            override fun onClose(conn: WebSocket, code: Int, reason: String?, remote: Boolean) {}
            override fun onMessage(conn: WebSocket, message: String) = socket(conn, message)
            override fun onError(conn: WebSocket?, ex: Exception) {
                if (conn == null) ready.countDown()
            }

            override fun onStart() = ready.countDown()
        }.apply { isReuseAddr = true; start() }
        ready.await(5, TimeUnit.SECONDS)
        println("stub server: http on $httpPort, chat socket on $wsPort")
    }

    fun stop() {
        http?.stop(0)
        pool?.shutdownNow()
        ws?.stop(1000)
    }

    /** The last code "sent" to this phone. */
    @Synchronized
    fun code(phone: String): String? = codes[phone]?.second

    /** Support staff's answer to a feedback; its author gets a reminder. */
    @Synchronized
    fun replyFeedback(id: String, content: String): Boolean {
        val f = feedbacks.firstOrNull { it.id == id } ?: return false
        f.replies += content
        remind(f.uid, "反馈", "您的反馈有了回复：$content")
        return true
    }

    private fun serve(ex: HttpExchange) {
        var code = 200
        var type = "application/json; charset=utf-8"
        val bytes = try {
            val path = ex.requestURI.path
            if (path.startsWith("/Uploads/")) {
                type = if (path.endsWith(".png")) "image/png" else "image/jpeg"
                synchronized(this) { files[path.removePrefix("/Uploads/")] } ?: ByteArray(0).also { code = 404 }
            } else {
                val r = request(ex)
                val body = try {
                    synchronized(this) { api(path.removePrefix("/api/"), r) }
                } catch (e: Fail) {
                    m("result" to 0, "status" to 0, "code" to 0, "msg" to e.message, "info" to e.message)
                } catch (e: NoSession) {
                    m("result" to 401, "status" to 401, "code" to 401, "msg" to "登录失效").apply { e.list?.let { put(it, emptyList<Any>()) } }
                }
                r.out.forEach { (k, v) -> ex.responseHeaders.add(k, v) }
                gson.toJson(body).toByteArray()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            code = 500
            ByteArray(0)
        }
        ex.responseHeaders.add("Content-Type", type)
        ex.sendResponseHeaders(code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    private fun request(ex: HttpExchange): Req {
        val body = ex.requestBody.readBytes()
        val ct = ex.requestHeaders.getFirst("Content-Type") ?: ""
        val f = HashMap<String, MutableList<String>>()
        val parts = if (ct.startsWith("multipart/")) multipart(body, ct.substringAfter("boundary=").trim('"')) else emptyList()
        parts.filter { it.file == null }.forEach { f.getOrPut(it.name) { mutableListOf() } += String(it.bytes, Charsets.UTF_8) }
        val form = listOfNotNull(ex.requestURI.rawQuery, if (ct.startsWith("application/x-www-form-urlencoded")) String(body, Charsets.UTF_8) else null)
        form.flatMap { it.split("&") }.filter { it.isNotEmpty() }.forEach {
            f.getOrPut(dec(it.substringBefore("="))) { mutableListOf() } += dec(it.substringAfter("=", ""))
        }
        val sid = ex.requestHeaders.getFirst("Cookie")?.split(";")?.map { it.trim() }
            ?.firstOrNull { it.startsWith("SID=") }?.substring(4)
        val session = synchronized(this) { sid?.let { sessions[it] } }
        return Req(f, parts.filter { it.file != null }, session, ex.requestHeaders.getFirst("Host") ?: "127.0.0.1:$httpPort")
    }

    private fun dec(s: String) = URLDecoder.decode(s, "UTF-8")

    private fun multipart(body: ByteArray, boundary: String): List<Part> =
        String(body, Charsets.ISO_8859_1).split("--$boundary").mapNotNull { c ->
            val i = c.indexOf("\r\n\r\n")
            if (i < 0) return@mapNotNull null
            val head = String(c.substring(0, i).toByteArray(Charsets.ISO_8859_1))
            val name = Regex("\\bname=\"([^\"]*)\"").find(head)?.groupValues?.get(1) ?: return@mapNotNull null
            val file = Regex("filename=\"([^\"]*)\"").find(head)?.groupValues?.get(1)
            Part(name, file, c.substring(i + 4).removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1))
        }

    @Synchronized
    private fun socket(c: WebSocket, text: String) {
        val o = try {
            JsonParser.parseString(text).asJsonObject
        } catch (e: Exception) {
            return
        }
        fun s(k: String) = o[k]?.takeIf { it.isJsonPrimitive }?.asString ?: ""
        val from = c.getAttachment<String?>()
        when (s("type")) {
            "login" -> if (users.containsKey(s("client_id"))) c.setAttachment(s("client_id"))
            "say" -> if (from != null && users.containsKey(s("to_client_id")) && s("to_client_id") != from && s("content").isNotBlank()) {
                say(from, s("to_client_id"), s("content"))
            }
        }
    }

    /** Keeps a message in the history and sends it to both sides' sockets. */
    private fun say(from: String, to: String, content: String) {
        val x = Msg(next(), from, to, content, now()).also { msgs += it }
        ws?.connections?.forEach { c ->
            val id = c.getAttachment<String?>()
            if (id == to || id == from) runCatching { c.send(gson.toJson(chat(x, id))) }
        }
    }

    private fun now() = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date())
    private fun next() = (++seq).toString()
    private fun orderNo() = "AH" + SimpleDateFormat("yyyyMMddHHmmss").format(Date()) + next()
    private fun m(vararg p: Pair<String, Any?>): J = linkedMapOf(*p)
    private fun fail(msg: String): Nothing = throw Fail(msg)
    private fun need(v: Boolean, msg: String) {
        if (!v) fail(msg)
    }

    private fun ok(msg: String = "操作成功", data: Any? = null) = m("result" to 1, "status" to 1, "msg" to msg, "info" to msg, "data" to data)
    private fun <T> page(r: Req, list: List<T>, key: String = "data", size: Int = 12, f: (T) -> Any?): J =
        m("result" to 1, "msg" to "", "total" to list.size, key to list.drop((r.page() - 1) * size).take(size).map(f))

    private fun fmt(v: BigDecimal) = v.setScale(2, RoundingMode.HALF_UP).toPlainString()
    private fun amount(s: String) = s.toBigDecimalOrNull()?.takeIf { it.signum() > 0 && it.scale() <= 2 }
    private fun url(r: Req, key: String) = "http://${r.host}/Uploads/$key"
    private fun nick(id: String) = users[id]?.nick ?: ""
    private fun product(pid: String) = products[pid] ?: fail("商品不存在")
    private fun remind(uid: String, type: String, content: String) {
        reminds += Remind(next(), uid, type, content, now())
    }

    /** The user the call is for (its userid field, else the session's user); it must hold a session. */
    private fun me(r: Req, list: String? = null): User {
        val id = if (r.f.containsKey("userid")) r.s("userid") else r.session
        return users[id]?.takeIf { id == r.session } ?: throw NoSession(list)
    }

    /** As me(), but for calls open to anyone: null when there is no such session. */
    private fun viewer(r: Req) = (if (r.f.containsKey("userid")) r.s("userid") else r.session)?.takeIf { it == r.session }

    private fun checkCode(phone: String, how: String, code: String) {
        need(code.isNotEmpty() && codes[phone] == (how to code), "验证码错误")
        codes.remove(phone)
    }

    private fun <K> toggle(map: MutableMap<K, String>, k: K) =
        if (map.remove(k) != null) ok("已取消关注") else ok("关注成功").also { map[k] = now() }

    private fun user(u: User, viewer: String?): J = m(
        "uid" to u.id, "userid" to u.id, "seller_id" to u.id, "sid" to u.id, "nickname" to u.nick, "nickName" to u.nick,
        "account" to u.phone.takeIf { viewer == u.id }, "mobile" to u.phone.takeIf { viewer == u.id },
        "avatar" to "", "headerPic" to "", "header_img" to "", "user_type" to u.type, "app_set_user_type" to u.type,
        "truename" to (u.iden != null), "wallet_pledge" to fmt(u.balance).takeIf { viewer == u.id },
        "wallet_pledge_freeze" to fmt(u.frozen).takeIf { viewer == u.id },
        "reg_time" to u.reg, "reg_date" to u.reg, "fans" to followU.keys.count { it.second == u.id },
        "is_attention_status" to if (viewer != null && followU.containsKey(viewer to u.id)) 1 else 0, "status" to 1, "info" to ""
    )

    private fun quote(q: Quote) = m("uid" to q.uid, "nickName" to nick(q.uid), "unitPrice" to q.price, "number" to q.number, "time" to q.time)

    private fun prod(r: Req, p: Product, viewer: String?): J {
        val imgs = p.imgs.map { m("img" to url(r, it), "url_image" to it) }
        val first = imgs.firstOrNull()?.get("img") ?: ""
        val top = p.quotes.values.maxOfOrNull { BigDecimal(it.price) }?.let { fmt(it) } ?: "暂无报价"
        return m(
            "productId" to p.id, "pid" to p.id, "title" to p.title, "pname" to p.title, "desc" to p.desc,
            "now_price" to top, "price" to top, "midImgSrc" to first, "image" to first, "pimg" to first,
            "imageSrc" to first, "thumb_image" to first, "pictures" to first, "imgSrc" to imgs,
            "seller" to nick(p.seller), "nickname" to nick(p.seller), "sid" to p.seller, "sellerid" to p.seller, "uid" to p.seller,
            "up_time" to p.time, "endtime" to "长期有效", "share_url" to "", "status" to 0,
            "checkAtt" to if (viewer != null && followP.containsKey(viewer to p.id)) 1 else 0,
            "otherPriceList" to p.quotes.values.filter { it.uid != viewer }.map { quote(it) },
            "getOwnPrice" to viewer?.let { p.quotes[it] }?.let { quote(it) }
        )
    }

    private fun deal(r: Req, d: Deal): J {
        val img = d.img?.let { url(r, it) } ?: ""
        return m(
            "order_no" to d.no, "pid" to d.pid, "productId" to d.pid, "pname" to d.pname, "title" to d.pname,
            "thumb_image" to img, "pimg" to img, "price" to d.price, "time1" to d.time, "status" to d.status,
            "uid" to d.buyer, "sellerid" to d.seller, "seller" to nick(d.seller), "buyer" to nick(d.buyer),
            "bidinfo" to m("uid" to d.buyer, "nickname" to nick(d.buyer)),
            "buyer_ok" to d.bOk, "seller_ok" to d.sOk, "buyer_clear" to d.bClr, "seller_clear" to d.sClr
        )
    }

    /** A message as the viewer gets it: toid names the other side of the conversation. */
    private fun chat(x: Msg, viewer: String): J {
        val other = if (x.from == viewer) x.to else x.from
        return m(
            "type" to "say", "id" to x.id, "from_client_id" to x.from, "from_client_name" to nick(x.from),
            "to_client_id" to x.to, "toid" to other, "name" to nick(other), "viewid" to viewer,
            "content" to x.content, "time" to x.time, "status" to "youAndMe", "avatar" to "", "count" to 0
        )
    }

    private fun rec(x: Record) = m(
        "order_no" to x.no, "pro" to x.no, "money" to x.money, "title" to x.action, "pay_type" to x.action,
        "paytype" to x.action, "desc" to x.desc, "status" to x.status, "apply_time" to x.time,
        "create_time" to x.time, "update_time" to x.time, "time" to x.time
    )

    private fun order(uid: String, pay: String, money: BigDecimal, deal: String? = null) =
        Order(orderNo(), uid, pay, money, now(), deal).also { orders[it.no] = it }

    private fun aliPay(o: Order, title: String) = m(
        "status" to 1, "channel" to "ALI_APP", "title" to title, "totalFee" to fmt(o.money), "billNo" to o.no,
        "pay_link" to "app_id=stub&method=alipay.trade.app.pay&out_trade_no=${o.no}&total_amount=${fmt(o.money)}&subject=$title"
    )

    private fun api(name: String, r: Req): Any? = when (name) {
        "sendCode" -> {
            val phone = r.s("phone")
            need(phone.isNotEmpty(), "请输入手机号")
            val taken = users.values.any { it.phone == phone }
            when (r.s("how")) {
                "register", "verify" -> need(!taken, "该手机号已注册")
                "findpwd" -> need(taken, "该手机号未注册")
                else -> fail("参数错误")
            }
            val code = (100000 + Random().nextInt(900000)).toString()
            codes[phone] = r.s("how") to code
            println("stub server: code for $phone (${r.s("how")}): $code")
            ok("发送成功")
        }
        "regist" -> {
            val phone = r.s("phone")
            need(phone.isNotEmpty() && r.s("pwd").isNotEmpty(), "手机号和密码不能为空")
            need(r.s("pwd") == r.s("repwd"), "两次输入密码不一致")
            need(users.values.none { it.phone == phone }, "该手机号已注册")
            checkCode(phone, "register", r.s("code"))
            val u = User(next(), phone, r.s("pwd"), "用户" + phone.takeLast(4), now())
            users[u.id] = u
            ok("注册成功")
        }
        "findpwd" -> {
            val u = users.values.firstOrNull { it.phone == r.s("phone") } ?: fail("该手机号未注册")
            need(r.s("pwd").isNotEmpty() && r.s("pwd") == r.s("repwd"), "两次输入密码不一致")
            checkCode(u.phone, "findpwd", r.s("code"))
            u.pwd = r.s("pwd")
            ok("修改成功")
        }
        "login" -> {
            val u = users.values.firstOrNull { it.phone == r.s("username") } ?: fail("用户不存在")
            need(u.pwd == r.s("password"), "密码错误")
            val token = UUID.randomUUID().toString()
            sessions[token] = u.id
            r.out["Set-Cookie"] = "SID=$token; Path=/; HttpOnly"
            user(u, u.id).apply { put("info", "登录成功") }
        }
        "editTelAndEmail" -> {
            val u = me(r)
            need(u.pwd == r.s("pwd"), "密码错误")
            need(users.values.none { it.phone == r.s("phone") }, "该手机号已注册")
            checkCode(r.s("phone"), "verify", r.s("code"))
            u.phone = r.s("phone")
            ok("修改成功")
        }
        "userInfo" -> {
            val u = me(r)
            m(
                "status" to 1, "my_msg" to reminds.count { it.uid == u.id && it.status == 0 },
                "my_product" to products.values.count { it.seller == u.id },
                "gz_product" to followP.keys.count { it.first == u.id },
                "gz_user" to followU.keys.count { it.first == u.id }, "info" to user(u, u.id)
            )
        }
        "setUserType" -> {
            val u = me(r)
            val t = r.s("user_type").toIntOrNull()
            need(t == 1 || t == 2, "类型错误")
            u.type = t!!
            ok("切换成功")
        }
        "publish", "editGoods" -> {
            val u = me(r)
            need(r.s("title").isNotEmpty(), "请输入商品名称")
            need(r.s("content").isNotEmpty(), "请输入商品简介")
            val p = if (name == "publish") null else products[r.s("pid")]?.takeIf { it.seller == u.id } ?: fail("商品不存在")
            val kept = r.all("old_img[]").filter { p != null && it in p.imgs }
            val pics = r.files.filter { it.bytes.isNotEmpty() }
            need(kept.size + pics.size <= 6, "最多上传6张图片")
            val imgs = kept + pics.map { f ->
                "Goods/${next()}.${if (f.file!!.endsWith(".png", true)) "png" else "jpg"}".also { files[it] = f.bytes }
            }
            if (p == null) {
                Product(next(), u.id, r.s("title"), r.s("content"), imgs, now()).let { products[it.id] = it }
                ok("发布成功")
            } else {
                p.title = r.s("title")
                p.desc = r.s("content")
                p.imgs = imgs
                ok("修改成功")
            }
        }
        "productlist" -> page(r, products.values.reversed(), size = r.s("size").toIntOrNull() ?: 12) { prod(r, it, viewer(r)) }
        "productDetail" -> ok("", listOf(prod(r, product(r.s("pid")), viewer(r))))
        "editGoodsView" -> {
            val u = me(r)
            val p = product(r.s("pid"))
            need(p.seller == u.id, "商品不存在")
            ok("", listOf(prod(r, p, u.id)))
        }
        "delGoods" -> {
            val u = me(r)
            val p = product(r.s("pid"))
            need(p.seller == u.id, "商品不存在")
            products.remove(p.id)
            followP.keys.removeAll { it.second == p.id }
            ok("删除成功")
        }
        "publishlist" -> {
            val u = me(r, "alist")
            page(r, products.values.filter { it.seller == u.id }.reversed(), "alist") { prod(r, it, u.id) }
        }
        "getSellerInfo" -> {
            val s = users[r.s("sid")] ?: fail("用户不存在")
            val v = viewer(r)
            page(r, products.values.filter { it.seller == s.id }.reversed(), "dataForProduct") { prod(r, it, v) }
                .apply { put("dataForUser", user(s, v)) }
        }
        "getSellerMsgList" -> page(r, mails.filter { it.from == r.s("sid") }.reversed(), size = 50) { chat(it, it.to) }
        "quotedPrice" -> {
            val u = me(r)
            val p = product(r.s("pid"))
            val v = amount(r.s("money")) ?: fail("请输入正确的价格")
            need(p.seller != u.id, "不能给自己的商品报价")
            p.quotes.remove(u.id)
            p.quotes[u.id] = Quote(u.id, fmt(v), r.s("number"), now())
            remind(p.seller, "报价", "${u.nick} 对您的商品「${p.title}」报价 ${fmt(v)} 元")
            ok("报价成功")
        }
        "clearQuotedPrice" -> {
            val u = me(r)
            need(product(r.s("pid")).quotes.remove(u.id) != null, "您还没有报价")
            ok("已取消报价")
        }
        "myattList" -> {
            val u = me(r, "info")
            page(r, products.values.filter { it.quotes.containsKey(u.id) }.reversed(), "info") {
                prod(r, it, u.id).apply { put("bided", it.quotes[u.id]!!.price) }
            }
        }
        "okTransaction" -> {
            val u = me(r)
            val p = product(r.s("pid"))
            need(p.seller == u.id, "只能与自己商品的报价人成交")
            val q = p.quotes[r.s("uid")] ?: fail("该用户没有报价")
            need(deals.values.none { it.pid == p.id && it.buyer == q.uid && it.bClr != 2 }, "已与该用户发起过交易")
            val d = Deal(orderNo(), p.id, p.title, p.imgs.firstOrNull(), u.id, q.uid, q.price, now())
            deals[d.no] = d
            remind(q.uid, "交易", "${u.nick} 接受了您对「${p.title}」的报价，订单号 ${d.no}")
            ok("交易已发起")
        }
        "myDealList" -> {
            val u = me(r, "alist")
            val sold = r.s("my") == "1"
            page(r, deals.values.filter { if (sold) it.seller == u.id else it.buyer == u.id }.reversed(), "alist") { deal(r, it) }
        }
        "completeDeal", "cancelDeal" -> {
            val u = me(r)
            val d = deals[r.s("order_no")] ?: fail("订单不存在")
            need(d.buyer == r.s("uid") && d.seller == r.s("sellerid") && (u.id == d.buyer || u.id == d.seller), "订单不存在")
            need(d.sOk != 2 && d.sClr != 2, "交易已结束")
            val buyer = u.id == d.buyer
            val done = name == "completeDeal"
            need((if (done) (if (buyer) d.bOk else d.sOk) else (if (buyer) d.bClr else d.sClr)) == 0, "已提交，等待对方确认")
            if (done) {
                if (buyer) d.bOk = 1 else d.sOk = 1
                if (d.bOk == 1 && d.sOk == 1) {
                    d.bOk = 2
                    d.sOk = 2
                }
            } else {
                if (buyer) d.bClr = 1 else d.sClr = 1
                if (d.bClr == 1 && d.sClr == 1) {
                    d.bClr = 2
                    d.sClr = 2
                }
            }
            remind(if (buyer) d.seller else d.buyer, "交易", "${u.nick} ${if (done) "确认完成" else "申请取消"}交易，订单号 ${d.no}")
            ok(if (done) "已确认完成" else "已申请取消")
        }
        "setAttentionProduct" -> toggle(followP, me(r).id to product(r.s("pid")).id)
        "setAttentionUser" -> {
            val u = me(r)
            val s = users[r.s("sid")] ?: fail("用户不存在")
            need(s.id != u.id, "不能关注自己")
            toggle(followU, u.id to s.id)
        }
        "getAttentionProduct" -> {
            val u = me(r, "data")
            page(r, followP.entries.filter { it.key.first == u.id && products.containsKey(it.key.second) }.reversed()) {
                prod(r, products[it.key.second]!!, u.id).apply { put("up_time", it.value) }
            }
        }
        "getAttentionUser" -> {
            val u = me(r, "data")
            page(r, followU.entries.filter { it.key.first == u.id }.reversed()) {
                user(users[it.key.second]!!, u.id).apply { put("reg_time", it.value) }
            }
        }
        "newSearchGoods" -> {
            val kw = r.s("keyWord")
            val v = viewer(r)
            if (kw.isNotEmpty() && r.page() == 1) {
                hot[kw] = (hot[kw] ?: 0) + 1
                if (v != null) history.getOrPut(v) { mutableListOf() }.run { remove(kw); add(0, kw) }
            }
            page(r, products.values.filter { it.title.contains(kw, true) || it.desc.contains(kw, true) }.reversed()) { prod(r, it, v) }
        }
        "newSearchUser" -> {
            val v = viewer(r)
            page(r, users.values.filter { it.nick.contains(r.s("keyWord"), true) }) { user(it, v) }
        }
        "getHotSearch" -> ok("", hot.entries.sortedByDescending { it.value }.take(10).map { m("keywords" to it.key) })
        "getHistorySearch" -> ok("", viewer(r)?.let { history[it] }.orEmpty().take(10).map { m("keywords" to it) })
        "delSearch" -> {
            history.remove(me(r).id)
            ok("已清空")
        }
        "msglist" -> {
            val u = me(r, "data")
            val convs = msgs.filter { it.from == u.id || it.to == u.id }.groupBy { if (it.from == u.id) it.to else it.from }.values
            page(r, convs.sortedByDescending { msgs.indexOf(it.last()) }) { list ->
                chat(list.last(), u.id).apply { put("count", list.count { it.to == u.id && !it.read }) }
            }
        }
        "chatlist" -> {
            val u = me(r)
            val o = users[r.s("tid")] ?: fail("用户不存在")
            val list = msgs.filter { (it.from == u.id && it.to == o.id) || (it.from == o.id && it.to == u.id) }
            list.forEach { if (it.to == u.id) it.read = true }
            val info = m("fuid" to o.id, "fname" to o.nick, "fpic" to "", "mypic" to "", "newtime" to (list.lastOrNull()?.time ?: ""))
            ok("", m("info" to info, "msg_list" to list.map { chat(it, u.id) }))
        }
        "sendMsg" -> {
            val u = me(r)
            val content = r.s("content")
            need(content.isNotEmpty(), "请输入内容")
            val to = when (r.s("gp")) {
                "0" -> followU.keys.filter { it.second == u.id }.map { it.first }
                "1" -> deals.values.filter { it.seller == u.id }.map { it.buyer } +
                        products.values.filter { it.seller == u.id }.flatMap { it.quotes.keys }
                else -> fail("请选择接收人")
            }.distinct()
            mails += Msg(next(), u.id, "", content, now())
            to.forEach { say(u.id, it, content) }
            ok("已发送给 ${to.size} 人")
        }
        "mysms" -> {
            val u = me(r, "slist")
            page(r, reminds.filter { it.uid == u.id }.reversed(), "slist") { x ->
                m("sid" to x.id, "uid" to x.uid, "type" to x.type, "status" to x.status, "content" to x.content, "time" to x.time, "delmark" to "0")
            }
        }
        "dealMsg" -> {
            val u = me(r)
            val x = reminds.firstOrNull { it.id == r.s("sid") && it.uid == u.id } ?: fail("消息不存在")
            when (r.s("ac")) {
                "read" -> x.status = 1
                "del" -> reminds.remove(x)
                else -> fail("参数错误")
            }
            ok()
        }
        "bannerlist" -> page(r, data.banners) { b -> m("id" to b["id"], "imgSrc" to url(r, "Banner/${b["id"]}.png"), "href" to b["href"]) }
        "getToolList" -> ok("", m("gongju" to data.tools, "gonggao" to data.notices))
        "getToolInfo" -> ok("", (data.tools + data.notices).firstOrNull { it["id"] == r.s("id") } ?: fail("内容不存在"))
        "getProvinceList" -> page(r, data.regions, size = 1000) { m("province_id" to it.id, "province_name" to it.name) }
        "getCityList" -> page(r, data.regions.firstOrNull { it.id == r.s("provinceid") }?.sub.orEmpty(), size = 1000) {
            m("city_id" to it.id, "city_name" to it.name, "province_id" to r.s("provinceid"))
        }
        "getAreaList" -> page(r, data.regions.flatMap { it.sub.orEmpty() }.firstOrNull { it.id == r.s("cityid") }?.sub.orEmpty(), size = 1000) {
            m("area_id" to it.id, "area_name" to it.name, "city_id" to r.s("cityid"))
        }
        "getAddressList" -> {
            val u = me(r, "data")
            page(r, addresses.filter { it["userid"] == u.id }) { it }
        }
        "newAddress", "editAddress" -> {
            val u = me(r)
            need(r.s("truename").isNotEmpty() && r.s("mobile").isNotEmpty() && r.s("address").isNotEmpty(), "请填写完整的收货信息")
            val p = data.regions.firstOrNull { it.id == r.s("province_id") }
            val c = p?.sub?.firstOrNull { it.id == r.s("city_id") }
            val a = c?.sub?.firstOrNull { it.id == r.s("area_id") } ?: fail("请选择地区")
            val bean = if (name == "newAddress") m("id" to next(), "userid" to u.id).also { addresses += it }
            else addresses.firstOrNull { it["id"] == r.s("id") && it["userid"] == u.id } ?: fail("地址不存在")
            val def = if (r.s("default") == "1") 1 else 0
            if (def == 1) addresses.filter { it["userid"] == u.id }.forEach { it["default"] = 0 }
            bean.putAll(
                m(
                    "truename" to r.s("truename"), "mobile" to r.s("mobile"), "phone" to r.s("phone"),
                    "province_id" to p.id, "province_name" to p.name, "city_id" to c.id, "city_name" to c.name,
                    "area_id" to a.id, "area_name" to a.name, "address" to r.s("address"), "default" to def
                )
            )
            ok("保存成功")
        }
        "invest_wx" -> {
            val u = me(r)
            val o = order(u.id, "微信", amount(r.s("money")) ?: fail("请输入充值金额"))
            // The appid and partnerid are fixed strings, prepayid is made from the order number,
            // and sign is only the upper-case hex of that number's String.hashCode. Real WeChat
            // Pay works differently: it issues the prepayid from its unified-order call and
            // computes the app-payment sign over these parameters with the merchant's API key.
            val pay = m(
                "appid" to "wx_stub_app", "partnerid" to "stub_partner", "prepayid" to "wx" + o.no,
                "noncestr" to UUID.randomUUID().toString().replace("-", ""),
                "timestamp" to (System.currentTimeMillis() / 1000).toString(), "sign" to Integer.toHexString(o.no.hashCode()).uppercase()
            )
            m("code" to 200, "msg" to "下单成功", "info" to pay)
        }
        "invest_ali" -> {
            val u = me(r)
            aliPay(order(u.id, "支付宝", amount(r.s("money")) ?: fail("请输入充值金额")), "账户充值")
        }
        "dpayment" -> {
            val u = me(r)
            val d = deals[r.s("order_no")]?.takeIf { it.buyer == u.id } ?: fail("订单不存在")
            need(d.status == 0, "订单已支付")
            need(addresses.any { it["id"] == r.s("adid") && it["userid"] == u.id }, "请选择收货地址")
            aliPay(order(u.id, "支付宝", BigDecimal(d.price), d.no), d.pname)
        }
        "userRecharge" -> {
            val u = me(r, "data")
            page(r, orders.values.filter { it.uid == u.id && it.deal == null }.reversed()) { o ->
                m(
                    "order_no" to o.no, "title" to "账户充值", "money" to fmt(o.money), "paytype" to o.pay, "pay_type" to o.pay,
                    "status" to "未支付", "create_time" to o.time,
                    "update_time" to o.time, "time" to o.time
                )
            }
        }
        "userApplyTx" -> {
            val u = me(r)
            val v = amount(r.s("money")) ?: fail("请输入正确的提现金额")
            need(r.s("account").isNotEmpty() && r.s("name").isNotEmpty(), "请输入收款账号和姓名")
            need(v <= u.balance, "余额不足")
            u.balance -= v
            u.frozen += v
            val no = orderNo()
            cashouts += Record(u.id, no, fmt(v), "提现到 " + r.s("account"), r.s("remark"), now(), "审核中")
            records += Record(u.id, no, "-" + fmt(v), "提现申请", r.s("remark"), now())
            ok("申请成功")
        }
        "userCashout" -> {
            val u = me(r, "data")
            page(r, cashouts.filter { it.uid == u.id }.reversed()) { rec(it) }
        }
        "deallist" -> {
            val u = me(r, "data")
            page(r, records.filter { it.uid == u.id }.reversed()) { rec(it) }
        }
        "feedback" -> {
            val u = me(r)
            need(r.s("content").isNotEmpty(), "请输入反馈内容")
            feedbacks += Feedback(next(), u.id, u.nick, r.s("content"), now())
            ok("提交成功")
        }
        "feedbacklist" -> page(r, feedbacks.reversed()) { f ->
            m(
                "id" to f.id, "uid" to f.uid, "name" to f.name, "content" to f.content, "update_time" to f.time,
                "fkdata" to f.replies.mapIndexed { i, c ->
                    m("sid" to "${f.id}-$i", "uid" to f.uid, "lyid" to f.id, "type" to "reply", "status" to "1", "delmark" to "0", "content" to c)
                }
            )
        }
        "actionReport" -> {
            val u = me(r)
            need(r.s("content").isNotEmpty(), "请输入举报内容")
            reports += m("uid" to u.id, "target" to r.s("pid"), "content" to r.s("content"), "time" to now())
            ok("举报成功")
        }
        "idCardCheck" -> {
            val u = me(r)
            val f = r.files.firstOrNull { it.bytes.isNotEmpty() } ?: fail("请上传图片")
            val side = when {
                f.file!!.contains("back", true) -> "back"
                f.file.contains("front", true) -> "front"
                u.lastSide == "front" -> "back"
                else -> "front"
            }
            u.lastSide = side
            val key = "Iden/${next()}.jpg".also { files[it] = f.bytes }
            ok("上传成功", m("side" to side, "type" to if (side == "front") 1 else 2, "image_url" to url(r, key)))
        }
        "realName" -> {
            val u = me(r)
            need(r.s("front_img").isNotEmpty() && r.s("back_img").isNotEmpty(), "请上传身份证正反面")
            need(r.s("true_name").isNotEmpty() && r.s("id_card_number").isNotEmpty(), "请填写姓名和身份证号")
            val keys = listOf("true_name", "gender", "birthday", "race", "id_card_number", "address", "issued_by", "valid_date")
            u.iden = m(*keys.map { it to r.s(it) }.toTypedArray(), "name" to r.s("true_name"), "side" to "front", "type" to 1,
                "image_url" to r.s("front_img"), "back_image_url" to r.s("back_img"))
            ok("提交成功")
        }
        "getRealNameInfo" -> me(r).iden?.let { ok("", it) } ?: fail("未实名认证")
        else -> fail("未知接口 $name")
    }
}

/** Runs the stand-in alone: [httpPort] [wsPort] [data file]. */
fun main(args: Array<String>) {
    val data = File(args.getOrNull(2) ?: "stubs/server/data.json")
    StubServer(args.getOrNull(0)?.toInt() ?: 18686, args.getOrNull(1)?.toInt() ?: 18687, data).start()
    Thread.currentThread().join()
}
