/*
 * Builds and uploads risk log records, using a new RiskLogBuilder for each call. generateRequestId
 * gives the id that callers pass to each log method. The three log methods differ only in status
 * and operaType: logFailure sets 1 and 1 and also sets code, message and error response. logEvent
 * sets 0 and 0, and logEventSampled sets 0 and 1, both with an empty message and response.
 */
package unnamed

import com.beltezo.analytis.risk.RiskLogBuilder

class AnalyticsLogger {
    companion object {
        fun generateRequestId(): String {
            // Millisecond time plus the device IMEI; two calls in the same millisecond produce the same
            // id.
            return System.currentTimeMillis().toString() + "," + BaseInfoManager.getImei()
        }

        /**
         * Each call returns a new builder, so log records never share builder state.
         */
        fun newBuilder(): RiskLogBuilder {
            return RiskLogBuilder()
        }

        fun logFailure(
            requestId: String,
            action: String,
            params: String,
            msg: String,
            code: String,
            errResp: String
        ) {
            newBuilder()
                .setCode(code)
                .setRequestId(requestId)
                .setAction(action)
                .setStatus(1)
                .setOperaType(1)
                .setParams(params)
                .setMessage(msg)
                .setResponse(errResp)
                .upload()
        }

        fun logEvent(requestId: String, action: String, params: String) {
            newBuilder()
                .setRequestId(requestId)
                .setAction(action)
                .setStatus(0)
                .setOperaType(0)
                .setParams(params)
                .setMessage("")
                .setResponse("")
                .upload()
        }

        fun logEventSampled(requestId: String, action: String, params: String) {
            newBuilder()
                .setRequestId(requestId)
                .setAction(action)
                .setStatus(0)
                .setOperaType(1)
                .setParams(params)
                .setMessage("")
                .setResponse("")
                .upload()
        }

    }
}
