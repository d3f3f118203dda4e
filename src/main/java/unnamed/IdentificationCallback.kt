/*
 * A listener for start, an IdentificationVo result, error text and finish events.
 */
package unnamed

import com.beltezo.model.IdentificationVo

interface IdentificationCallback {
    fun onStart2()
    fun onIdentificationResult(result: IdentificationVo)
    fun onError(error: String)
    fun onFinish()
}
