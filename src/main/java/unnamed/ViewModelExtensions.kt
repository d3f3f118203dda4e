/*
 * View-model helpers that return the current book id and post errors, falling back from
 * throwable-derived text to message to an empty string.
 */
package unnamed

import com.beltezo.base.mvvm.BaseViewModel

fun BaseViewModel.getBookId(): Long {
    return AccountBookService.getCurrentBookId()
}

fun BaseViewModel.postErrorMessage(t: Throwable, message: String?) {
    errorLiveData.postValue(ErrorMessage.fromThrowable(t) ?: message ?: "")
}
