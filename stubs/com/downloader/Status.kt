// Stand-in for the download library (not served here): the states of a download.
package com.downloader

enum class Status { QUEUED, RUNNING, PAUSED, COMPLETED, CANCELLED, FAILED, UNKNOWN }
