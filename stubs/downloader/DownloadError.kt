// Stand-in for the download library (not served here): why a download failed.
package downloader

/** responseCode is the HTTP code of a refused request, 0 if none came; isConnectionError marks a network failure. */
class DownloadError(val message: String, val responseCode: Int = 0, val isConnectionError: Boolean = false) {
	override fun toString() = message
}
