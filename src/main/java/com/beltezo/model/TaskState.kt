/*
 * The four states a task can be in, from creation to success or error.
 */
package com.beltezo.model

enum class TaskState {

    CREATE,

    PROCESSING,

    SUCCESS,

    ERROR

}
