package com.ixterio.cometengine.ui.components.card.calendar

import androidx.compose.runtime.Stable

/**
 * Defines the value level out of 4 for when a color needs to be
 * assigned to a value level shade.
 */
@Stable
enum class ValueLevel {
    /**
     * First value level.
     */
    Level1,

    /**
     * Second value level.
     */
    Level2,

    /**
     * Third value level.
     */
    Level3,

    /**
     * Fourth value level.
     */
    Level4,
}
