package com.beltezo.cloud.ui.bookkeeping.shark

/**
 * Only two states exist, with no transitional value between open and closed.
 */
enum class Keyboard {
    Opened, Closed
}
