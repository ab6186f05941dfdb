/*
 * Sets up process-wide services at app start: the download helper with logging and at most seven
 * concurrent downloads, a download notification channel on Android O and later, the GDPR dialog,
 * the Dagger component and Joda-Time, and only then calls the platform's onCreate.
 */
package com.beltalin.blackviewer

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.os.Build
import app.di.AppComponent
import app.di.AppModule
import app.di.DaggerAppComponent
import com.michaelflisar.gdprdialog.GDPR
import download.DownloadConfig
import download.DownloadHelper
import net.danlew.android.joda.JodaTimeAndroid

@SuppressWarnings("UnusedDeclaration")
class BlackVueApplication : Application() {

    /**
     * Built in onCreate, so reading it before onCreate has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var applicationComponent: AppComponent

    override fun onCreate() {
        DownloadHelper.init(
            applicationContext,
            DownloadConfig.builder()
                .setLogging(true)
                .build()

        )
        DownloadHelper.setMaxConcurrentDownloads(7)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channelName = getString(R.string.notification_channel_download_name)
            val channelDescription =
                getString(R.string.notification_channel_download_description)

            // Creating a channel with an existing id on every launch does not duplicate it;
            // Android keeps the channel and only updates its name and description.
            val downloadChannel = NotificationChannel(
                "DOWNLOAD_CHANNEL",
                channelName,
                NotificationManager.IMPORTANCE_DEFAULT
            )
            downloadChannel.description = channelDescription
            getSystemService(NotificationManager::class.java)
                .createNotificationChannel(downloadChannel)
        }

        GDPR.getInstance().init(this)
        applicationComponent = DaggerAppComponent.builder()
            .appModule(AppModule(this))
            .build()
        JodaTimeAndroid.init(this)
        super.onCreate()
    }
}
