package unnamed

import android.annotation.SuppressLint
import android.view.Menu
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout

import com.google.android.material.navigation.NavigationView

/**
 *Abstract base class for activity with the drawer view
 *
 * @param versionName App version name
 * @param T [ProUnlockManager] implementation
 */
abstract class DrawerAppActivity<T : ProUnlockManager>(val versionName: String) :
    BaseAppActivity<T>(),
    NavigationView.OnNavigationItemSelectedListener {

    /**
     * Navigation view instance
     */
    lateinit var navigationView: NavigationView

    /**
     * Drawer instance
     */
    lateinit var drawer: DrawerLayout

    /**
     * App version text view
     */
    lateinit var versionTextView: TextView

    /**
     * App name text view
     */
    lateinit var appNameTextView: TextView


    /**
     * Setups all elements of the drawer, include it's toggle.
     */
    @SuppressLint("SetTextI18n")
    override fun setupViews() {
        // setupViews runs after initContent in onCreate, so the drawer and navigation view are
        // already inflated here.
        navigationView = findViewById(app.navigationViewId)
        drawer = findViewById(app.drawerId)
        val toggle = ActionBarDrawerToggle(
            this,
            drawer,
            appToolbar,
            app.drawerOpenId,
            app.drawerCloseId
        )
        // syncState makes the toolbar indicator match the drawer's current open or closed state.
        drawer.setDrawerListener(toggle)
        toggle.syncState()
        navigationView.setNavigationItemSelectedListener(this)
        // A view that is not a TextView fails this cast at startup.
        versionTextView = navigationView.getHeaderView(0).findViewById<View>(app.versionTextViewId) as TextView
        appNameTextView = navigationView.getHeaderView(0).findViewById<View>(app.appNameTextViewId) as TextView
        versionTextView.text = versionName
        // Runs last, so the prompt starts only after the drawer is fully set up.
        showBuyPrompt()
    }

    /**
     * Refreshes the name of an app depend on its current mode.
     */
    @SuppressLint("SetTextI18n")
    override fun refreshAppName() {
        // The name gets the pro or free suffix, and the buy item stays visible only while pro is
        // not purchased.
        if (app.isProPurchased) {
            appNameTextView.text =
                getString(app.appNameId) + " " + getString(app.appProId)
        } else {
            appNameTextView.text =
                getString(app.appNameId) + " " + getString(app.appFreeId)
        }
        ViewUtils.setMenuItemVisible(navigationView, app.actionBuyProId, !app.isProPurchased)
    }

    /**
     * Gets called when the back-button is pressed.
     * If the drawer is open, it gets closed instead.
     */
    override fun onBackPressed() {
        if (drawer.isDrawerOpen(GravityCompat.START))
            drawer.closeDrawer(GravityCompat.START)
        else
            super.onBackPressed()
    }

    /**
     * Initiliazes the menu for actions.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflated before the base call, so the base class can tint the new items.
        menuInflater.inflate(app.getMenuMainId(), menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onResume() {
        super.onResume()
        // Prices are loaded again on resume while none are known and pro is not purchased. The
        // empty callback only triggers the load.
        if (billingService.price.isEmpty() && !app.isProPurchased) {
            billingService.loadPrices {}
        }
    }
}
