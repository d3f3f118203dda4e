/*
 * Callbacks for a download's start, progress, failure message and finished file.
 */
package unnamed

import java.io.File

interface FileDownloadListener {

  fun onSuccess(file: File)

  fun onProgress(progress: Int)

  fun onFail(errorMsg: String)

  fun onStart()

}
