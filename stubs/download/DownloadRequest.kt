// Stand-in for the download library (not served here): one download, written to dirPath/fileName through fileName.temp.
package download

import com.downloader.Progress
import com.downloader.Status
import downloader.DownloadError
import downloader.DownloadListener
import downloadutils.DownloadUtils
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InterruptedIOException
import java.net.SocketException
import java.net.UnknownHostException
import okhttp3.Call
import okhttp3.Request

class DownloadRequest private constructor(val url: String, val dirPath: String, val fileName: String, val tag: Any?) {
	class Builder internal constructor(private val url: String, private val dirPath: String, private val fileName: String) {
		private var tag: Any? = null
		fun setTag(tag: Any) = apply { this.tag = tag }
		fun build() = DownloadRequest(url, dirPath, fileName, tag)
	}

	val id = DownloadUtils.generateId(url, dirPath, fileName)
	@Volatile
	var status = Status.UNKNOWN
		private set
	private val temp = File(dirPath, "$fileName.temp")
	private var onStart: (() -> Unit)? = null
	private var onPause: (() -> Unit)? = null
	private var onCancel: (() -> Unit)? = null
	private var onProgress: ((Progress) -> Unit)? = null
	private var listener: DownloadListener? = null
	// Raised at every change of state: a transfer begun under an older number stops without a word.
	private var run = 0
	private var call: Call? = null

	fun setOnStartOrResumeListener(listener: () -> Unit) = apply { onStart = listener }
	fun setOnPauseListener(listener: () -> Unit) = apply { onPause = listener }
	fun setOnCancelListener(listener: () -> Unit) = apply { onCancel = listener }
	fun setOnProgressListener(listener: (Progress) -> Unit) = apply { onProgress = listener }

	/** Queues the download and returns its id; a download kept under the same id is dropped quietly. */
	fun start(listener: DownloadListener): Int {
		this.listener = listener
		DownloadHelper.downloads.put(id, this)?.move(Status.CANCELLED, Status.QUEUED, Status.RUNNING)
		queue(Status.UNKNOWN)
		return id
	}

	internal fun pause() {
		move(Status.PAUSED, Status.QUEUED, Status.RUNNING) ?: return
		DownloadHelper.log("$id paused")
		post { onPause?.invoke() }
	}

	internal fun resume() = queue(Status.PAUSED)

	internal fun cancel() {
		move(Status.CANCELLED, Status.QUEUED, Status.RUNNING, Status.PAUSED) ?: return
		temp.delete()
		DownloadHelper.log("$id cancelled")
		end { onCancel?.invoke() }
	}

	/** Goes to state [to] if in one of [from], stopping a transfer under way; returns the new run number, or null. */
	private fun move(to: Status, vararg from: Status): Int? = synchronized(this) {
		if (status !in from) return null
		status = to
		call?.cancel()
		++run
	}

	private fun queue(from: Status) {
		move(Status.QUEUED, from) ?: return
		DownloadHelper.pool.execute { transfer() }
	}

	private fun transfer() {
		val run = move(Status.RUNNING, Status.QUEUED) ?: return
		post { onStart?.invoke() }
		try {
			File(dirPath).mkdirs()
			var done = temp.length()
			DownloadHelper.log("$id running from byte $done")
			val request = Request.Builder().url(url)
			if (done > 0) request.header("Range", "bytes=$done-")
			val call = DownloadHelper.client.newCall(request.build())
			synchronized(this) {
				if (run != this.run) return
				this.call = call
			}
			call.execute().use { response ->
				if (!response.isSuccessful) return fail(run, DownloadError("HTTP ${response.code} for $url", response.code))
				// Only 206 continues the bytes on disk; any other success sends the whole file again.
				if (response.code != 206) done = 0
				val body = response.body!!
				val total = if (body.contentLength() < 0) 0 else done + body.contentLength()
				val out = synchronized(this) {
					if (run != this.run) return
					FileOutputStream(temp, done > 0)
				}
				out.use {
					val input = body.byteStream()
					val buffer = ByteArray(8192)
					var shownAt = 0L
					var quarter = -1L
					while (true) {
						val n = input.read(buffer)
						synchronized(this) {
							if (run != this.run) return
							if (n > 0) out.write(buffer, 0, n)
						}
						if (n > 0) done += n
						val now = System.currentTimeMillis()
						if (n < 0 || now - shownAt >= 250) {
							shownAt = now
							val progress = Progress(done, if (total > 0) total else if (n < 0) done else 0)
							post { onProgress?.invoke(progress) }
						}
						if (total > 0 && done * 4 / total > quarter) {
							quarter = done * 4 / total
							DownloadHelper.log("$id at ${quarter * 25}%: $done of $total bytes")
						}
						if (n < 0) break
					}
				}
				synchronized(this) {
					if (run != this.run) return
					if (!temp.renameTo(File(dirPath, fileName))) throw IOException("Cannot rename $temp to $fileName")
					status = Status.COMPLETED
				}
				DownloadHelper.log("$id completed: $done bytes")
				end { listener?.onComplete() }
			}
		} catch (e: Exception) {
			val network = e is SocketException || e is UnknownHostException || e is InterruptedIOException
			fail(run, DownloadError("$e", 0, network))
		}
	}

	private fun fail(run: Int, error: DownloadError) {
		synchronized(this) {
			if (run != this.run) return
			status = Status.FAILED
			temp.delete()
		}
		DownloadHelper.log("$id failed: $error", true)
		end { listener?.onError(error) }
	}

	private fun post(action: () -> Unit) {
		DownloadHelper.main.post { action() }
	}

	/** Delivers the last call, then forgets the download, so its listeners are let go. */
	private fun end(action: () -> Unit) = post {
		action()
		DownloadHelper.downloads.remove(id, this)
	}
}
