/*
 * Contract for items that can be read and set as pinned.
 */
package com.beltezo.adapter

interface Pinnable {
    fun isPinned(): Boolean
    fun setPinned(pinned: Boolean)
}
