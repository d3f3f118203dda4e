/*
 * Lists the alignments a wheel item can take: Default, Left or Right.
 */
package com.beltezo.bizbook.checkout.adapter

enum class WheelItemAlign {
    Default, Left, Right
}
