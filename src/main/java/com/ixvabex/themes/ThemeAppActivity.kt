package com.ixvabex.themes

import android.widget.ListView
import com.ixvabex.intervalroundtimer.R
import unnamed.BaseAppActivity
import unnamed.ProUnlockManager
import unnamed.ThemeSpinnerAdapter

/**
 * Lists the themes; a pick makes it the active theme and closes the screen.
 */
class ThemeAppActivity : BaseAppActivity<ProUnlockManager>() {
    override fun initContent() {
        setContentView(app.activityThemeId)
        val themes = themeManager.getThemeNames()
        val themeListView = findViewById<ListView>(R.id.themeListView)
        themeListView.adapter = ThemeSpinnerAdapter(this, themes)
        themeListView.setOnItemClickListener { _, _, position, _ ->
            themeManager.setActiveTheme(themes[position])
            finish()
        }
    }
}
