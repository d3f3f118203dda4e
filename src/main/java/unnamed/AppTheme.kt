package unnamed

/** The app theme's colours, under the name many screens use: the same holder as SCThemeHolder. */
typealias AppTheme = SCThemeHolder
