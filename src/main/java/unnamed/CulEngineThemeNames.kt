package unnamed

/* The card engine's theme colours (CulEngineThemeColors.colors) under the other names screens use. */
typealias CulEngineTheme = CulEngineThemeColors
typealias EngineTheme = CulEngineThemeColors
typealias CometTheme = CulEngineThemeColors
