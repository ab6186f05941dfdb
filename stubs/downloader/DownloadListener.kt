// Stand-in for the download library (not served here): told, on the main thread, how a download ended.
package downloader

interface DownloadListener {
	fun onComplete()
	fun onError(error: DownloadError)
}
