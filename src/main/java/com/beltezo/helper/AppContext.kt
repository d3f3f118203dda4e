package com.beltezo.helper

import android.content.Context
import unnamed.BaseApplication

/** The application context, for code that has no context of its own. */
fun getAppContext(): Context = BaseApplication.application
