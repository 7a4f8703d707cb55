package com.ixvabex.intervalroundtimer.services

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import unnamed.TimerApp

/**
 * The notification's play button: pauses the running workout timer, or starts it again.
 */
class NotificationPlayButtonHandler : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val timer = TimerApp.timer ?: return
        if (timer.isRunning) timer.pause() else timer.start()
    }
}

/**
 * The notification's skip button: moves the workout timer on to its next step.
 */
class NotificationSkipButtonHandler : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        TimerApp.timer?.skip()
    }
}

/**
 * The notification's close button: stops the service and resets the timer, as the workout
 * screen's stop-service button does.
 */
class NotificationCloseButtonHandler : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val timer = TimerApp.timer
        val stopIntent = Intent(context, IrtForegroundService::class.java)
        stopIntent.action = "com.nkdroid.alertdialog.action.stopforeground"
        context.startService(stopIntent)
        timer?.reset()
    }
}
