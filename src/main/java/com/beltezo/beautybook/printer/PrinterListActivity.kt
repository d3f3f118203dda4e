package com.beltezo.beautybook.printer

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.beltezo.api.BizShopApi
import com.beltezo.api.addPrinter
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.bizbook.databinding.PrinterListActivityBinding
import com.beltezo.ext.ioToMainFlowable
import io.reactivex.disposables.CompositeDisposable
import unnamed.AccountBookService
import unnamed.BizInputDialogs
import unnamed.EventBus
import unnamed.PrinterInfo
import unnamed.ToastUtil
import unnamed.errorMessage

/**
 * 打印机管理 (route /biz/printer_manager): the shop's Bluetooth printers; the last row adds one through
 * BluetoothSearchActivity, a printer row offers to remove it. Changes are posted as
 * "user_printer_info_change", which PrintService reloads on.
 */
class PrinterListActivity : BaseToolBarActivity() {

    companion object {
        private const val REQUEST_ADD_PRINTER = 1

        fun start(context: Context) {
            context.startActivity(Intent(context, PrinterListActivity::class.java))
        }
    }

    private lateinit var binding: PrinterListActivityBinding
    private val adapter = PrinterAdapter()
    private val shopApi = BizShopApi.create()
    private val disposables = CompositeDisposable()
    private val bookId get() = AccountBookService.getCurrentBookId()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = PrinterListActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setBackTitle2(getString(com.beltezo.book.R.string.bizbook_printer_manager))
        binding.printerRv.layoutManager = LinearLayoutManager(this)
        binding.printerRv.adapter = adapter
        adapter.setOnItemClickListener { printer ->
            if (printer == null) {
                BluetoothSearchActivity.start(this, REQUEST_ADD_PRINTER)
            } else {
                BizInputDialogs.showDeleteConfirmDialog(this, "确定要删除打印机“${printer.name}”吗？") {
                    deletePrinter(printer)
                }
            }
        }
        loadPrinters()
    }

    private fun loadPrinters() {
        disposables.add(shopApi.getPrinterList(bookId).ioToMainFlowable().subscribe({
            adapter.items = it
        }, {
            ToastUtil.show(it.errorMessage() ?: "获取打印机失败")
        }))
    }

    @SuppressLint("MissingPermission")
    private fun addPrinter(device: BluetoothDevice) {
        val printer = PrinterInfo(0, device.address, device.name ?: device.address)
        disposables.add(shopApi.addPrinter(bookId, printer).ioToMainFlowable().subscribe({
            EventBus.post("user_printer_info_change")
            loadPrinters()
        }, {
            ToastUtil.show(it.errorMessage() ?: "添加打印机失败")
        }))
    }

    private fun deletePrinter(printer: PrinterInfo) {
        disposables.add(shopApi.delPrinter(bookId, printer.id).ioToMainFlowable().subscribe({
            EventBus.post("user_printer_info_change")
            loadPrinters()
        }, {
            ToastUtil.show(it.errorMessage() ?: "删除打印机失败")
        }))
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_ADD_PRINTER && resultCode == RESULT_OK) {
            data?.getParcelableExtra<BluetoothDevice>("extra.connectedDevice")?.let { addPrinter(it) }
        }
    }

    override fun onDestroy() {
        disposables.dispose()
        super.onDestroy()
    }
}
