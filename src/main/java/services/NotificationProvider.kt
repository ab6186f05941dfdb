package services

import android.content.Context
import androidx.core.app.NotificationManagerCompat

/**
 * Provides the notification manager for a context.
 */
class NotificationProvider {
    /**
     * Obtained on each call for the given context; this class holds no state.
     */
    fun getNotificationManager(context: Context): NotificationManagerCompat {
        return NotificationManagerCompat.from(context)
    }
}
