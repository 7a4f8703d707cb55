package unnamed

/**
 * A theme: its dialog and text style, its activity style and the string resource of its name.
 */
class ThemeDefinition(val text: Int, val background: Int, val translation: Int)
