/*
 * Shows the volume bar ids from Settings as a list and stores the one the user taps. initContent
 * fills the ListView through a VolumeBarAdapter. A tap writes the chosen id to Settings, reloads
 * the app's sounds and closes the screen with a slide animation, and the home button closes it
 * with the same animation. Views are fetched through a lazily created id-to-view cache.
 */
package com.ixvabex.intervalroundtimer;

import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.HashMap;
import java.util.List;

import unnamed.BaseAppActivity;
import unnamed.Settings;
import unnamed.TimerApp;
import unnamed.VolumeBarAdapter;

/**
 * Volume bar settings: Which volume bar to use
 */
public final class VolumeBarActivity extends BaseAppActivity<TimerApp> {

    public List<String> allVolumeBars;
    public Settings settings;
    // Cache of views looked up by id
    public HashMap mViewCache;

    @Override
    public void initContent() {
        settings = this.getApp().getSettings();
        this.setContentView(R.layout.activity_volume_bar);
        this.allVolumeBars = Settings.Companion.getVolumeBarIds();

        final ListView listView = (ListView) this.findCachedViewById(R.id.volumeBarListView);
        listView.setAdapter(new VolumeBarAdapter(this, Settings.Companion.getVolumeBarIds()));

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
                // The list position indexes allVolumeBars, which is filled by the same Settings
                // call that supplies the adapter's ids, so position n picks the nth id shown.
                String volumeBar = VolumeBarActivity.this.getAllVolumeBars().get(pos);
                VolumeBarActivity.this.getSettings().setVolumeBar(volumeBar);
                // Sounds are reloaded only after the new volume bar has been stored in Settings.
                VolumeBarActivity.this.getApp().loadSounds(VolumeBarActivity.this);
                VolumeBarActivity.this.finish();
                VolumeBarActivity.this.overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            }
        });
    }

    public final List<String> getAllVolumeBars() {
        return allVolumeBars;
    }

    public final Settings getSettings() {
        return settings;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            this.finish();
            this.overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Looks each view up once and keeps it. A null from findViewById is stored too, but it counts
     * as a miss, so that id is looked up again on the next call.
     */
    public View findCachedViewById(int id) {
        if (mViewCache == null) {
            mViewCache = new HashMap<>();
        }
        View view = (View) mViewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            mViewCache.put(id, view);
        }
        return view;
    }
}
