/*
 * Shows the workout log as a list that reloads on a background thread. refreshLogView shows the
 * progress bar, hides the list, swaps the visible sort action and hands loadLog to AsyncTask.
 * loadLog reads entries from a new Feedback in the order stored in settings and builds the
 * LogRowAdaptor. It then hides the progress bar on the UI thread and, after 100 ms, shows the list
 * with the new adapter. The first load starts from onCreateOptionsMenu, and the sort and clear
 * actions reload the list the same way.
 */
package com.ixvabex.intervalroundtimer;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.HashMap;

import kotlin.jvm.functions.Function0;
import androidx.appcompat.app.AlertDialog;
import unnamed.BaseAppActivity;
import unnamed.Feedback;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import unnamed.LogEntry;
import unnamed.LogRowAdaptor;
import unnamed.TimerApp;
import kotlin.Unit;

public final class LogActivity extends BaseAppActivity<TimerApp> {
    /**
     * Set by loadLog and read through getLogAdapter, which throws while the field is still null.
     */
    public LogRowAdaptor logAdapter;
    /**
     * Set by loadLog and used by the clear action through getLogger, which throws if no load has
     * run yet.
     */
    public Feedback logger;

    @Override
    public void initContent() {
        this.setContentView(R.layout.activity_log);
    }

    // Runs off the UI thread; the list is shown after a short delay.
    public final void loadLog() {
        logger = new Feedback(this);
        // The sort order is read from the app settings on each load, so a load after a sort action
        // uses the new direction.
        boolean ascending = this.getApp().getSettings().getLogAscending();

        ArrayList<LogEntry> entries = logger.getEntries(ascending);
        logAdapter = new LogRowAdaptor(this, entries);
        // Views may only be changed on the UI thread, so hiding the progress bar is posted there
        // instead of done in this background call.
        this.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                ProgressBar progressBar = (ProgressBar) LogActivity.this.findCachedView(R.id.progressBar);
                progressBar.setVisibility(View.GONE);
            }
        });

        // Function object handed to postDelayed; invoke shows the list and returns Unit.
        class ShowLogListAction extends Lambda<Unit> implements Function0<Unit> {
            ShowLogListAction() {
                super(0);
            }

            @Override
            public Unit invoke() {
                showLogList();
                return Unit.INSTANCE;
            }

            public final void showLogList() {
                ((ListView) LogActivity.this.findCachedView(R.id.logListView))
                        .setVisibility(View.VISIBLE);
                ((ListView) LogActivity.this.findCachedView(R.id.logListView))
                        .setAdapter(LogActivity.getLogAdapter(LogActivity.this));
                // setAdapter puts in the newly built adapter in place of the old list contents,
                // and notifyDataSetChanged then asks the list to redraw from it.
                LogActivity.getLogAdapter(LogActivity.this)
                        .notifyDataSetChanged();
            }
        }

        this.postDelayed(new ShowLogListAction(), 100L);
    }

    public final void refreshLogView() {
        ProgressBar progressBar = (ProgressBar) this.findCachedView(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);
        ListView logListView = (ListView) this.findCachedView(R.id.logListView);
        logListView.setVisibility(View.GONE);
        // Exactly one of the two sort actions is visible, the one that turns the order around.
        if (!this.getApp().getSettings().getLogAscending()) {
            // With ascending false, the sort-down action is shown, and tapping it sets ascending
            // to true. The next refresh then shows sort-up instead, whose tap sets ascending back
            // to false.
            this.showMenuItem(R.id.action_sort_down);
            this.hideMenuItem(R.id.action_sort_up);
        } else {
            this.showMenuItem(R.id.action_sort_up);
            this.hideMenuItem(R.id.action_sort_down);
        }

        AsyncTask.execute(new Runnable() {
            @Override
            public final void run() {
                LogActivity.this.loadLog();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.menu_log, menu);
        boolean result = super.onCreateOptionsMenu(menu);
        // The first load starts here, after the menu is inflated, so the sort items exist when
        // refreshLogView shows or hides them.
        this.refreshLogView();
        return result;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            this.finish();
            this.overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
        }

        if (item.getItemId() == R.id.action_sort_up) {
            this.getApp().getSettings().setLogAscending(false);
            this.refreshLogView();
        }

        if (item.getItemId() == R.id.action_sort_down) {
            this.getApp().getSettings().setLogAscending(true);
            this.refreshLogView();
        }

        if (item.getItemId() == R.id.action_clear_log) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, this.getThemeManager().getActiveThemeText());
            builder.setTitle(R.string.delete_all);
            builder.setMessage(R.string.delete_all_prompt);
            builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int which) {
                    // Clears the stored log, then loads again so the list shows the emptied
                    // result. getLogger throws if no load has yet set the logger.
                    LogActivity.getLogger(LogActivity.this).clear();
                    LogActivity.this.loadLog();
                }
            });
            // The cancel button uses the shared listener that does nothing, so the dialog simply
            // closes.
            builder.setNegativeButton(android.R.string.cancel, NoOpClickListener.instance);
            builder.show();
        }

        // Every item, handled here or not, is still passed to super, and super's return value is
        // returned.
        return super.onOptionsItemSelected(item);
    }

    public HashMap viewCache;

    // Looks up views by id once and caches them.
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        HashMap cache = this.viewCache;
        View view = (View) cache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            cache.put(id, view);
        }
        return view;
    }

    public static final LogRowAdaptor getLogAdapter(LogActivity activity) {
        LogRowAdaptor adapter = activity.logAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("logRowAdaptor");
            // This line is never reached, because the call above always throws; it only ends the
            // branch.
            throw null;
        }
        return adapter;
    }

    public static final Feedback getLogger(LogActivity activity) {
        Feedback feedback = activity.logger;
        if (feedback == null) {
            Intrinsics.throwUninitializedPropertyAccessException("logger");
            throw null;
        }
        return feedback;
    }
}
