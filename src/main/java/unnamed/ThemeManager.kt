/*
 * Keeps a registry of named themes, each with a text colour, a background colour and a string
 * resource for its display name, and tracks which theme is active. At construction the active name
 * is read from the "themes.active" key in the named preferences file, falling back to
 * defaultTheme. setActiveTheme writes the key and updates the cached name. The colour getters and
 * getThemeTranslation look names up in the registry, so the theme must be added before they are
 * called.
 */
package unnamed

import android.content.Context

class ThemeManager {
    private val context: Context
    private val settingsName: String
    private val themes = mutableMapOf<String, ThemeDefinition>()
    private var defaultTheme = "light"
    private var themeMetrics: ResourceIdProvider = DefaultThemeMetrics()
    private var activeTheme: String



    constructor(context: Context, settings: String) {
        this.context = context
        this.settingsName = settings
        this.activeTheme = loadActiveTheme()
    }

    fun addTheme(name: String, textColor: Int, backgroundColor: Int, translation: Int) {
        themes[name] = ThemeDefinition(textColor, backgroundColor, translation)
    }

    fun setDefaultTheme(name: String) {
        // This re-reads the stored choice, so the new default takes effect only when no theme has
        // been saved.
        defaultTheme = name
        loadActiveTheme()
    }

    fun loadActiveTheme(): String {
        val settings = context.getSharedPreferences(settingsName, Context.MODE_PRIVATE)
        activeTheme = settings.getString("themes.active", defaultTheme)!!
        return activeTheme
    }

    fun getActiveTheme(): String {
        return activeTheme
    }

    fun getActiveThemeText(): Int {
        // Throws NullPointerException when the active name, stored or default, has no registered
        // theme.
        return themes[activeTheme]!!.text
    }

    fun getActiveThemeBackground(): Int {
        return themes[activeTheme]!!.background
    }

    fun getThemeNames(): Array<String> {
        return themes.keys.toTypedArray()
    }

    fun getThemeTranslation(name: String): String {
        return context.getString(themes[name]!!.translation)
    }

    fun setActiveTheme(theme: String) {
        val settings = context.getSharedPreferences(settingsName, Context.MODE_PRIVATE)
        val settingsEditor = settings.edit()
        settingsEditor.putString("themes.active", theme)
        settingsEditor.apply()

        activeTheme = theme
    }

    fun setThemeMetrics(themeMetrics: ResourceIdProvider) {
        this.themeMetrics = themeMetrics
    }

    fun getThemeMetrics(): ResourceIdProvider {
        return themeMetrics
    }
}
