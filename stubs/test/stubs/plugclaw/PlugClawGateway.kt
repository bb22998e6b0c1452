// Stand-in for: the PlugClaw (OpenClaw) agent gateway that runs on the device, behind its UI port: the web chat's
// page and its WebSocket (/ws), on this machine's loopback (okhttp's MockWebServer). The stand-in device
// (stubs.elvilio.DevicePlugClaw) carries the connections the phone forwards to the device's port here.
// Its messages are the ones the app's own client speaks and reads (app.ui.actions.WebChatGatewayClient and
// app.camera.GatewaySocketListener), no more: the app sends {"auth","peer"}, its commands {"requestId","channel"}
// (gui:user_pause, gui:user_resume, gui:cancel) and its relay responses {"requestId","channel","args":[data]}
// (desktop:dialog-result, desktop:file-read-chunk, desktop:file-read-result); the gateway sends its state as an
// object of the fields the app keeps (gatewayRunning, loggedIn, userCredit, taskRunning/taskPaused/taskUuid/
// taskAction) and relays the desktop's requests in the app's relay form (desktop:dialog-open, desktop:file-read).
// Those names were inferred from the app's side; no file gives the real gateway's protocol.
// It checks the API key of each socket's auth: the right key gets the state, a wrong one loggedIn false.
// A pause, resume or cancel changes the task it reports; every message it received is kept.
package stubs.plugclaw

import java.io.ByteArrayOutputStream
import java.util.Collections
import java.util.concurrent.CopyOnWriteArrayList
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.json.JSONArray
import org.json.JSONObject

class PlugClawGateway(@Volatile var apiKey: String) : AutoCloseable {
    private val server = MockWebServer()
    /** The page requests (path and query) and every WebSocket message received, in order. */
    val pages: MutableList<String> = Collections.synchronizedList(ArrayList())
    val received: MutableList<JSONObject> = Collections.synchronizedList(ArrayList())
    /** The bytes of each file read so far, by relay id, and the failed reads' errors. */
    val files = HashMap<String, ByteArrayOutputStream>()
    val readErrors: MutableList<String> = Collections.synchronizedList(ArrayList())
    /** The credit the user has left, as the gateway reports it. */
    @Volatile var credit = "100"
    /** The agent's current task: its uuid and action while there is one; paused by the user. */
    @Volatile var taskUuid: String? = null
    @Volatile var taskAction: String? = null
    @Volatile var taskPaused = false
    private val sockets = CopyOnWriteArrayList<WebSocket>()
    private val authorized = CopyOnWriteArrayList<WebSocket>()

    val port: Int get() = server.port

    init {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val path = request.path ?: "/"
                if (path.startsWith("/ws")) return MockResponse().withWebSocketUpgrade(listener)
                pages.add(path)
                return MockResponse().setHeader("Content-Type", "text/html")
                    .setBody("<html><head><title>PlugClaw</title></head><body>PlugClaw</body></html>")
            }
        }
        server.start(java.net.InetAddress.getLoopbackAddress(), 0)
    }

    private val listener = object : WebSocketListener() {
        override fun onOpen(webSocket: WebSocket, response: Response) {
            sockets.add(webSocket)
        }

        override fun onMessage(webSocket: WebSocket, text: String) {
            val message = JSONObject(text)
            received.add(message)
            if (message.has("auth")) {
                if (message.optString("auth") == apiKey) {
                    // A socket that logs in again (a client's auth resent on its socket) counts once.
                    authorized.addIfAbsent(webSocket)
                    webSocket.send(state().toString())
                } else {
                    webSocket.send(JSONObject().put("gatewayRunning", true).put("loggedIn", false).toString())
                }
                return
            }
            if (webSocket !in authorized) return
            val data = message.optJSONArray("args")?.optJSONObject(0)
            when (message.optString("channel")) {
                "gui:user_pause" -> taskPaused = true
                "gui:user_resume" -> taskPaused = false
                "gui:cancel" -> {
                    taskUuid = null
                    taskAction = null
                    taskPaused = false
                }
                "desktop:file-read-chunk" -> synchronized(files) {
                    files.getOrPut(data!!.getString("relayId")) { ByteArrayOutputStream() }
                        .write(java.util.Base64.getDecoder().decode(data.getString("data")))
                }
                "desktop:file-read-result" -> readErrors.add(data!!.optString("error"))
                else -> return
            }
            if (message.optString("channel").startsWith("gui:")) broadcast(task())
        }

        /** The client closes its socket: the gateway answers the close, as a WebSocket server does. */
        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            webSocket.close(code, null)
        }

        override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
            sockets.remove(webSocket)
            authorized.remove(webSocket)
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            sockets.remove(webSocket)
            authorized.remove(webSocket)
        }
    }

    private fun task(): JSONObject = JSONObject().put("taskRunning", taskUuid != null).put("taskPaused", taskPaused)
        .put("taskUuid", taskUuid ?: JSONObject.NULL).put("taskAction", taskAction ?: JSONObject.NULL)

    private fun state(): JSONObject = task().put("gatewayRunning", true).put("loggedIn", true).put("userCredit", credit)

    private fun broadcast(message: JSONObject) {
        for (socket in authorized) socket.send(message.toString())
    }

    /** The agent starts a task. */
    fun startTask(uuid: String, action: String) {
        taskUuid = uuid
        taskAction = action
        taskPaused = false
        broadcast(task())
    }

    /** The device's own user pauses the agent's task (on the device's screen): every client is told. */
    fun pauseTask() {
        taskPaused = true
        broadcast(task())
    }

    /** The user's credit changed. */
    fun updateCredit(value: String) {
        credit = value
        broadcast(JSONObject().put("userCredit", value))
    }

    /** The desktop asks the phone for the bytes of the file it picked under [token]. */
    fun askFileRead(relayId: String, token: String) {
        broadcast(relay("desktop:file-read", JSONObject().put("relayId", relayId).put("token", token)))
    }

    /** The desktop opens a file dialog, which the phone answers with the files the user picks. */
    fun askDialog(relayId: String, multiSelections: Boolean) {
        broadcast(relay("desktop:dialog-open", JSONObject().put("relayId", relayId).put("multiSelections", multiSelections)))
    }

    private fun relay(channel: String, data: JSONObject): JSONObject = JSONObject()
        .put("requestId", java.util.UUID.randomUUID().toString()).put("channel", channel).put("args", JSONArray().put(data))

    /** The channels of the commands received (gui:*), in order. */
    fun commands(): List<String> = synchronized(received) {
        received.map { it.optString("channel") }.filter { it.startsWith("gui:") }
    }

    /** Drops every open socket at once, as a restarting gateway does (close code 1012, service restart). */
    fun dropConnections() {
        for (socket in sockets) socket.close(1012, "restart")
        sockets.clear()
        authorized.clear()
    }

    /** Open sockets that passed the key check. */
    fun connected(): Int = authorized.size

    override fun close() {
        try {
            server.shutdown()
        } catch (e: java.io.IOException) {
            // A socket closed just before keeps its close timer (okhttp's daemon threads) a while: left to run out.
        }
    }
}
