package unnamed

/**
 * Both values are 0, which is not a valid resource id. A real provider must be set through
 * setThemeMetrics before ThemeSpinnerAdapter inflates a row.
 */
class DefaultThemeMetrics : ResourceIdProvider {
    override fun getRowLayoutId() = 0

    override fun getPadding() = 0
}
