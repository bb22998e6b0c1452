/*
 * Runs the app as a foreground service. Each start command sets up the notification channel on API
 * 26 and later, then builds a low-priority notification that opens ClientAppMainActivity when
 * tapped. It promotes the service with notification id 1 and returns START_STICKY, so the system
 * may recreate the service after killing it. If any step throws, the service stops itself and
 * returns START_NOT_STICKY. onDestroy removes the notification, and binding is refused by
 * returning null.
 */
package com.fennetix.elvilio.client.app

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.IBinder
import android.util.Log
import app.auth.NotificationWebHelper
import androidx.core.app.NotificationCompat

class ForegroundService : Service() {

    private fun createNotificationChannel2() {
        // Notification channels exist only from API 26; older versions use the priority set on the
        // builder instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                NotificationWebHelper.doNothing()
                val channel = NotificationWebHelper.createDefaultChannel(getString(2131951678))
                channel.setDescription(getString(2131951677))
                NotificationWebHelper.hideBadge(channel)
                NotificationWebHelper.removeSound(channel)
                val notificationManager = getSystemService<NotificationManager>(NotificationManager::class.java)
                // This runs on every start command; for a channel id that already exists, the
                // system keeps most of the settings it had before.
                notificationManager.createNotificationChannel(channel)
                Log.i("TAG", "Notification channel created successfully")
            } catch (e: Exception) {
                Log.e("TAG", "Failed to create notification channel: ${e.message}")
            }
        }
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            stopForeground(STOP_FOREGROUND_REMOVE)
            Log.i("TAG", "ForegroundService stopped successfully")
        } catch (e: Exception) {
            Log.e("TAG", "Error stopping ForegroundService: ${e.message}")
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        try {
            createNotificationChannel2()
            val intent2 = Intent(this, ClientAppMainActivity::class.java)
            // FLAG_IMMUTABLE is required for PendingIntents when targeting API 31 and later, and
            // FLAG_UPDATE_CURRENT refreshes the extras of a matching PendingIntent that already
            // exists.
            val contentIntent = PendingIntent.getActivity(
                this,
                0,
                intent2,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            // On API 26 and later, this id must name an existing channel, or the notification is
            // not shown.
            val builder = NotificationCompat.Builder(this, "com.fennetix.elvilio.client")
            builder.setContentTitle(getString(2131951664))
            builder.setContentText(getString(2131951679))
            builder.setSmallIcon(2131231049)
            builder.setContentIntent(contentIntent)
            builder.setPriority(0)
            builder.setCategory("service")
            val notification: Notification = builder.build()
            // Id 1 is reused on every start, so repeated commands replace the same notification
            // instead of adding new ones.
            startForeground(1, notification)
            Log.i("TAG", "ForegroundService started successfully")
            return START_STICKY
        } catch (e: Exception) {
            Log.e("TAG", "Failed to start ForegroundService: ${e.message}")
            stopSelf()
            return START_NOT_STICKY
        }
    }

    companion object
}
