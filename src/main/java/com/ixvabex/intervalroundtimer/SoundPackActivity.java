/*
 * Lists the sound packs from Settings.getSoundPackIds. Tapping a pack stores its id, reloads the
 * app's sounds and closes the screen. The click handler calls getSoundPackIds again and indexes it
 * by position, so it depends on that list having the same order as the one given to the adapter.
 */
package com.ixvabex.intervalroundtimer;

import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.HashMap;

import unnamed.BaseAppActivity;
import unnamed.Settings;
import unnamed.SoundPackAdapter;
import unnamed.TimerApp;

public final class SoundPackActivity extends BaseAppActivity<TimerApp> {
    public Settings settings;
    public HashMap viewCache;

    @Override
    public void initContent() {
        // The shared app Settings object, so the choice made here is the one the app reads.
        settings = getApp().getSettings();

        setContentView(R.layout.activity_sound_pack);

        ListView soundPackListView = (ListView) findCachedView(R.id.soundPackListView);
        soundPackListView.setAdapter(new SoundPackAdapter(this, Settings.Companion.getSoundPackIds()));

        soundPackListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                final String selectedPack = Settings.Companion.getSoundPackIds().get(position);

                settings.setSoundPack(selectedPack);
                // Comes after setSoundPack, so the new pack is already stored when sounds are
                // reloaded.
                getApp().loadSounds(SoundPackActivity.this);

                finish();
                // Same slide-out animation as the up arrow below.
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
        }
        return super.onOptionsItemSelected(item);
    }

    // Looks up a view by id once and caches it.
    public View findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = (View) viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }
}
