package com.beltezo.http

import unnamed.Logger2

/**
 * Debug log of the HTTP layer; goes to the logger installed through Networker2.setLogger.
 */
class Logger {
    companion object {
        fun log(tag: String, message: String) {
            Logger2.info(tag, message)
        }
    }
}
