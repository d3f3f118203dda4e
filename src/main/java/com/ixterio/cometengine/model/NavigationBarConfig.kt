/*
 * Holds optional top and bottom navigation item maps keyed by string.
 */
package com.ixterio.cometengine.model

data class NavigationBarConfig(val topNavigation:Map<String,NavItemConfig>?, val bottomNavigation:Map<String,NavItemConfig>?)
