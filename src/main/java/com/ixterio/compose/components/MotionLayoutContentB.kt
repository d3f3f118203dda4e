/*
 * Holds a MotionLayoutScope with composable content, and invoke runs that content inside
 * with(scope); the body matches MotionLayoutContentA.
 */
@file:OptIn(androidx.constraintlayout.compose.ExperimentalMotionApi::class)

package com.ixterio.compose.components

import androidx.compose.runtime.Composable
import androidx.constraintlayout.compose.MotionLayoutScope

internal class MotionLayoutContentB(
    private val scope: MotionLayoutScope,
    private val content: @Composable () -> Unit,
) {
    @Composable
    fun invoke() {
        with(receiver = scope) {
            content()
        }
    }
}
