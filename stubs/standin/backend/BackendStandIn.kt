// Stand-in for the app's backend (its server is not to be had here): a small HTTP server on
// 127.0.0.1 with only the calls the app makes. /app/* is the app host ({code, message, data}),
// /data/* the solar-term data host ({msg, result}). Answers come from the request and the
// stand-in's own data.
package standin.backend

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.SecureRandom
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

class BackendStandIn(port: Int = DEFAULT_PORT) {

    /** The release the update check is told about. */
    data class Release(val versionId: String, val versionBody: String, val downloadUrl: String, val mustUpdate: Boolean, val status: Int = 1)

    private val gson = Gson()
    private val random = SecureRandom()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)

    /** The last code sent to each phone. */
    val smsCodes = ConcurrentHashMap<String, String>()
    val tokens: MutableSet<String> = ConcurrentHashMap.newKeySet()
    val feedbacks: MutableList<JsonObject> = java.util.Collections.synchronizedList(ArrayList())

    @Volatile
    var release = Release("1.0.0", "首个版本", "http://127.0.0.1:$port/download/app.apk", false)

    init {
        route("/app/sms") { form -> sendSms(form) }
        route("/app/token") { _ -> issueToken() }
        route("/app/login") { form -> login(form) }
        route("/app/feedback") { _, body -> feedback(body) }
        route("/app/config") { _, body -> config(body) }
        route("/data/solar_terms") { query -> solarTerms(query) }
        route("/data/solar_term") { query -> solarTerm(query) }
        server.createContext("/web/") { exchange -> exchange.use { page(it) } }
    }

    fun start(): BackendStandIn = apply { server.start() }

    fun stop() = server.stop(0)

    private fun sendSms(form: Map<String, String>): Map<String, Any?> {
        val phone = form["phone"].orEmpty()
        if (!phone.matches(Regex("^1[3-9]\\d{9}$"))) return answer(400, "手机号码格式错误", null)
        val code = (1000 + random.nextInt(9000)).toString()
        smsCodes[phone] = code
        println("[backend stand-in] SMS code for $phone: $code")
        return answer(200, "发送成功", phone.substring(0, 3) + "****" + phone.substring(7))
    }

    private fun issueToken(): Map<String, Any?> {
        val token = UUID.randomUUID().toString()
        tokens += token
        return answer(200, "成功", mapOf("token" to token))
    }

    private fun login(form: Map<String, String>): Map<String, Any?> {
        val phone = form["phone"].orEmpty()
        val sent = smsCodes[phone] ?: return answer(400, "请先获取验证码", null)
        if (sent != form["code"]) return answer(400, "验证码错误", null)
        smsCodes.remove(phone)
        val token = form["token"]?.takeIf { it in tokens } ?: UUID.randomUUID().toString().also { tokens += it }
        return answer(200, "登录成功", mapOf("token" to token))
    }

    private fun feedback(body: JsonObject): Map<String, Any?> {
        val content = body.get("content")?.takeUnless { it.isJsonNull }?.asString.orEmpty()
        val contact = body.get("contactInformation")?.takeUnless { it.isJsonNull }?.asString.orEmpty()
        if (content.isBlank() || contact.isBlank()) return answer(400, "反馈内容或联系方式不能为空", null)
        feedbacks += body
        return answer(200, "成功", "第${feedbacks.size}条反馈已提交，感谢您的反馈")
    }

    private fun config(body: JsonObject): Map<String, Any?> {
        val key = body.get("configKey")?.takeUnless { it.isJsonNull }?.asString
        if (key != "version_message_info") return answer(404, "没有该配置", null)
        val r = release
        val value = gson.toJson(mapOf("versionId" to r.versionId, "versionBody" to r.versionBody, "downloadUrl" to r.downloadUrl, "mustUpdate" to r.mustUpdate))
        return answer(200, "成功", mapOf("configKey" to key, "configValue" to value, "status" to r.status))
    }

    private fun solarTerms(query: Map<String, String>): Map<String, Any?> {
        if (query["appkey"].isNullOrEmpty()) return mapOf("msg" to "appkey不能为空", "result" to null)
        return mapOf("msg" to "ok", "result" to mapOf("list" to SolarTermData.list(java.time.Year.now().value)))
    }

    private fun solarTerm(query: Map<String, String>): Map<String, Any?> {
        if (query["appkey"].isNullOrEmpty()) return mapOf("msg" to "appkey不能为空", "result" to null)
        val detail = query["jieqiid"]?.toIntOrNull()?.let { SolarTermData.detail(java.time.Year.now().value, it) }
            ?: return mapOf("msg" to "节气不存在", "result" to null)
        return mapOf("msg" to "ok", "result" to detail)
    }

    /** The agreement pages the app shows by key. */
    private fun page(exchange: HttpExchange) {
        val key = exchange.requestURI.path.removePrefix("/web/")
        val title = pages[key]
        val html = if (title == null) "<html><body>页面不存在</body></html>"
        else "<html><head><meta charset=\"utf-8\"><title>$title</title></head><body><h3>$title</h3>" +
            "<p>本页是${title}的内容。使用本应用即表示您已阅读并同意本${title}。</p></body></html>"
        val bytes = html.toByteArray()
        exchange.responseHeaders.add("Content-Type", "text/html; charset=utf-8")
        exchange.sendResponseHeaders(if (title == null) 404 else 200, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    private val pages = mapOf("privacy_agreement" to "隐私政策", "user_agreement" to "用户协议")

    private fun answer(code: Int, message: String, data: Any?) = mapOf("code" to code, "message" to message, "data" to data)

    private fun route(path: String, handler: (Map<String, String>) -> Map<String, Any?>) = route(path) { params, _ -> handler(params) }

    /** Query and form fields are both handed over as params; a JSON body as body. */
    private fun route(path: String, handler: (Map<String, String>, JsonObject) -> Map<String, Any?>) {
        server.createContext(path) { exchange ->
            exchange.use {
                val text = it.requestBody.readBytes().toString(Charsets.UTF_8)
                val isJson = it.requestHeaders.getFirst("Content-Type").orEmpty().contains("json")
                val params = parse(it.requestURI.rawQuery) + if (isJson) emptyMap() else parse(text)
                val body = if (isJson && text.isNotBlank()) gson.fromJson(text, JsonObject::class.java) else JsonObject()
                reply(it, gson.toJson(handler(params, body)))
            }
        }
    }

    private fun parse(encoded: String?): Map<String, String> = encoded.orEmpty().split('&').filter { '=' in it }
        .associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8") }

    private fun reply(exchange: HttpExchange, json: String) {
        val bytes = json.toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    companion object {
        const val DEFAULT_PORT = 8866

        @JvmStatic
        fun main(args: Array<String>) {
            BackendStandIn(args.firstOrNull()?.toInt() ?: DEFAULT_PORT).start()
            println("[backend stand-in] listening on 127.0.0.1:${args.firstOrNull() ?: DEFAULT_PORT}")
        }
    }
}
