/*
 * Builds the about screen, where initContent inflates the layout and gives each row one action:
 * sharing the app, showing the rating prompt, opening the purchase screen, or opening a fixed
 * external store or attribution page. Every view lookup goes through findCachedView, which fills
 * viewCache on first use. refreshAppName shows or hides the purchase title and row from the app's
 * pro flag. The back key and the toolbar home button both close the screen with the same
 * left-to-right slide.
 */
package com.ixvabex.intervalroundtimer;

import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvabex.billing.BuyAppActivity;

import java.util.HashMap;

import unnamed.BaseAppActivity;
import unnamed.TimerApp;
import unnamed.ViewUtils;

public final class AboutActivity extends BaseAppActivity<TimerApp> {
    /**
     * Maps view ids to the views found by findCachedView. It stays null until the first lookup,
     * and because the map is raw, values are cast back to View on read.
     */
    public HashMap viewCache;

    @Override
    public void initContent() {
        // The layout must be set first, because every lookup below searches it. Before this call
        // findViewById finds nothing, and setOnClickListener on the null result would throw a
        // NullPointerException.
        this.setContentView(R.layout.activity_about);

        ((LinearLayout) this.findCachedView(R.id.shareAppButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                String appName = AboutActivity.this.getString(R.string.app_name);
                // The app name is read from the string resource at click time and passed to
                // ViewUtils.shareApp together with a fixed version text.
                ViewUtils.shareApp(AboutActivity.this, appName, "1.9.7");
            }
        });
        ((LinearLayout) this.findCachedView(R.id.rateAppButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                AboutActivity.this.showAppRater();
            }
        });
        ((LinearLayout) this.findCachedView(R.id.buyProButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                AboutActivity.this.openActivity(BuyAppActivity.class);
            }
        });
        ((LinearLayout) this.findCachedView(R.id.timetableAppButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // This row and the remaining ones each open a fixed external address through
                // ViewUtils.openUrl, with this activity as the context.
                ViewUtils.openUrl(AboutActivity.this, "https://play.google.com/store/apps/details?id=com.example.timetable");
            }
        });
        ((LinearLayout) this.findCachedView(R.id.todoAppButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ViewUtils.openUrl(AboutActivity.this, "https://play.google.com/store/apps/details?id=com.example.todo");
            }
        });
        ((LinearLayout) this.findCachedView(R.id.loopPlayerAppButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ViewUtils.openUrl(AboutActivity.this, "https://play.google.com/store/apps/details?id=com.example.loopplayer");
            }
        });
        ((LinearLayout) this.findCachedView(R.id.roundiconsButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ViewUtils.openUrl(AboutActivity.this, "https://www.flaticon.com/authors/roundicons");
            }
        });
        ((LinearLayout) this.findCachedView(R.id.freepikFlaticonButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ViewUtils.openUrl(AboutActivity.this, "https://www.flaticon.com/authors/freepik");
            }
        });
        ((LinearLayout) this.findCachedView(R.id.freepikButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ViewUtils.openUrl(AboutActivity.this, "http://www.freepik.com");
            }
        });
        ((LinearLayout) this.findCachedView(R.id.workTimerAppButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ViewUtils.openUrl(AboutActivity.this, "https://play.google.com/store/apps/details?id=com.example.worktimer");
            }
        });
        ((LinearLayout) this.findCachedView(R.id.factsGameAppButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ViewUtils.openUrl(AboutActivity.this, "https://play.google.com/store/apps/details?id=com.example.factsgame");
            }
        });
    }

    @Override
    public void refreshAppName() {
        // Both branches set both views, so the rows follow the current purchase state in either
        // direction. For example, they become hidden if this runs again after a purchase
        // completes.
        if (this.getApp().isProPurchased()) {
            TextView buyProTitle = (TextView) this.findCachedView(R.id.buyProTitle);
            buyProTitle.setVisibility(View.GONE);
            LinearLayout buyProButton = (LinearLayout) this.findCachedView(R.id.buyProButton);
            buyProButton.setVisibility(View.GONE);
        } else {
            TextView buyProTitle = (TextView) this.findCachedView(R.id.buyProTitle);
            buyProTitle.setVisibility(View.VISIBLE);
            LinearLayout buyProButton = (LinearLayout) this.findCachedView(R.id.buyProButton);
            buyProButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // This runs after super so the closing screen slides out to the right, reversing the
        // right-to-left slide ConfigActivity uses when it opens this screen.
        this.overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button finishes the screen with the same slide as back, and the item is
        // still passed to super afterwards.
        if (item.getItemId() == android.R.id.home) {
            this.finish();
            this.overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
        }

        return super.onOptionsItemSelected(item);
    }

    // Looks up views by id once and caches them.
    public View findCachedView(int id) {
        // The map is created on the first call, so lookups work whatever order the calls come in.
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        HashMap cache = this.viewCache;
        View view = (View) cache.get(id);
        // A missing id stores null, but get then returns null again. Such ids are therefore
        // searched anew on every call rather than served from the cache.
        if (view == null) {
            view = this.findViewById(id);
            cache.put(id, view);
        }

        return view;
    }
}
