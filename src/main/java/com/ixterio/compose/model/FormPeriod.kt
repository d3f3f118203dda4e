/*
 * Lists the periods a form can cover, including All.
 */
package com.ixterio.compose.model

import androidx.annotation.Keep

/**
 * Keep stops code shrinking from removing or renaming these constants.
 */
@Keep
enum class FormPeriod {
    Daily,
    Weekly ,
    Quarterly ,
    Monthly,
    Annual,
    All,
}
