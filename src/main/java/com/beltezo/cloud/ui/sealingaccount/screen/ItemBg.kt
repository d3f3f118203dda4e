/*
 * Enumerates four item background variants: top, middle, bottom and single.
 */
package com.beltezo.cloud.ui.sealingaccount.screen

enum class ItemBg {
    TOP, MIDDLE, BOTTOM, SINGLE
}
