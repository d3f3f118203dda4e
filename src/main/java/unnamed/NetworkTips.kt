package unnamed

/**
 * Stand-in written from its callers (the report preview's time switches): the tip shown when an
 * action needs the network and there is none, with the app's usual no-network text.
 */
object NetworkTips {
    fun showNoNetworkTip() {
        ToastUtils.show("网络异常，请检测网络")
    }
}
