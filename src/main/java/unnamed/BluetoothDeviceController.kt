/*
 * Opens an RFCOMM serial-port connection to one Bluetooth device and writes byte arrays to it. The
 * constructor creates the socket and a HandlerThread named after the device address. connect and
 * write post messages 0 and 1 to that thread, where ControllerHandler does the blocking socket
 * work. Results go back to callers through callbacks posted to the main looper. The output stream
 * is set only after a successful connect, so write reports false until then. close stops the
 * thread and closes the stream and socket.
 */
package unnamed

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothSocket
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message

import java.io.IOException
import java.io.OutputStream
import java.util.UUID

/**
 * 蓝牙设备管理类，用来和蓝牙设备进行消息交换
 */
class BluetoothDeviceController(val device: BluetoothDevice) {

    companion object {
        // 蓝牙的SPP协议UUID
        private val sppUuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")
    }

    private var socket: BluetoothSocket? = null
    private var outputStream: OutputStream? = null
    private var controllerThread: HandlerThread? = null
    private var handler: Handler? = null

    /**
     * Kept until the connect result is delivered on the main thread, then cleared so it fires
     * once.
     */
    private var connectCallback: ((BluetoothDeviceController?) -> Unit)? = null
    /**
     * Each write call replaces it, and it is kept after use.
     */
    private var writeCallback: ((Boolean) -> Unit)? = null


    /**
     * If socket creation throws IOException, handler stays null, so connect and write report
     * failure right away.
     */
    init {
        try {
            socket = device.createRfcommSocketToServiceRecord(sppUuid)
            controllerThread = HandlerThread(device.address).also {
                it.start()
                handler = ControllerHandler(it.looper)
            }
        } catch (e: IOException) {
            LogHelper.logException("", "suiprinter", "BluetoothDeviceController", "init socket fail", e)
        }

    }


    /**
     * 控制器消息处理
     */
    inner class ControllerHandler(looper: Looper) : Handler(looper) {

        override fun handleMessage(msg: Message) {
            when (msg.what) {
                0 -> {
                    try {
                        // The blocking connect runs on the controller thread, not on the caller's
                        // thread.
                        socket!!.connect()
                        outputStream = socket!!.outputStream
                        notifyConnectResult(true)
                    } catch (e: Exception) {
                        // Failure also quits the controller thread, so later messages to this
                        // handler are not processed.
                        close()
                        notifyConnectResult(false)
                    }
                }

                1 -> {
                    try {
                        // A null or non-ByteArray obj reports false without touching the stream.
                        val rawBytes = msg.obj as? ByteArray
                        if (rawBytes != null) {
                            outputStream!!.write(rawBytes)
                            outputStream!!.flush()
                            notifyWriteResult(true)
                        } else {
                            notifyWriteResult(false)
                        }
                    } catch (e: Exception) {
                        notifyWriteResult(false)
                        LogHelper.logException("", "suiprinter", "BluetoothDeviceController", "write ioStream fail", e)
                    }
                }
            }
        }
    }


    /**
     * 连接蓝牙
     */
    fun connect(connectResult: (controller: BluetoothDeviceController?) -> Unit) {
        val h = handler
        if (h == null) {
            connectResult(null)
            return
        }
        handler?.let {
            connectCallback = connectResult
            it.sendMessage(it.obtainMessage(0))
        }

    }

    /**
     * 在主线程中回调结果
     */
    private fun notifyConnectResult(result: Boolean) {
        Handler(Looper.getMainLooper()).post {
            // Passes this controller on success and null on failure, then clears the callback.
            connectCallback?.invoke(if (result) this else null)
            connectCallback = null
        }
    }

    /**
     * 回调消息写入结果
     */
    private fun notifyWriteResult(result: Boolean) {
        Handler(Looper.getMainLooper()).post {
            writeCallback?.invoke(result)
        }
    }

    /**
     * 写入消息
     */
    fun write(data: ByteArray, callback: ((Boolean) -> Unit)?) {
        val h = handler
        if (h == null) {
            callback?.invoke(false)
            return
        }

        val msg = h.obtainMessage(1)
        msg.obj = data
        handler?.let {
            writeCallback = callback
            it.sendMessage(msg)
        }
    }


    /**
     * 关闭蓝牙连接和控制线程
     */
    fun close() {
        try {
            handler?.removeCallbacksAndMessages(null)
            controllerThread?.quit()
            outputStream?.close()
            socket?.close()
        } catch (e: IOException) {
            LogHelper.logException("", "suiprinter", "BluetoothDeviceController", "cancel fail", e)
        }
    }
}
