package unnamed

import android.app.Application

/**
 * The application object. It holds the app and sets it going once the application is created.
 */
open class AppContext<A : ProUnlockManager>(private val app: A) : Application() {
    fun getApp(): A = app

    override fun onCreate() {
        super.onCreate()
        app.init(this)
    }
}
