// Stand-in for the download library (not served here): its settings.
package download

class DownloadConfig private constructor(val logging: Boolean) {
	class Builder {
		private var logging = false
		fun setLogging(logging: Boolean) = apply { this.logging = logging }
		fun build() = DownloadConfig(logging)
	}

	companion object {
		@JvmStatic
		fun builder() = Builder()
	}
}
