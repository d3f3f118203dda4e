/*
 * Searches for nearby Bluetooth devices and returns the one the user connects to. onCreate builds
 * the list, attaches listeners and calls startSearch. startSearch either reports that Bluetooth is
 * unsupported, asks the system to enable it (the answer comes back in onActivityResult with
 * request code 1), or starts discovery. Found devices flow from nearBtRepo into the adapter.
 * Connect events from BTDeviceManager refresh the rows, and for pendingDeviceIdVar they either
 * finish with RESULT_OK or show a failure toast.
 */
package com.beltezo.beautybook.printer

import android.annotation.SuppressLint
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenlanix.lib.base.R
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.bizbook.databinding.BluetoothPrinterSearchActivityBinding
import com.ixterio.suiprinter.bean.ConnectEvent
import com.ixterio.suiprinter.bean.DeviceBTState
import unnamed.BluetoothHelper
import com.ixterio.suiprinter.bluetooth.BTDeviceManager
import com.ixterio.suiprinter.bluetooth.NearBluetoothRepo
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import unnamed.AppContextHolder
import unnamed.ToastUtil

class BluetoothSearchActivity : BaseToolBarActivity() {

    private lateinit var binding: BluetoothPrinterSearchActivityBinding
    private lateinit var adapter: BluetoothDeviceAdapter

    /**
     * Created lazily on first use, which comes after the activity exists.
     */
    private val nearBtRepo by lazy { NearBluetoothRepo(this) }
    /**
     * The device the user last tapped; connect events are compared with it to decide whether this
     * screen finishes. It is cleared after success or failure.
     */
    private var pendingDeviceIdVar: BluetoothDevice? = null

    companion object {
        /**
         * The caller gets the chosen device in its own onActivityResult for requestCode, under the
         * extra "extra.connectedDevice".
         */
        fun start(activity: Activity, requestCode: Int) {
            val intent = Intent(activity, BluetoothSearchActivity::class.java)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = BluetoothPrinterSearchActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // initViews must run before setupListeners, because it assigns the lateinit adapter that
        // setupListeners uses.
        initViews()
        setupListeners()
        startSearch()
    }

    private fun initViews() {
        setBackTitle2("添加打印机")
        binding.emptyView.showEmpty("无设备", "未发现蓝牙设备，可尝试先在系统设置-蓝牙中配对")
        binding.deviceList.layoutManager = LinearLayoutManager(this)
        val divider = HorizontalDividerItemDecoration.Builder(this).drawableProvider { i, view ->
            return@drawableProvider this.getDividerDrawable(i, view)
        }.build()
        binding.deviceList.addItemDecoration(divider)
        adapter = BluetoothDeviceAdapter()
        binding.deviceList.adapter = adapter
        // observe(this) ties the observer to this activity's lifecycle, so events arrive only
        // while it is started and the observer is removed on destroy.
        BTDeviceManager.getInstance().connectEventLiveData.observe(this) {
            if (it != null) {
                // Events for any device refresh the status rows, not only events for the pending
                // device.
                adapter.notifyCountChanged()
                // 判断是否为要连接的设备，如果是的话，需要完成连接
                if (it.first == pendingDeviceIdVar) {
                    val event = it.second
                    if (event == ConnectEvent.CONNECT_FAIL) {
                        ToastUtil.show("连接失败")
                        pendingDeviceIdVar = null
                    } else if (event == ConnectEvent.CONNECT_SUCCESS) {
                        finishWithDevice(it.first)
                        pendingDeviceIdVar = null
                    }
                }
            }
        }
        // Assigning to the adapter triggers its count listener, which shows or hides the empty
        // view.
        nearBtRepo.foundDevicesLiveData.observe(this) {
            adapter.devices = it
        }
        // While discovery runs, the progress bar is shown and the reload button is cleared; when
        // it stops, updateEmptyView(true) adds a button that calls startSearch again.
        nearBtRepo.discoveringLiveData.observe(this) {
            binding.progressBar.visibility = if (it) View.VISIBLE else View.GONE
            updateEmptyView(!it)
        }
    }

    private fun finishWithDevice(device: BluetoothDevice) {
        val intent = Intent()
        // BluetoothDevice is Parcelable, so it can be passed whole as an extra.
        intent.putExtra("extra.connectedDevice", device)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    private fun setupListeners() {
        // An already connected device finishes the screen at once. Otherwise a connection starts
        // only when none is in progress; if one is, the tap only records the pending device.
        adapter.setOnItemClickListener { device ->
            // 连接设备，并记录，如果连接成功，需要关闭搜索界面
            pendingDeviceIdVar = device
            val manager = BTDeviceManager.getInstance()
            if (manager.isConnected(device)) {
                // 已经连接成功，直接返回
                finishWithDevice(device)
            } else if (!manager.hasConnectingDevices()) {
                // 没有正在连接的设备时才发起连接
                manager.connect(device)
            }
        }
        // A count of 0 shows the empty view; any positive count hides it.
        adapter.setOnCountChangedListener { count ->
            if (count > 0) {
                binding.emptyView.visibility = View.GONE
            } else {
                binding.emptyView.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Both parameters are ignored, so every row gets the same drawable, loaded through the
     * application context.
     */
    private fun getDividerDrawable(i: Int, recyclerView: RecyclerView?): Drawable? {
        return ContextCompat.getDrawable(
            AppContextHolder.application,
            R.drawable.recycler_line_divider_margin_left_18_v12
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 1 is the request code that startSearch uses for the enable-Bluetooth request.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                nearBtRepo.tryStartDiscovery()
            } else {
                // If the user declines to enable Bluetooth, a reload button is shown; tapping it
                // runs startSearch, which asks again.
                updateEmptyView()
            }
        }
    }

    /**
     * The default of true shows the "重新搜索" button; false clears the button.
     */
    private fun updateEmptyView(showOnNoResult: Boolean = true) {
        if (showOnNoResult) {
            binding.emptyView.setupReloadButton(text = "重新搜索") {
                startSearch()
            }
        } else {
            binding.emptyView.setupReloadButton()
        }
    }

    @SuppressLint("MissingPermission")
    private fun startSearch() {
        // An enabled adapter starts discovery (the repo asks for the location permission first).
        BluetoothHelper.checkBluetoothState { state ->
            when (state) {
                DeviceBTState.NOT_SUPPORT -> {
                    // 设备不支持蓝牙
                    binding.emptyView.showEmpty("无设备", "设备不支持蓝牙")
                }
                // The user's answer arrives in onActivityResult.
                DeviceBTState.DISABLE -> {
                    // 未打开蓝牙
                    startActivityForResult(
                        Intent(
                            BluetoothAdapter.ACTION_REQUEST_ENABLE
                        ), 1
                    )
                }
                else -> {
                    nearBtRepo.tryStartDiscovery()
                }
            }
        }
    }

    override fun onDestroy() {
        // Stops scanning whenever the screen is destroyed, including after finishWithDevice.
        nearBtRepo.stopDiscovery()
        super.onDestroy()
    }

}
