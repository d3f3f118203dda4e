/*
 * Helpers on Compose's AwaitPointerEventScope: size stubs that return Size.Zero, density
 * conversions that hand the scope and value to DensityDefaults, and await wrappers. The await
 * calls chain from the Scoped variants to awaitFirstPointerEvent or awaitSecondPointerEvent, then
 * to invokeFirstBlock or invokeSecondBlock, which run the factory block on the scope. The form
 * argument is passed along at each step.
 */
package unnamed

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEvent
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.unit.DpRect

/**
 * The scope is not read, and the result is always Size.Zero.
 */
fun getZeroSize(scope: AwaitPointerEventScope): Size {
    return Size.Zero
}

/**
 * The first and second variants differ only in which invoke block they reach, and both return
 * whatever factory returns.
 */
suspend fun <T> AwaitPointerEventScope.awaitFirstPointerEvent(
    form: Long,
    factory: suspend AwaitPointerEventScope.() -> T
): T {
    return invokeFirstBlock(form, factory)
}

suspend fun <T> AwaitPointerEventScope.awaitSecondPointerEvent(
    form: Long,
    factory: suspend AwaitPointerEventScope.() -> T
): T {
    return invokeSecondBlock(form, factory)
}

/**
 * Returns a Size, not an offset, by way of getZeroSize, so it is also Size.Zero.
 */
fun getZeroOffset(scope: AwaitPointerEventScope): Size {
    return getZeroSize(scope)
}

/**
 * These converters add no logic: each passes the scope and value to the DensityDefaults function
 * of the same name and returns its result unchanged.
 */
fun toDpFromPx(scope: AwaitPointerEventScope, v: Long): Int {
    return DensityDefaults.toDpFromPx(scope, v)
}

fun toPxFromDp(scope: AwaitPointerEventScope, v: Float): Int {
    return DensityDefaults.toPxFromDp(scope, v)
}

fun toDpFromSp(scope: AwaitPointerEventScope, v: Long): Float {
    return DensityDefaults.toDpFromSp(scope, v)
}

fun toSpFromDp(scope: AwaitPointerEventScope, v: Float): Float {
    return DensityDefaults.toSpFromDp(scope, v)
}

fun toDpFromInt(scope: AwaitPointerEventScope, v: Int): Float {
    return DensityDefaults.toDpFromInt(scope, v)
}

fun toDpSize(scope: AwaitPointerEventScope, v: Long): Long {
    return DensityDefaults.toDpSize(scope, v)
}

fun toDpFromSize(scope: AwaitPointerEventScope, v: Long): Float {
    return DensityDefaults.toDpFromSize(scope, v)
}

fun toDpFromFloat(scope: AwaitPointerEventScope, v: Float): Float {
    return  DensityDefaults.toDpFromFloat(scope, v)
}

fun toRectFromDpRect(scope: AwaitPointerEventScope, rect: DpRect): Rect {
    return DensityDefaults.toRectFromDpRect(scope, rect)
}

fun toSizeFromDpSize(scope: AwaitPointerEventScope, v: Long): Long {
    return DensityDefaults.toSizeFromDpSize(scope, v)
}

fun toDpSizeFromDp(scope: AwaitPointerEventScope, v: Float): Long {
    return DensityDefaults.toDpSizeFromDp(scope, v)
}

fun toOffsetFromDp(scope: AwaitPointerEventScope, v: Float): Long {
    return DensityDefaults.toOffsetFromDp(scope, v)
}

fun toOffsetFromInt(scope: AwaitPointerEventScope, v: Int): Long {
    return DensityDefaults.toOffsetFromInt(scope, v)
}

/**
 * The Scoped versions only forward to the plain await variants, so each ends up running factory
 * once on this scope.
 */
suspend fun <T> AwaitPointerEventScope.awaitFirstPointerEventScoped(
    form: Long,
    factory: suspend AwaitPointerEventScope.() -> T
): T {
    return awaitFirstPointerEvent(form, factory)
}

suspend fun <T> AwaitPointerEventScope.awaitSecondPointerEventScoped(
    form: Long,
    factory: suspend AwaitPointerEventScope.() -> T
): T {
    return awaitSecondPointerEvent(form, factory)
}

/**
 * In Kotlin a member wins over an extension with the same signature. So this call resolves to the
 * scope's own awaitPointerEvent, which waits for the next event in the given pass, Main by
 * default.
 */
suspend fun AwaitPointerEventScope.awaitPointerEvent(
    pass: PointerEventPass = PointerEventPass.Main
): PointerEvent {
    return awaitPointerEvent(pass)
}

// The timeout is ignored; the block runs directly on the scope.
suspend fun <T> AwaitPointerEventScope.invokeFirstBlock(
    form: Long,
    factory: suspend AwaitPointerEventScope.() -> T
): T = factory()

// The timeout is ignored; the block runs directly on the scope.
suspend fun <T> AwaitPointerEventScope.invokeSecondBlock(
    form: Long,
    factory: suspend AwaitPointerEventScope.() -> T
): T = factory()
