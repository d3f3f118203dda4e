/*
 * Holds Compose-observable state for a progress dialog: visibility, status, percent progress,
 * title and description. start shows the dialog in LOADING and, with autoIncrease, steps progress
 * toward 90; success or failure then sets it to 100, waits a second and calls reset to hide it.
 * Because start suspends while counting, success or failure is called from another coroutine to
 * end it early.
 */
package com.pritaro.ui.controls

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf

import kotlinx.coroutines.delay

class SuiProgressDialogState {
    enum class State {
        LOADING, SUCCESS, FAILURE
    }

    private val _visible: MutableState<Boolean> = mutableStateOf(false)
    private val _status: MutableState<State> = mutableStateOf(State.LOADING)
    /**
     * Starts at -1 until the first start call; start and reset both set it to 0.
     */
    private val _progress: MutableIntState = mutableIntStateOf(-1)
    private val _title: MutableState<String> = mutableStateOf("")
    private val _description: MutableState<String?> = mutableStateOf<String?>(null)

    var visible: Boolean
        get() = _visible.value
        set(value) {
            _visible.value = value
        }
    var status: State
        get() = _status.value
        set(value) {
            _status.value = value
        }
    var progress: Int
        get() = _progress.intValue
        set(value) {
            _progress.intValue = value
        }
    var title: String
        get() = _title.value
        set(value) {
            _title.value = value
        }
    var description: String?
        get() = _description.value
        set(value) {
            _description.value = value
        }

    /**
     * With autoIncrease it suspends about 9 seconds (90 steps of 100 ms) unless progress is raised
     * past 90 sooner; without it, it returns right after showing the dialog.
     */
    suspend fun start(title: String, desc: String? = null, autoIncrease: Boolean = true) {
        _title.value = title
        _description.value = desc
        _visible.value = true
        _status.value = State.LOADING
        _progress.intValue = 0

        if (autoIncrease) {
            // Simulate progress increase
            while (_progress.intValue < 90) {
                delay(100)
                // Checked again after the delay, since success or failure may have set 100
                // meanwhile; this stops the loop from lowering it and lets the loop end.
                if (_progress.intValue < 90) _progress.intValue = _progress.intValue + 1
            }
        }
    }

    suspend fun success(title: String) {
        _title.value = title
        _status.value = State.SUCCESS
        _progress.intValue = 100
        // Leaves the final status on screen for one second before reset hides it.
        delay(1000)
        reset()
    }

    suspend fun failure(title: String) {
        _title.value = title
        _status.value = State.FAILURE
        _progress.intValue = 100
        delay(1000)
        reset()
    }

    fun reset() {
        _title.value = ""
        _description.value = null
        _visible.value = false
        _progress.intValue = 0
        _status.value = State.LOADING
    }
}
