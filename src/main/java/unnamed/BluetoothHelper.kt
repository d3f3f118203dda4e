/*
 * Wraps the default BluetoothAdapter and treats a null adapter, meaning no Bluetooth support, as
 * false, an empty set or null. checkBluetoothState reports its result through a callback that it
 * invokes synchronously, exactly once.
 */
package unnamed

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import com.ixterio.suiprinter.bean.DeviceBTState

object BluetoothHelper {

    /**
     * 停止蓝牙搜索
     */
    fun cancelDiscovery(): Boolean {
        return getDefaultAdapter()?.cancelDiscovery() ?: false
    }

    fun checkBluetoothState(actionAfterCheck: (state: DeviceBTState) -> Unit) {
        // Support is checked before enablement, so a device without an adapter reports NOT_SUPPORT
        // rather than DISABLE.
        val state = when {
            !isBluetoothSupported() -> DeviceBTState.NOT_SUPPORT
            !isBluetoothEnabled() -> DeviceBTState.DISABLE
            else -> DeviceBTState.ENABLE
        }
        actionAfterCheck.invoke(state)
    }

    /**
     * 获取BluetoothAdapter
     */
    fun getDefaultAdapter(): BluetoothAdapter? {
        return BluetoothAdapter.getDefaultAdapter()
    }

    /**
     * 获取已经配对的设备
     */
    fun getBondedDeviceSet(): Set<BluetoothDevice> {
        return getDefaultAdapter()?.bondedDevices ?: setOf()
    }

    /**
     * 通过mac获取蓝牙设备
     */
    fun getDeviceByAddress(address: String): BluetoothDevice? {
        // getRemoteDevice throws IllegalArgumentException for a malformed MAC address, and that
        // case returns null, the same as a missing adapter.
        return try {
            getDefaultAdapter()?.getRemoteDevice(address)
        } catch (e: IllegalArgumentException) {
            null
        }
    }

    /**
     * 蓝牙是否已经打开
     */
    fun isBluetoothEnabled(): Boolean {
        return getDefaultAdapter()?.isEnabled ?: false
    }

    /**
     * 手机是否支持蓝牙
     */
    fun isBluetoothSupported(): Boolean {
        return getDefaultAdapter() != null
    }
}
