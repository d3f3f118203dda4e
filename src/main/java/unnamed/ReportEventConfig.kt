/*
 * Holds two reporting switches, for view events and for click events, both on by default.
 */
package unnamed

data class ReportEventConfig(
        /**
         * 是否启动View打点事件
         */
        val enableViewEvent: Boolean = true,

        /**
         * 是否启动点击打点事件
         */
        val enableClickEvent: Boolean = true
) {
    /**
     * Prints the label ReportEvent rather than the class name.
     */
    override fun toString(): String {
        return "ReportEvent(enableViewEvent=$enableViewEvent, enableClickEvent=$enableClickEvent)"
    }
}
