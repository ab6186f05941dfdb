// Stand-in for the download library (not served here): real downloads over OkHttp on a fixed thread pool.
package download

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.downloader.Status
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import okhttp3.OkHttpClient

object DownloadHelper {
	private var logging = false
	private var maxConcurrent = 3
	internal val downloads = ConcurrentHashMap<Int, DownloadRequest>()
	internal val client = OkHttpClient()
	internal val main = Handler(Looper.getMainLooper())
	// Made on the first start, so setMaxConcurrentDownloads called before then sets its size.
	internal val pool by lazy { Executors.newFixedThreadPool(maxConcurrent) }

	@Suppress("UNUSED_PARAMETER")
	fun init(context: Context, config: DownloadConfig) {
		logging = config.logging
	}

	fun setMaxConcurrentDownloads(n: Int) {
		maxConcurrent = n
	}

	fun getStatus(downloadId: Int) = downloads[downloadId]?.status ?: Status.UNKNOWN

	fun request(url: String, dirPath: String, fileName: String) = DownloadRequest.Builder(url, dirPath, fileName)

	fun pause(downloadId: Int) {
		downloads[downloadId]?.pause()
	}

	fun resume(downloadId: Int) {
		downloads[downloadId]?.resume()
	}

	fun cancel(downloadId: Int) {
		downloads[downloadId]?.cancel()
	}

	internal fun log(message: String, error: Boolean = false) {
		if (logging) {
			if (error) Log.e("DownloadHelper", message) else Log.d("DownloadHelper", message)
		}
	}
}
