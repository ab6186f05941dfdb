// Stand-in for the download library (not served here): bytes written so far and expected in all (0 if unknown).
package com.downloader

class Progress(val currentBytes: Long, val totalBytes: Long)
