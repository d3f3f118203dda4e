// Stand-in for PrivacySentry (com.yl.lib.sentry), which no registry serves: holds the application
// that the privacy hooks were started with.
package com.yl.lib.sentry.hook

import android.app.Application
import android.content.Context

object PrivacySentry {
    object Privacy {
        private var application: Application? = null

        fun init(ctx: Application) {
            application = ctx
        }

        /** The application given to init, or null before init. */
        fun getContext(): Context? = application
    }
}
