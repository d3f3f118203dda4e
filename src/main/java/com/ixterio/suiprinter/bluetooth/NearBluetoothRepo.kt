/*
 * Scans for nearby Bluetooth devices and exposes the results as LiveData. tryStartDiscovery checks
 * the adapter state and asks for coarse location permission. It then seeds the list with bonded
 * devices and starts discovery. The broadcast receiver appends each named device found and clears
 * the discovering flag when the scan finishes. stopDiscovery cancels the scan and unregisters the
 * receiver, which the next permitted start registers again.
 */
package com.ixterio.suiprinter.bluetooth

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.lifecycle.MutableLiveData
import com.ixterio.suiprinter.bean.DeviceBTState
import unnamed.BluetoothHelper
import unnamed.PermissionHelper
import unnamed.PermissionRequest2
import unnamed.StringArrayCallback

/**
 * 附近可用的蓝牙设备
 */
class NearBluetoothRepo(
        private val context: Context
) {

    /**
     * Replaced by a fresh list of bonded devices at each permitted scan start, so devices from
     * earlier scans are dropped; found devices are then appended to that list.
     */
    val foundDevicesLiveData: MutableLiveData<MutableList<BluetoothDevice>> = MutableLiveData()
    /**
     * True while a scan runs; tryStartDiscovery returns early while it is true.
     */
    val discoveringLiveData = MutableLiveData<Boolean>()

    private val foundReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == BluetoothDevice.ACTION_FOUND) {
                val device = intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)
                // Devices with a null or blank name are never listed.
                if (device != null && !device.name.isNullOrBlank()) {
                    addDeviceIfAbsent(device)
                }
            } else if (intent.action == BluetoothAdapter.ACTION_DISCOVERY_FINISHED) {
                discoveringLiveData.value = false
            }
        }
    }

    /**
     * Must stay above the init block: property initializers run in textual order, so declared
     * below init it would reset to false after the receiver was registered.
     */
    private var receiverRegistered = false

    /**
     * The receiver is registered here, and again when a scan starts after stopDiscovery has
     * unregistered it.
     */
    init {
        registerFoundReceiver()
    }

    private fun registerFoundReceiver() {
        // Both init and every permitted scan start call this, so the guard keeps the receiver from
        // being registered twice.
        if (receiverRegistered) return
        context.run {
            IntentFilter().also {
                it.addAction(BluetoothDevice.ACTION_FOUND)
                it.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)
            }.let { registerReceiver(foundReceiver, it) }
        }
        receiverRegistered = true
    }

    fun tryStartDiscovery(tip: String? = null, handleStartError: ((error: Int) -> Unit)? = null) {
        BluetoothHelper.checkBluetoothState {
            when (it) {
                // Error codes passed to the caller: 0 no Bluetooth, 1 Bluetooth off, 2 location
                // permission denied.
                DeviceBTState.NOT_SUPPORT -> handleStartError?.invoke(0)
                DeviceBTState.DISABLE -> handleStartError?.invoke(1)
                else -> {
                }
            }
        }
        // This check, not the callback above, is what stops the start when Bluetooth is off or a
        // scan is already running.
        if (!BluetoothHelper.isBluetoothEnabled() || discoveringLiveData.value == true) {
            return
        }

        context.let {
            PermissionHelper.requestPermissions(
                    PermissionRequest2.Builder2()
                            .setContext(it)
                            .addPermissionWithDesc(
                                    Manifest.permission.ACCESS_COARSE_LOCATION,
                                    tip ?: "搜索蓝牙需开启定位权限",
                                    false)
                            .setCallback(object : StringArrayCallback {
                                override fun onFailed(permissions: Array<out String>) {
                                    discoveringLiveData.value = false
                                    handleStartError?.invoke(2)
                                }

                                override fun onSucceed(permissions: Array<out String>) {
                                    foundDevicesLiveData.value = mutableListOf<BluetoothDevice>().also { list ->
                                        list.addAll(BluetoothHelper.getBondedDeviceSet())
                                    }
                                    // Registers the receiver again if stopDiscovery removed it,
                                    // and does so before the scan starts.
                                    registerFoundReceiver()
                                    // Becomes false when there is no default adapter or
                                    // startDiscovery does not start.
                                    discoveringLiveData.value = BluetoothHelper.getDefaultAdapter()?.startDiscovery() ?: false
                                }
                            })
                            .build()
            )
        }

    }

    fun stopDiscovery() {
        BluetoothHelper.cancelDiscovery()
        discoveringLiveData.value = false
        if (receiverRegistered) {
            // Unregistering only while registered matters, because unregistering a receiver that
            // is not registered throws.
            context.unregisterReceiver(foundReceiver)
            receiverRegistered = false
        }
    }

    private fun addDeviceIfAbsent(device: BluetoothDevice) {
        // The same list instance is changed and assigned again so observers are notified; a device
        // already present, by equals, is not added twice.
        val value = foundDevicesLiveData.value ?: mutableListOf()
        if (!value.contains(device)) {
            value.add(device)
            foundDevicesLiveData.value = value
        }
    }
}
