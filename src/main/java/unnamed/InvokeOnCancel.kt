package unnamed

class InvokeOnCancel(
    @JvmField val handler: UnaryFunction<Throwable?, UnitValue>
) : BackgroundDialog() {
    override fun destroy(cause: Throwable?) {
        handler.invoke(cause)
    }

    /**
     * Routes through destroy, so both paths pass the same cause to handler.
     */
    override fun invoke(cause: Throwable?): UnitValue {
        destroy(cause)
        return UnitValue
    }

    override fun toString() = "InvokeOnCancel[${DebugStrings.simpleClassName(handler)}@${DebugStrings.hexAddress(this)}]"
}
