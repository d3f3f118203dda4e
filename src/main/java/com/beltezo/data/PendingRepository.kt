/*
 * Keeps parked cart orders for the current book as JSON files named by position in a pending
 * subfolder, and publishes the loaded list through LiveData. Writes and reloads each run on a new
 * thread, synchronized on the repository. Every change ends by rereading the folder, so the
 * LiveData follows what is on disk. Records older than two hours are dropped when read, and again
 * by clean(), which getInstance runs on each call. One repository is cached per book storage path.
 */
package com.beltezo.data

import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.beltezo.data.bean.ShoppingCart
import java.io.BufferedWriter
import java.io.File
import java.io.OutputStreamWriter
import kotlin.concurrent.thread
import unnamed.AccountBookManager
import unnamed.CartOrderRecord

class PendingRepository(bookDir: String) {

    val pendingDir = File(bookDir, "pending")

    private val orders = MutableLiveData<List<CartOrderRecord>>()

    val ordersLiveData: MutableLiveData<List<CartOrderRecord>>
        get() = orders

    private val gson = Gson()

    init {
        // Observers get an empty list before the background load finishes.
        orders.postValue(listOf())
        loadOrders()
    }

    companion object {
        private val repositories = LinkedHashMap<String, PendingRepository>()

        fun getInstance(): PendingRepository {
            val bookDir = AccountBookManager.getInstance().currentBook.fullStoragePath
            return (repositories[bookDir]
                    ?: run {
                        PendingRepository(bookDir!!).also { repositories[bookDir] = it }
                    }).apply {
                //清理过期待收款
                clean()
            }
        }
    }


    private fun loadOrders() {
            thread {
                synchronized(this) {
                pendingDir.mkdirs()
                // Only slots 0 to 9 are scanned, so an order saved at any other position is
                // written but never loaded back.
                val orderSequence = (0..9).asSequence()
                        .map {
                            File(pendingDir, "$it")
                        }
                        .filter {
                            // An empty file is skipped before Gson tries to parse it.
                            it.exists() && it.length() > 0//存在且大小不为0才有效
                        }
                        .map {
                            it.bufferedReader().use {
                                gson.fromJson(it, CartOrderRecord::class.java)
                            }
                        }
                        .filter {
                            //保存时间小于两小时才有效,要不就丢弃
                            System.currentTimeMillis() - it.time <= 2 * 60 * 60 * 1000
                        }

                // toList runs the lazy sequence here, so all file reads happen while the lock is
                // held.
                orders.postValue(orderSequence.toList())
                }
            }
    }

    /**
     * 删除对应单据
     */
    fun deleteOrderFile(order: CartOrderRecord) {
        //删除文件
        val f = File(this.pendingDir, "${order!!.position}")
        if (f.exists()) {
            f.delete()
        }
        loadOrders()
    }

    /**
     * 把一个只有位置的单据新建为购物车订单并保存
     */
    fun saveNewOrder(position: Int, cart: ShoppingCart, remark: String) {
        val orderCart = CartOrderRecord()
        orderCart.cart = cart
        orderCart.position = position
        orderCart.remark = remark

        saveOrder(orderCart)
    }

    /**
     * 删除对应订单,并删除保存文件
     */
    fun removeOrder(order: CartOrderRecord) {
        deleteOrderFile(order)
        ShoppingCart.updateCart(order.cart)
    }

    fun saveOrder(order: CartOrderRecord) {
        thread {
            synchronized(this) {
            //覆写会清空
            val f = File(pendingDir, "${order.position}")
            // Deleting first makes the new JSON fully replace whatever the slot held.
            if (f.exists()) {
                f.delete()
            }

            BufferedWriter(OutputStreamWriter(f.outputStream(), Charsets.UTF_8)).use { writer ->
                gson.toJson(order, writer)
                writer.flush()
            }
            }

            // The reload runs after the lock is released, and loadOrders starts its own thread.
            loadOrders()

            ShoppingCart.updateCart()
        }
    }

    /**
     * 从空间中读取订单以后,清理过期的订单,并更新到ordersLiveData中
     */
    private fun clean() {
        // postValue is asynchronous, so value may still be the empty list posted at construction,
        // and then nothing is removed.
        val now = orders.value ?: listOf()

        val removeExpire = now.filter {
            //保存时间小于两小时才有效,要不就丢弃
            System.currentTimeMillis() - it.time <= 2 * 60 * 60 * 1000
        }.toList()

        // For example, with 3 loaded orders of which 1 is older than 7,200,000 ms, 2 remain, the
        // sizes differ, and the shorter list is posted.
        if (now.size != removeExpire.size) {//如果大小规模变化,那就肯定有过期删除了
            orders.postValue(removeExpire);
        }
    }
}
