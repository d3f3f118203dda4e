/*
 * Supplies a fixed page count of 201 through invoke on a singleton object.
 */
package com.ixterio.compose.components

/**
 * 页数
 */
internal object SelectTimeCardPageCount {
    operator fun invoke(): Int {
        return 201
    }
}
