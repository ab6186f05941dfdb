// Stand-in for the download library (not served here): ids of downloads.
package downloadutils

object DownloadUtils {
	/** The same url, directory and file name always give the same id. */
	fun generateId(url: String, dirPath: String, fileName: String) = listOf(url, dirPath, fileName).hashCode()
}
