/*
 * Lists the two camera capture modes, each tied to a title string resource.
 */
package com.beltezo.cloud.ui.camera

import androidx.annotation.StringRes
import com.beltezo.cloud.R

enum class CameraShotMode(@StringRes val title: Int) {
  ShotPhoto(R.string.CameraShotActivity_res_id_1),
  TicketScan(R.string.CameraShotActivity_res_id_2)
}
