// Stand-in for an MJPEG live-view widget: shows the JPEG parts of a multipart/x-mixed-replace stream.
package mjpeg

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.AttributeSet
import android.util.Log
import android.widget.ImageView
import java.io.BufferedInputStream
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import kotlin.concurrent.thread

class MjpegView(context: Context, attrs: AttributeSet?) : ImageView(context, attrs) {
    private var url: String? = null
    @Volatile
    private var reader: Thread? = null
    @Volatile
    private var connection: HttpURLConnection? = null

    fun setUrl(url: String?) {
        this.url = url
    }

    fun setBitmap(bitmap: Bitmap) = setImageBitmap(bitmap)

    fun setAdjustHeight(adjust: Boolean) {
        adjustViewBounds = adjust
    }

    fun setAdjustWidth(adjust: Boolean) {
        adjustViewBounds = adjust
    }

    // 1 fits the width, 2 the height: FIT_CENTER fits whichever side binds, adjustViewBounds sizes the rest.
    fun setMode(mode: Int) {
        scaleType = if (mode == 1 || mode == 2) ScaleType.FIT_CENTER else ScaleType.CENTER_INSIDE
    }

    fun startStream() {
        stopStream()
        val u = url ?: return
        // Started only once it is the reader, which the thread checks first.
        val next = thread(start = false, name = "mjpeg") { read(u) }
        reader = next
        next.start()
    }

    fun stopStream() {
        reader = null
        connection?.disconnect()
        connection = null
    }

    private fun read(u: String) {
        val me = Thread.currentThread()
        var conn: HttpURLConnection? = null
        try {
            conn = URL(u).openConnection() as HttpURLConnection
            conn.connectTimeout = 5000
            connection = conn
            if (reader !== me) return
            val input = DataInputStream(BufferedInputStream(conn.inputStream))
            while (reader === me) {
                val jpg = nextPart(input) ?: break
                val bitmap = BitmapFactory.decodeByteArray(jpg, 0, jpg.size) ?: continue
                post { if (reader === me) setImageBitmap(bitmap) }
            }
        } catch (e: IOException) {
            if (reader === me) Log.e(TAG, "Live stream $u failed", e)
        } finally {
            conn?.disconnect()
        }
    }

    // Skips to the next part's headers and returns its body: Content-Length bytes, else up to the JPEG end FFD9.
    private fun nextPart(input: DataInputStream): ByteArray? {
        var length = -1
        var inHeaders = false
        while (true) {
            val line = readLine(input) ?: return null
            if (line.isEmpty()) {
                if (inHeaders) break else continue
            }
            inHeaders = true
            if (line.startsWith("content-length:", true)) length = line.substringAfter(':').trim().toInt()
        }
        if (length >= 0) return ByteArray(length).also { input.readFully(it) }
        val out = ByteArrayOutputStream()
        var prev = 0
        while (true) {
            val b = input.read()
            if (b < 0) return null
            out.write(b)
            if (prev == 0xFF && b == 0xD9) return out.toByteArray()
            prev = b
        }
    }

    private fun readLine(input: InputStream): String? {
        val line = StringBuilder()
        while (true) {
            val b = input.read()
            if (b < 0) return null
            if (b == '\n'.code) return line.toString().trimEnd('\r')
            line.append(b.toChar())
        }
    }

    companion object {
        private const val TAG = "MjpegView"
    }
}
