/*
 * Captures the full generic cache type so Gson can rebuild the cached icon pairs.
 */
package com.beltezo.cloud.ui.invite.bookkeeper.robot

import com.google.gson.reflect.TypeToken
import unnamed.UiState2

class CategoryIconTypeToken : TypeToken<UiState2.Success<List<Pair<String, String>>>>()
