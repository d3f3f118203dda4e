/*
 * Extension helpers for NestedScrollConnection. Each wrapper forwards to a default function that
 * consumes nothing: the scroll hooks return Offset.Zero and the fling hooks return Velocity.Zero,
 * whatever input they receive.
 */
package unnamed

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.unit.Velocity

/**
 * The receiver's own onPreScroll is not called; the result comes only from preScrollDefault, so it
 * is always Offset.Zero.
 */
internal fun NestedScrollConnection.preScrollWrapper(available: Offset, source: NestedScrollSource): Offset =
    preScrollDefault(available, source)

internal fun NestedScrollConnection.postScrollWrapper(
    consumed: Offset,
    available: Offset,
    source: NestedScrollSource
): Offset = postScrollDefault(consumed, available, source)

internal suspend fun NestedScrollConnection.preFlingWrapper(available: Velocity): Velocity =
    preFlingDefault(available)

internal suspend fun NestedScrollConnection.postFlingWrapper(consumed: Velocity, available: Velocity): Velocity =
    postFlingDefault(consumed, available)

internal fun NestedScrollConnection.preScrollDefault(available: Offset, source: NestedScrollSource): Offset = Offset.Zero

internal fun NestedScrollConnection.postScrollDefault(consumed: Offset, available: Offset, source: NestedScrollSource): Offset =
    Offset.Zero

/**
 * Declared suspend like the fling callbacks, but it never suspends and returns Velocity.Zero at
 * once.
 */
internal suspend fun NestedScrollConnection.preFlingDefault(available: Velocity): Velocity = Velocity.Zero

internal suspend fun NestedScrollConnection.postFlingDefault(consumed: Velocity, available: Velocity): Velocity = Velocity.Zero
