/*
 * Lists Bluetooth devices. Each row shows the device name, or the address when there is no name,
 * plus a status text read from BTDeviceManager. Assigning devices, or calling notifyCountChanged,
 * first passes the current row count to the count listener and then redraws the whole list. A tap
 * on a row sends that row's device to the item click listener.
 */
package com.beltezo.beautybook.printer

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.beltezo.bizbook.R
import com.ixterio.suiprinter.bluetooth.BTDeviceManager

class BluetoothDeviceAdapter : RecyclerView.Adapter<BluetoothDeviceAdapter.DeviceHolder>() {

    /**
     * The setter reports the count before redrawing, and the count is devices.size, so assigning
     * an empty list reports 0.
     */
    var devices: List<BluetoothDevice> = mutableListOf()
        set(value) {
            field = value
            onCountChangedListener?.invoke(itemCount)
            notifyDataSetChanged()
        }
    private var onItemClickListener: ((BluetoothDevice) -> Unit)? = null
    private var onCountChangedListener: ((Int) -> Unit)? = null

    override fun onBindViewHolder(holder: DeviceHolder, position: Int) {
        holder.bind(devices[position])
        // The listener field is read when the tap happens, so a listener set after binding still
        // applies; with a null listener a tap does nothing.
        holder.itemView.setOnClickListener {
            onItemClickListener?.invoke(devices[position])
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeviceHolder = DeviceHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.bluetooth_device_connect_item, parent, false)
    )

    override fun getItemCount(): Int = devices.size

    fun setOnItemClickListener(listener: ((BluetoothDevice) -> Unit)?) {
        this.onItemClickListener = listener
    }

    fun setOnCountChangedListener(listener: ((Int) -> Unit)?) {
        this.onCountChangedListener = listener
    }

    /**
     * Used when connection states change but the list does not; the redraw rebinds every row,
     * which reads the states from BTDeviceManager again.
     */
    fun notifyCountChanged() {
        onCountChangedListener?.invoke(itemCount)
        notifyDataSetChanged()
    }

    inner class DeviceHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        @SuppressLint("MissingPermission")
        fun bind(device: BluetoothDevice) {
            val nameTv = itemView.findViewById<TextView>(R.id.nameTv)
            val statusTv = itemView.findViewById<TextView>(R.id.statusTv)
            // A null or empty name falls back to the address, so no row is left blank.
            if (device.name.isNullOrEmpty()) {
                nameTv.text = device.address
            } else {
                nameTv.text = device.name
            }
            val manager = BTDeviceManager.getInstance()
            // Holders are reused, so the flags are reset first; otherwise a row last bound as
            // connecting would stay disabled for another device.
            itemView.isEnabled = true
            itemView.isSelected = false
            // The connected check comes first, so a device reported as both connected and
            // connecting shows as connected.
            if (manager.isConnected(device)) {
                statusTv.text = "已连接"
            } else if (manager.isConnecting(device)) {
                statusTv.text = "连接中..."
                // A disabled view does not deliver taps to its click listener, so a device that is
                // connecting cannot be tapped again.
                itemView.isEnabled = false
                itemView.isSelected = true
            } else {
                statusTv.text = ""
            }
        }

    }

}
