/*
 * Supplies zero as both the row and the activity theme id, as ThemeManager's default metrics.
 */
package unnamed

class DefaultThemeMetrics : ResourceIdProvider {
    override fun getRowThemeId() = 0

    override fun getActivityThemeId() = 0
}
