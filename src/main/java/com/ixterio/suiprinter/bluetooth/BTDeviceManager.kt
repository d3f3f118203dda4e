/*
 * Keeps one shared registry of Bluetooth printer connections. It holds devices that are
 * mid-connect in a set and open controllers in a map keyed by device. connect moves a device from
 * the set into the map when its controller succeeds, and disconnect removes and closes it. Each
 * step posts a device/ConnectEvent pair to connectEventLiveData. registerDisconnectReceiver sends
 * system ACL-disconnect broadcasts into disconnect, so links dropped outside this code also leave
 * the map.
 */
package com.ixterio.suiprinter.bluetooth

import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.lifecycle.MutableLiveData
import com.ixterio.suiprinter.SuiPrinterDeviceManager
import com.ixterio.suiprinter.bean.ConnectEvent
import kotlin.LazyThreadSafetyMode
import unnamed.BluetoothDeviceController
import unnamed.BluetoothHelper

/**
 * Description: 蓝牙打印机链接池
 */
class BTDeviceManager private constructor() {

    /**
     * Holds only controllers whose connect succeeded; entries leave only through disconnect.
     */
    private val connectedDevices = mutableMapOf<BluetoothDevice, BluetoothDeviceController>()
    /**
     * Devices between the start of connect and its callback; this stops a second attempt for the
     * same device.
     */
    private val connectingDevices = mutableSetOf<BluetoothDevice>()
    private var receiverRegistered = false

    /**
     * Written through value, which LiveData allows only on the main thread, so connect, disconnect
     * and the controller callback must run there.
     */
    val connectEventLiveData = MutableLiveData<Pair<BluetoothDevice, ConnectEvent>>()

    fun isConnecting(device: BluetoothDevice) =
            connectingDevices.contains(device)

    fun hasConnectingDevices() = connectingDevices.isNotEmpty()

    /**
     * 连接蓝牙设备
     */
    fun connect(device: BluetoothDevice, res: ((success: Boolean) -> Unit)? = null) {
        // 正在连接或已经连接了该设备时，直接回调当前是否已连接
        if (connectingDevices.contains(device) || connectedDevices.containsKey(device)) {
            // A device that is still connecting reports false here; the pending attempt's result
            // goes only to the first caller's callback.
            res?.invoke(connectedDevices.containsKey(device))
            return
        }
        BluetoothHelper.cancelDiscovery()
        connectingDevices.add(device)
        connectEventLiveData.value = Pair(device, ConnectEvent.CONNECTING)
        // The callback gets the connected controller, or null on failure; either way the device
        // leaves the connecting set first, so a retry is possible.
        BluetoothDeviceController(device).connect {
            connectingDevices.remove(device)
            if (it == null) {
                connectEventLiveData.value = Pair(device, ConnectEvent.CONNECT_FAIL)
                res?.invoke(false)
            } else {
                // Keyed by the controller's device, which is what isConnected and getConnection
                // are later asked with.
                connectedDevices[it.device] = it
                connectEventLiveData.value = Pair(device, ConnectEvent.CONNECT_SUCCESS)
                res?.invoke(true)
            }
        }
    }

    fun disconnect(device: BluetoothDevice) {
        val connection = connectedDevices.remove(device)
        connection?.close()
        // DISCONNECT is posted even when the device had no open connection.
        connectEventLiveData.value = Pair(device, ConnectEvent.DISCONNECT)
    }

    fun getConnection(device: BluetoothDevice): BluetoothDeviceController? {
        return connectedDevices[device]
    }

    fun isConnected(device: BluetoothDevice) = connectedDevices.containsKey(device)

    /**
     * The flag makes repeat calls do nothing; if the context is still null, nothing is registered
     * and the flag stays false, so a later call can retry.
     */
    fun registerDisconnectReceiver() {
        if (receiverRegistered) {
            return
        }
        if (SuiPrinterDeviceManager.getContext() != null) {
            SuiPrinterDeviceManager.getContext()?.registerReceiver(
                    object : BroadcastReceiver() {
                        override fun onReceive(context: Context, intent: Intent) {
                            if (intent.action == android.bluetooth.BluetoothDevice.ACTION_ACL_DISCONNECTED) {
                                val device =
                                        intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)
                                // Links dropped by the system go through disconnect, so the
                                // controller is closed and observers see DISCONNECT.
                                device?.let { disconnect(device) }
                            }
                        }
                    },
                    IntentFilter(android.bluetooth.BluetoothDevice.ACTION_ACL_DISCONNECTED)
            )
            receiverRegistered = true
        }
    }

    companion object {
        /**
         * Synchronized lazy creation gives one instance across threads; getInstance exposes it to
         * Java callers.
         */
        val ins: BTDeviceManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { BTDeviceManager() }

        @JvmStatic
        fun getInstance(): BTDeviceManager = ins
    }
}
