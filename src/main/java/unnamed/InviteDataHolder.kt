package unnamed

/**
 * A single process-wide value. state starts null and the setter only stores it.
 */
object InviteDataHolder {
    private var _state:  OperationApi.InviteData? = null
    var state: OperationApi.InviteData? get() =_state
        set(value){
            _state = value

        }
}
