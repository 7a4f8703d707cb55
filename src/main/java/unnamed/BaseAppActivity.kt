package unnamed

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.PorterDuff
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.Menu
import android.view.MenuItem

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.ixvabex.billing.BuyAppActivity

/**
 * Abstract base class for app activities
 */
@SuppressLint("Registered")
abstract class BaseAppActivity<A : ProUnlockManager> : AppCompatActivity(), BillingListener {
    /**
     * Application instance
     */
    lateinit var app: A

    /**
     * Theme manager
     */
    lateinit var themeManager: ThemeManager

    /**
     * Currently active theme
     */
    private lateinit var currentTheme: String

    /**
     * Billing service for in-app purchase processing
     */
    lateinit var billingService: BillingService

    /**
     * Application rater
     */
    private lateinit var appRater: AppRater

    /**
     * Toolbar instance
     */
    lateinit var appToolbar: Toolbar

    /**
     * Store menu reference for menu object
     */
    var menu: Menu? = null

    /**
     * Ids of menu items whose icons are left untinted
     */
    val menuItemIds: MutableList<Int> = mutableListOf()

    /**
     * Handler used to run a local task delayed
     */
    var handler: Handler = Handler()

    /**
     * Hides menu item with the given id.
     *
     * @param id menu item id
     * @return menu item instance
     */
    fun hideMenuItem(id: Int): MenuItem? = menu?.findItem(id)?.apply { isVisible = false }

    /**
     * Shows menu item with the given id
     *
     * @param id menu item id
     * @return menu item instance
     */
    fun showMenuItem(id: Int): MenuItem? {
        return menu?.findItem(id)?.apply {
            isVisible = true
        }
    }

    /**
     * Used to start child activity
     *
     * @param clazz clazz of the activity
     */
    fun openActivity(clazz: Class<*>) {
        val intent = Intent(this, clazz)
        startActivity(intent)
    }

    /**
     * Shows the app rater
     */
    fun showAppRater() {
        appRater.show(this)
    }

    /**
     * Called when theme is changed
     */
    open fun onThemeChanged() {
    }

    /**
     * Runs a function with the handler after a delay
     *
     * @param r function to run
     * @param delay the time in milliseconds to wait
     */
    fun postDelayed(r: () -> Unit, delay: Long) {
        handler.postDelayed({
            r()
        }, delay)
    }

    /**
     * Initializes content view
     */
    abstract fun initContent()

    /**
     * Initializes views
     */
    open fun setupViews() {
    }

    /**
     * Sets the given activity window flag
     *
     * @param activity activity instance
     * @param flag new flag
     * @param on true to enable flag, false otherwise
     */
    fun setWindowFlag(activity: Activity, flag: Int, on: Boolean) {
        val window = activity.window
        val layoutParams = window.attributes

        // Example: flags 0b0110 with flag 0b0010 turned off gives 0b0100; every other bit is left
        // as it was.
        if (on)
            layoutParams.flags = layoutParams.flags or flag
        else
            layoutParams.flags = layoutParams.flags and flag.inv()
        // Assigning the attributes back is what applies the changed flags to the window.
        window.attributes = layoutParams
    }

    /**
     * Refreshes the name of an app and other app related stuffs
     */
    open fun refreshAppName() {
    }

    /**
     * Shows a buy prompt if the activity is eligible.
     */
    fun showBuyPrompt() {
        // shouldShowRater may show the rater itself; when it does, the buy prompt is skipped so
        // only one prompt appears.
        if (shouldShowRater()) {
            return
        }
        if (app.isProPurchased) {
            return
        }
        if (app.conversionService.shouldPromptPurchase()) {
            // The buy screen opens only after the 500 ms delay, the price load and the prompt
            // callback have all completed.
            postDelayed(
                {
                    billingService.loadPrices {
                        app.conversionService.prompt {
                            openActivity(BuyAppActivity::class.java)
                        }
                    }
                }, 500
            )
        }
    }

