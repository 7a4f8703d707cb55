/*
 * Foreground service that keeps the shared App.timer running and shows its progress in an ongoing
 * notification with a custom layout. The start action builds that notification, with play/pause,
 * skip and close buttons that send broadcasts and a tap that opens SplashActivity. It then enters
 * the foreground, registers the service as a TimerListener and restarts the timer. The listener
 * callbacks write text into the shared remoteViews and repost the notification under the same id.
 * The stop action detaches from the timer, stops it, clears App.timer and ends the service. A null
 * intent or a null action also ends the service.
 */
package com.ixvabex.intervalroundtimer.services

import android.annotation.TargetApi
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Build
import android.os.IBinder
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import com.ixvabex.intervalroundtimer.R
import com.ixvabex.intervalroundtimer.SplashActivity
import unnamed.TimerApp as App
import unnamed.IntervalTimer
import unnamed.TimerListener

class IrtForegroundService : Service(), TimerListener {

    /**
     * Assigned in the start branch before the service registers as a listener, which is what lets
     * the callbacks below dereference it with !!.
     */
    private var remoteViews: RemoteViews? = null
    private var notification: Notification? = null

    /**
     * Called on every start from API 26 up. Creating a channel again with the same id and values
     * has no effect, so repeated starts do not add channels.
     */
    @TargetApi(26)
    private fun ensureNotificationChannel(): String {
        val channelId = "irt_foreground_service"
        val name = "Interval Timer"
        val importance = NotificationManager.IMPORTANCE_LOW
        val mChannel = NotificationChannel(channelId, name, importance)
        mChannel.lightColor = Color.WHITE
        mChannel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
        val mNotificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        mNotificationManager.createNotificationChannel(mChannel)
        return channelId
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent != null && intent.getAction() != null) {
            if (intent.getAction() == "com.nkdroid.alertdialog.action.startforeground") {
                // A launcher-style intent, so tapping the notification brings the app forward
                // through its entry activity.
                val notificationIntent = Intent(this, SplashActivity::class.java)
                notificationIntent.setAction(Intent.ACTION_MAIN)
                notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER)
                notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                val pendingIntent = PendingIntent.getActivity(applicationContext, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT)
                remoteViews = RemoteViews(packageName, R.layout.notification)
                // Each button gets its own receiver class and an "action" extra naming what the
                // press should do.
                var playButtonIntent = Intent(this, NotificationPlayButtonHandler::class.java)
                playButtonIntent.putExtra("action", "togglePause")
                var playButtonPendingIntent = PendingIntent.getBroadcast(this, 0, playButtonIntent, 0)
                remoteViews!!.setOnClickPendingIntent(R.id.notification_button_play, playButtonPendingIntent)
                var skipButtonIntent = Intent(this, NotificationSkipButtonHandler::class.java)
                skipButtonIntent.putExtra("action", "skip")
                var skipButtonPendingIntent = PendingIntent.getBroadcast(this, 0, skipButtonIntent, 0)
                remoteViews!!.setOnClickPendingIntent(R.id.notification_button_skip, skipButtonPendingIntent)
                var closeButtonIntent = Intent(this, NotificationCloseButtonHandler::class.java)
                closeButtonIntent.putExtra("action", "close")
                var closeButtonPendingIntent = PendingIntent.getBroadcast(this, 0, closeButtonIntent, 0)
                remoteViews!!.setOnClickPendingIntent(R.id.notification_button_close, closeButtonPendingIntent)
                // The launcher icon is scaled to 128 by 128 pixels before it is used as the large
                // icon.
                val icon = BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher)
                var channelId = ""
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    channelId = ensureNotificationChannel()
                }
                val notificationBuilder = NotificationCompat.Builder(this, channelId)
                notificationBuilder.setContentTitle("Tabata")
                        .setContentText("Interval Round Timer")
                        .setContentInfo("00:10")
                        .setSmallIcon(R.drawable.ic_logo_accent)
                        .setLargeIcon(Bitmap.createScaledBitmap(icon, 128, 128, false))
                        .setCustomContentView(remoteViews)
                        .setContentIntent(pendingIntent)
                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                        .setOngoing(true)
                notification = notificationBuilder.build()
                // Notification id 101 is the same one postNotification uses, so later updates
                // replace this notification instead of adding new ones.
                startForeground(101, notification)
                // The listener is added before restart, so the service is registered before the
                // timer starts running again. A null App.timer fails here.
                App.timer!!.addListener(this)
                App.timer!!.restart()
            } else if (intent.getAction() == "com.nkdroid.alertdialog.action.stopforeground") {
                // App.timer is cleared after stopping, so a later start action needs a new timer
                // assigned first, because the start branch dereferences it with !!.
                val timer = App.timer
                if (timer != null) {
                    timer.removeListener(this)
                    timer.stopTimer()
                    App.timer = null
                }

                stopForeground(true)
                stopSelf()
            }
        } else {
            // With START_STICKY the system may restart a killed service with a null intent. That
            // case, and an intent with no action, shuts the service down.
            stopForeground(true)
            stopSelf()
        }
        return Service.START_STICKY
    }

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    private fun postNotification() {
        val mNotificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Reposts the same Notification object under id 101, which replaces the one already shown.
        mNotificationManager.notify(101, notification)
    }

    /**
     * Ticks are ignored, so the notification only changes on progress, step and finish events.
     */
    override fun onTick(elapsed: Long) {}

    override fun onProgress(step: Int, seconds: Long) {
        // The seconds are multiplied by 1000 because formatCountdown is given milliseconds.
        remoteViews!!.setTextViewText(R.id.notification_text_artist, IntervalTimer.companion.formatCountdown(seconds * 1000))
        postNotification()
    }

    override fun onFinished() {
        // The finished text goes into the same view the countdown used, replacing the last
        // countdown shown.
        remoteViews!!.setTextViewText(R.id.notification_text_artist, getString(R.string.finished))
        postNotification()
    }

    override fun onStepChanged(step: Int, title: String, duration: Long) {
        // Only the step title is shown; the step index and duration are not used here.
        remoteViews!!.setTextViewText(R.id.notification_text_title, title)
        postNotification()
    }
}
