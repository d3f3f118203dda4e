/*
 * Launches a suspend block on the main dispatcher from composition, using two saveable flags to
 * decide whether a run is due.
 */
package com.ixterio.cometengine.core.runtime

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Runs the block once per distinct key; the saved state survives recreation
@Composable
fun EventReportEffect(key: Any, block: suspend CoroutineScope.() -> Unit) {
    val keyRemember = rememberSaveable {
        mutableStateOf(key)
    }

    val hasInit = rememberSaveable {
        mutableStateOf(false)
    }

    if (!hasInit.value || keyRemember.value != key) {
        // Keyed on Unit, so a new run comes only from this call re-entering composition when the
        // condition above turns true again, for example after the key changes from A to B.
        LaunchedEffect(Unit) {
            hasInit.value = true
            keyRemember.value = key
            withContext(Dispatchers.Main) {
                block()
            }
        }
    }

}