    /**
     * Returns true if the activity showed the app rater
     */
    fun shouldShowRater(): Boolean = appRater.showIfNeeded(this, themeManager.getActiveThemeText())

    /**
     * Called when an in-app item changed.
     *
     * @param itemId id of the changed item.
     */
    override fun onItemStatusChanged(itemId: String, allItemsReplicated: Boolean, isRestore: Boolean) {
        refreshAppName()
    }

    /**
     * Called when the billing service reports an error.
     * @param error the error message.
     */
    override fun onError(error: String) {
    }

    /**
     * Initializes app activity.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The application object must implement AppContext; otherwise this cast throws and no
        // other field below gets set.
        app = (application as AppContext<A>).getApp()
        themeManager = app.themeManager
        // Remembered so onResume can tell whether the active theme changed while this activity was
        // in the background.
        currentTheme = themeManager.getActiveTheme()
        // The theme must be set before initContent inflates any views, or they pick up the old
        // theme's attributes.
        setTheme(themeManager.getActiveThemeBackground())
        billingService = app.billingService
        appRater = app.appRater
        initContent()
        // Looked up only after initContent, because the toolbar exists only once the content view
        // is in place.
        appToolbar = findViewById(app.toolbarId)
        setSupportActionBar(appToolbar)
        ViewUtils.setupActivity(this)
        // Paired with removeListener in onDestroy, so the service holds this activity only while
        // it is alive.
        billingService.addListener(this)
        // Runs last, so subclasses can rely on app, the toolbar and billingService being set.
        setupViews()
    }

    /**
     * Colors menu items before they are refreshed.
     */
    @SuppressLint("ObsoleteSdkInt")
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Kept so hideMenuItem and showMenuItem work; until this runs they return null.
        this.menu = menu
        val size = menu.size()
        for (i in 0 until size) {
            val menuItem = menu.getItem(i)
            // Items listed in menuItemIds keep their original icon color.
            if (menuItemIds.contains(menuItem.itemId)) {
                continue
            }
            menu.getItem(i).icon?.let { drawable ->
                drawable.mutate()
                // BlendModeColorFilter needs API 29; older devices get the equivalent PorterDuff
                // filter.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    drawable.colorFilter = BlendModeColorFilter(
                        ViewUtils.resolveColor(
                            this,
                            app.themeHeaderTextId
                        ), BlendMode.SRC_ATOP
                    )
                } else {
                    @Suppress("DEPRECATION")
                    drawable.setColorFilter(
                        ViewUtils.resolveColor(
                            this,
                            app.themeHeaderTextId
                        ), PorterDuff.Mode.SRC_ATOP
                    )
                }
            }
        }
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Invoked when the activity is about be destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        billingService.removeListener(this)
    }

    /**
     * Handles the home button of the action bar
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            true
        } else {
            // Returning false lets subclasses or fragments handle the other items.
            false
        }

    /**
     * Gets triggered when this activity is about to be visible to the user.
     * Recreates the activity if the theme changed and tints the navigation icon.
     */
    override fun onResume() {
        super.onResume()
        val theme = themeManager.getActiveTheme()
        // Re-create activity to invalidate theme
        if (theme != currentTheme) {
            recreate()
            onThemeChanged()
            currentTheme = theme
        }
        // Make back button in the action bar has the same color as other texts
        findViewById<Toolbar>(app.toolbarId).navigationIcon?.apply {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                colorFilter = BlendModeColorFilter(
                    ViewUtils.resolveColor(
                        this@BaseAppActivity,
                        app.themeHeaderTextId
                    ), BlendMode.SRC_ATOP
                )
            } else {
                @Suppress("DEPRECATION")
                setColorFilter(
                    ViewUtils.resolveColor(
                        this@BaseAppActivity,
                        app.themeHeaderTextId
                    ), PorterDuff.Mode.SRC_ATOP
                )
            }
        }
        refreshAppName()
    }

    /**
     * Refreshes the app name when the billing service reports an item.
     */
    override fun onConsumed(item: String) {
        refreshAppName()
    }
}
