/*
 * Robolectric tests of the about screen, the buy screen, the rate prompt and the buy prompt. Each
 * test drives screens through TestApp and checks the activities, dialogs and toasts they produce
 * through Robolectric shadows. The launch helper starts the main screen as a fresh launch would.
 * The rater tests count its calls up to the fifth, and the buy prompt test up to the third.
 */
package com.ixvabex.intervalroundtimer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.navigation.NavigationView;
import com.ixvabex.billing.BuyAppActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.BillingClient;

@RunWith(RobolectricTestRunner.class)
public class BuyAboutTest {
    @After
    public void tearDown() {
        // Resets the shared TestApp after each test, so a purchase or count made by one test does
        // not reach the next.
        TestApp.reset();
    }

    private static String message(AlertDialog dialog) {
        // AlertDialog keeps its message in the framework's android.R.id.message view.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Starts the main screen as a launch does, and lets its delayed prompt run.
     */
    private static ConfigActivity launch() {
        // Clears the record of the latest dialog, so any dialog found afterwards was opened by
        // this launch.
        ShadowDialog.reset();
        ConfigActivity main = TestApp.start(ConfigActivity.class);
        // Idles the main looper for 600 ms of simulated time, so work the launch posted within
        // that delay has run when the caller checks.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        return main;
    }

    @Test
    public void aboutEntriesShareRateBuyAndOpenLinks() {
        AboutActivity about = TestApp.start(AboutActivity.class);
        about.findViewById(R.id.shareAppButton).performClick();
        Intent chooser = shadowOf(about).getNextStartedActivity();
        // The share button starts a chooser; the send intent is the one wrapped in its
        // EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Interval Round Timer 1.9.7"));

        about.findViewById(R.id.rateAppButton).performClick();
        // Here the rate dialog opens on a first visit, without waiting for the launch count.
        assertEquals(about.getString(R.string.rta_dialog_message), message((AlertDialog) ShadowDialog.getLatestDialog()));

        about.findViewById(R.id.freepikButton).performClick();
        Intent link = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("http://www.freepik.com", link.getDataString());

        about.findViewById(R.id.buyProButton).performClick();
        assertEquals(BuyAppActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
        TestApp.buyPro();
        assertEquals(View.GONE, TestApp.start(AboutActivity.class).findViewById(R.id.buyProButton).getVisibility());
    }

    @Test
    public void buyScreenOffersReportsFailureAndThanksWhenBought() {
        BuyAppActivity buy = TestApp.start(BuyAppActivity.class);
        assertEquals(View.VISIBLE, buy.findViewById(R.id.buyView).getVisibility());
        assertEquals(View.GONE, buy.findViewById(R.id.thanksView).getVisibility());
        assertEquals("Pro version", buy.getSupportActionBar().getTitle());
        assertEquals(BillingClient.PRICE, ((TextView) buy.findViewById(R.id.noDiscountView)).getText().toString());

        // Purchases fail in the test billing client until setPurchasesGoThrough(true), so this
        // click only shows the failure toast.
        buy.findViewById(R.id.buyButton).performClick();
        assertEquals("The purchase failed.", ShadowToast.getTextOfLatestToast());
        assertEquals(false, TestApp.app().isProPurchased());

        BillingClient.setPurchasesGoThrough(true);
        buy.findViewById(R.id.buyButton).performClick();
        assertTrue(TestApp.app().isProPurchased());
        // The open screen switches to the thanks view without being restarted.
        assertEquals(View.VISIBLE, buy.findViewById(R.id.thanksView).getVisibility());
        assertEquals(View.GONE, buy.findViewById(R.id.buyView).getVisibility());
        assertEquals("Thank you", buy.getSupportActionBar().getTitle());
        // A new main screen shows the pro name in its navigation header.
        NavigationView navigation = TestApp.start(ConfigActivity.class).findViewById(R.id.navigationView);
        assertEquals("Interval Round Timer Pro",
                ((TextView) navigation.getHeaderView(0).findViewById(R.id.appNameTextView)).getText().toString());
    }

    @Test
    public void raterAsksFromFifthLaunchUntilAnswered() {
        // Launches one to four show no dialog.
        for (int i = 1; i < 5; i++) {
            launch();
            assertNull(ShadowDialog.getLatestDialog());
        }
        ConfigActivity fifth = launch();
        AlertDialog rater = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(fifth.getString(R.string.rta_dialog_message), message(rater));
        // With no answer given, the sixth launch asks again.
        launch();
        assertEquals(fifth.getString(R.string.rta_dialog_message), message((AlertDialog) ShadowDialog.getLatestDialog()));
        ConfigActivity seventh = launch();
        AlertDialog answered = (AlertDialog) ShadowDialog.getLatestDialog();
        answered.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the click queued before the started activity is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent store = shadowOf(seventh).getNextStartedActivity();
        assertEquals("market://details?id=com.ixvabex.intervalroundtimer", store.getDataString());
        // The ok answer ends the asking, so the eighth launch shows nothing.
        launch();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void raterNoAnswerEndsAsking() {
        for (int i = 1; i < 5; i++) {
            // Takes the buy screen that the buy prompt of the third launch opened.
            shadowOf(launch()).getNextStartedActivity();
        }
        ConfigActivity fifth = launch();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The negative answer starts no activity but still ends the asking.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(shadowOf(fifth).getNextStartedActivity());
        launch();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void buyPromptOpensOnThirdVisitWithTheStorePrice() {
        for (int i = 1; i < 3; i++) {
            // The first two launches start nothing; the third opens the buy screen.
            assertNull(shadowOf(launch()).getNextStartedActivity());
        }
        BuyAppActivity buy = TestApp.follow(launch(), BuyAppActivity.class);
        assertEquals(BillingClient.PRICE, ((TextView) buy.findViewById(R.id.noDiscountView)).getText().toString());
    }
}
