/*
 * Static helpers for the activities: action bar setup, colour lookup, resource ids found by name
 * at run time, menu visibility, and intents that share the app or open a link. Each by-name lookup
 * goes through getId, which searches the running app's own package.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.TypedValue;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.material.navigation.NavigationView;

/**
 * View and resource helpers shared by the activities.
 */
public final class ViewUtils {
    /**
     * Shows the action bar's Up button; the activities handle it as Back.
     */
    public static void setupActivity(AppCompatActivity activity) {
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    public static int resolveColor(Context context, int colorId) {
        return ContextCompat.getColor(context, colorId);
    }

    public static int getThemeColor(Context context, int attr) {
        TypedValue value = new TypedValue();
        // With resolveRefs true, references are followed to the final value, whose raw data is
        // returned as the int.
        context.getTheme().resolveAttribute(attr, value, true);
        return value.data;
    }

    public static int getViewId(Context context, String name) {
        return getId(context, name, "id");
    }

    public static int getStringId(Context context, String name) {
        return getId(context, name, "string");
    }

    public static int getColorId(Context context, String name) {
        return getId(context, name, "color");
    }

    public static int getLayoutId(Context context, String name) {
        return getId(context, name, "layout");
    }

    public static int getMenuId(Context context, String name) {
        return getId(context, name, "menu");
    }

    private static int getId(Context context, String name, String type) {
        // getIdentifier gives 0 when no resource of that name and type exists, so callers get 0
        // instead of an exception.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static void setMenuItemVisible(NavigationView navigationView, int id, boolean visible) {
        MenuItem item = navigationView.getMenu().findItem(id);
        // A menu without this id leaves nothing to change.
        if (item != null) {
            item.setVisible(visible);
        }
    }

    public static void shareApp(Activity activity, String appName, String version) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, appName);
        // The link is built from the package name, so it names whichever package is running.
        intent.putExtra(Intent.EXTRA_TEXT, appName + " " + version
                + " https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        // The chooser, titled with the app name, lets the user pick the app to share with.
        activity.startActivity(Intent.createChooser(intent, appName));
    }

    public static void openUrl(Activity activity, String url) {
        // The system picks the app that views the parsed address.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
