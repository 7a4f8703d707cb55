package com.ixvabex.billing

import android.view.View
import android.widget.TextView
import android.widget.Toast
import unnamed.BaseAppActivity
import unnamed.ProUnlockManager

/**
 * The buy screen: the offer while pro is not bought, thanks once it is. Its layout, views and
 * texts are the app's BillingResourceIds.
 */
class BuyAppActivity : BaseAppActivity<ProUnlockManager>() {
    override fun initContent() {
        setContentView(app.activityBuyId)
    }

    override fun setupViews() {
        findViewById<TextView>(app.buyButtonTextId).setText(app.buyProVersionId)
        findViewById<View>(app.buyButtonId).setOnClickListener { app.launchPurchase(this) }
    }

    /**
     * Shows the offer or the thanks, whichever the purchase state calls for.
     */
    override fun refreshAppName() {
        val pro = app.isProPurchased
        findViewById<View>(app.buyViewId).visibility = if (pro) View.GONE else View.VISIBLE
        findViewById<View>(app.thanksViewId).visibility = if (pro) View.VISIBLE else View.GONE
        setTitle(if (pro) app.billingThanksTitleId else app.billingBuyProVersionId)
        findViewById<TextView>(app.noDiscountViewId).text = billingService.price
    }

    override fun onError(error: String) {
        Toast.makeText(this, error, Toast.LENGTH_LONG).show()
    }
}
