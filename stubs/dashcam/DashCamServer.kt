// Stand-in for the dash cam device: an HTTP server on 127.0.0.1 answering from a sample folder.
package dashcam

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class DashCamServer(private val folder: File, private val port: Int = 80) {
    private var server: HttpServer? = null
    private var executor: ExecutorService? = null
    @Volatile
    private var running = false

    fun start() {
        val s = HttpServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0)
        executor = Executors.newCachedThreadPool().also { s.executor = it }
        s.createContext("/") { ex ->
            try {
                handle(ex)
            } catch (e: Exception) {
                // The client went away (or stop() interrupted a live stream).
            } finally {
                ex.close()
            }
        }
        running = true
        s.start()
        server = s
    }

    fun stop() {
        running = false
        server?.stop(0)
        executor?.shutdownNow()
        server = null
    }

    private fun handle(ex: HttpExchange) {
        val path = ex.requestURI.path
        val name = path.substringAfterLast('/')
        when {
            path == "/" -> send(ex, "text/html", "<html><body><h1>BlackVue</h1></body></html>".toByteArray())
            path == "/blackvue_vod.cgi" -> {
                val files = File(folder, "Record").listFiles { f -> f.name.endsWith(".mp4") }.orEmpty()
                val lines = listOf("v:1.00") + files.sortedBy { it.name }.map { "n:/Record/${it.name},s:${it.length()}" }
                send(ex, "text/plain", lines.joinToString("\r\n").toByteArray())
            }
            path == "/Config/version.bin" -> sendFile(ex, File(folder, "Config/version.bin"), "application/octet-stream")
            path == "/Record/$name" && name.isNotEmpty() && !name.startsWith(".") ->
                sendFile(ex, File(folder, "Record/$name"), if (name.endsWith(".thm")) "image/jpeg" else "video/mp4")
            path == "/blackvue_live.cgi" -> live(ex)
            else -> ex.sendResponseHeaders(404, -1)
        }
    }

    private fun send(ex: HttpExchange, type: String, body: ByteArray, code: Int = 200) {
        ex.responseHeaders.set("Content-Type", type)
        ex.sendResponseHeaders(code, if (body.isEmpty()) -1 else body.size.toLong())
        ex.responseBody.write(body)
    }

    private fun sendFile(ex: HttpExchange, file: File, type: String) {
        if (!file.isFile) return ex.sendResponseHeaders(404, -1)
        val bytes = file.readBytes()
        val range = ex.requestHeaders.getFirst("Range")?.let { Regex("bytes=(\\d+)-").find(it) }
            ?: return send(ex, type, bytes)
        val from = range.groupValues[1].toLong()
        if (from >= bytes.size) {
            ex.responseHeaders.set("Content-Range", "bytes */${bytes.size}")
            return ex.sendResponseHeaders(416, -1)
        }
        ex.responseHeaders.set("Content-Range", "bytes $from-${bytes.size - 1}/${bytes.size}")
        send(ex, type, bytes.copyOfRange(from.toInt(), bytes.size), 206)
    }

    // Sends the Live/<direction>*.jpg frames in turn, one every 100 ms, until the client disconnects.
    private fun live(ex: HttpExchange) {
        val direction = Regex("direction=([FR])").find(ex.requestURI.query ?: "")?.groupValues?.get(1)
        val frames = File(folder, "Live").listFiles { f ->
            direction != null && f.name.startsWith(direction) && f.name.endsWith(".jpg")
        }.orEmpty().sortedBy { it.name }
        if (frames.isEmpty()) return ex.sendResponseHeaders(404, -1)
        val boundary = "frame"
        ex.responseHeaders.set("Content-Type", "multipart/x-mixed-replace; boundary=$boundary")
        ex.sendResponseHeaders(200, 0)
        val out = ex.responseBody
        var i = 0
        while (running) {
            val jpg = frames[i++ % frames.size].readBytes()
            out.write("--$boundary\r\nContent-Type: image/jpeg\r\nContent-Length: ${jpg.size}\r\n\r\n".toByteArray())
            out.write(jpg)
            out.write("\r\n".toByteArray())
            out.flush()
            Thread.sleep(100)
        }
    }
}
