/*
 * Holds the state of a bill multi-select screen. It loads the current book's invoices into
 * LiveData, tracks which bills are selected, and deletes or mails the selected ones through the
 * recognition API. loadBills must run first: it fills allBills, selectedBills and selectedCount
 * and builds the index that search uses. Both lists share the same BillData objects, so each
 * selection method changes the shared flags and then reassigns the LiveData values to notify
 * observers. Progress text goes to messageLiveData and is reset to an empty string when a request
 * finishes or fails.
 */
package com.beltezo.biz.billrecognize.viewmodel

import androidx.lifecycle.MutableLiveData
import com.beltezo.api.BizBillRecognizeApi
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.biz.billrecognize.adapter.BillsMultiEditAdapter
import com.beltezo.ext.addTo
import com.beltezo.ext.ioToMainFlowable
import com.beltezo.ext.ioToMainSingle
import unnamed.ListUtils
import io.reactivex.Observable
import unnamed.ReimburseHelper
import unnamed.SearchIndex
import unnamed.ToastUtils
import unnamed.getBookId

class BillsMultiEditVM : BaseViewModel() {

  /**
   * After a search this holds only the matching bills, and toggleSelection indexes into whatever
   * list it currently holds.
   */
  val allBills = MutableLiveData<MutableList<BillsMultiEditAdapter.BillData>>()
  /**
   * Holds the same BillData instances as allBills, so each object's selected flag and membership
   * here must change together. selectedCount mirrors this list's size.
   */
  val selectedBills = MutableLiveData<MutableList<BillsMultiEditAdapter.BillData>>()
  val selectedCount = MutableLiveData<Int>()
  val deleteDone = MutableLiveData<Boolean>()//是否删除
  val exportDone = MutableLiveData<Boolean>()//是否导出
  private val api = BizBillRecognizeApi.create()//接口对象
  /**
   * Stays null until loadBills succeeds, and search does nothing while it is null.
   */
  private var searcher: SearchIndex? = null//查找索引
  var position = 0//位置

  //标记全部选中
  fun markAllSelected(): MutableList<BillsMultiEditAdapter.BillData> {
    // Only sets the flags and leaves selectedBills alone. When nothing is loaded it returns a new
    // empty list, which selectAll treats as nothing to do.
    val currentData = this.allBills.value

    currentData?.run {
      this.forEach {
        it.selected = true
      }
    }

    return currentData ?: ArrayList()
  }

  //取消选择
  fun deselectAll() {
    val bills = this.allBills.value
    val selectedBills = this.selectedBills.value

    // Does nothing until both lists are loaded. Reassigning the same list objects is what notifies
    // observers.
    if (bills != null && selectedBills != null) {
      selectedBills.clear()
      bills.forEach {
        it.selected = false
      }
      this.allBills.value = bills
      this.selectedBills.value = selectedBills
      this.selectedCount.value = selectedBills.size
    }
  }

  //切换选择
  fun toggleSelection(index: Int) {
    val bills = this.allBills.value
    val selectedBills = this.selectedBills.value//选择的账单

    if (bills != null && selectedBills != null) {
      // A bad index throws, and after a search the index is a position in the filtered list.
      val bill = bills[index]

      // This removes the same instance that loadBills or an earlier toggle added.
      if (bill.selected) { // 之前已选中
        selectedBills.remove(bill)
      } else {
        selectedBills.add(bill)
      }

      bill.selected = !bill.selected

      this.allBills.value = bills
      this.selectedBills.value = selectedBills
      this.selectedCount.value = selectedBills.size

    }
  }

  //删除账单
  fun deleteBills() {
    this.messageLiveData.value = "正在删除..."

    // Bills without billInfo are skipped, so with no usable selection the request is still sent
    // with an empty ids list.
    val idList = ArrayList<Long>()

    this.selectedBills.value?.forEach {
      if (it.billInfo != null) {
        idList.add(it.billInfo!!.id)
      }
    }

    val body = hashMapOf<String, List<Long>>("ids" to idList)
    api.deleteInvoices(getBookId(), body)
      .ioToMainFlowable()
      .subscribe({
        this.messageLiveData.value = ""

        // deleteDone becomes true even when the code is non-zero. Only a transport error leaves it
        // unset.
        if (it.code != 0) {
          this.errorLiveData.value = "删除失败"
        }

        this.deleteDone.value = true
      }, {
        this.messageLiveData.value = ""
        this.errorLiveData.value = "删除失败"
      }).addTo(this)
  }

  //发送账单
  fun exportBills(address: String, converToPdf: Boolean) {
    val idList = ArrayList<Long>()//id列表

    // When selectedBills is null, nothing is sent and no progress text is shown.
    this.selectedBills.value?.let { bills ->
      bills.forEach {
        if (it.billInfo != null) {
          idList.add(it.billInfo!!.id)
        }
      }

      val mailInfo = BizBillRecognizeApi.MailInfo(address, converToPdf, idList)
      this.messageLiveData.value = "正在发送"

      val exportMailDisposable =
        api
          .sendMail(getBookId(), mailInfo)
          .ioToMainFlowable()
          .subscribe({
            this.messageLiveData.value = ""

            // Unlike delete, exportDone is set only when the code is 0.
            if (it.code == 0) {
              ToastUtils.show("发送成功")
              this.exportDone.value = true
            } else {
              errorLiveData.value = "发送失败"
            }
          }, {
            this.messageLiveData.value = ""
            this.errorLiveData.value = "发送失败"
          })

      exportMailDisposable.addTo(this)
    }
  }

  //选择账单小计
  fun countSelected(): Int {
    return this.selectedBills.value?.size ?: 0
  }

  //是否全选
  fun isAllSelected(): Boolean {
    // This compares sizes only. For example, if a search narrows allBills to 3 bills while 3 other
    // bills are selected, it returns true.
    return this.allBills.value != null && this.selectedBills.value != null &&
      this.selectedBills.value?.size == this.allBills.value?.size
  }

  fun hasSelection(): Boolean {
    return this.selectedBills.value != null && this.selectedBills.value!!.size > 0
  }

  //加载账单
  fun loadBills(ids: ArrayList<Long>?) {
    this.messageLiveData.value = "加载中..."

    val selectedBills = ArrayList<BillsMultiEditAdapter.BillData>()//选择账单

    val allDisposable =
        api.getInvoices(getBookId(), Int.MAX_VALUE, 1, 0L, 0L)//全部发票
        .flatMap { result: BizBillRecognizeApi.InvoicesBeanWithTotalInfo ->
            result.data?.run {
              Observable
                .fromIterable(infos)
                .filter {
                  // Drops bills that are being reimbursed and those whose way equals 2.
                  !ReimburseHelper.isReimbursing(it.reimburseStatus)//检查报销状态
                    && it.way.toInt() != 2
                }
            }
        }
        .map {//账单信息
          val billItem = BillsMultiEditAdapter.BillData()
          // An invoice whose id appears in ids starts out selected. The local selectedBills list
          // is published only when the whole load succeeds.
          val id = ids?.find { item -> item == it.id }

          if (id != null) {
            billItem.selected = true
            selectedBills.add(billItem)
          }

          billItem.icon = ReimburseHelper.getCategoryIcon(it.firstCateogry)
          billItem.category = it.secondCategory
          billItem.amount = ReimburseHelper.formatAmount(it.amount)
          billItem.exportState = ReimburseHelper.getStatusText(it.reimburseStatus)
          billItem.billInfo = it

          billItem
        }.collect<MutableList<BillsMultiEditAdapter.BillData>>(//可变list所有账单
          { ArrayList() }, { t, u -> t.add(u) })//缓存账单列表
        .map { billItemList: MutableList<BillsMultiEditAdapter.BillData> ->
          this.searcher = SearchIndex(
            billItemList,//账单
            "category",//类别
            "amount",//金额
            "exportState"//导出状态
          )
          billItemList
        }
        .ioToMainSingle()
        .subscribe({
          this.messageLiveData.value = ""

          this.allBills.value = it//账单

          this.selectedBills.value = selectedBills//选择的账单
          this.selectedCount.value = selectedBills.size

        }, {
          this.messageLiveData.value = ""
          this.errorLiveData.value = "加载失败"
        })

    allDisposable.addTo(this)
  }

  fun search(keyword: String) {
    if (this.searcher != null) {
      this.messageLiveData.value = "搜索中.."
        Observable
        .create<List<Any>> { emitter ->
          val result = this.searcher!!.searchItems(keyword)
          emitter.onNext(result)//搜索结果
        }
        .ioToMainFlowable()
        .subscribe({
          this.messageLiveData.value = ""
          // Replaces allBills with the matches but leaves selectedBills unchanged, so
          // selectedCount keeps counting bills that may now be hidden.
          this.allBills.value = it.filterIsInstance<BillsMultiEditAdapter.BillData>().toMutableList()
        }, {
          this.messageLiveData.value = ""
        })
    }
  }

  fun selectAll() {
    this.messageLiveData.value = "加载中..."

    val selectAllDispoable =
        Observable
        .create<MutableList<BillsMultiEditAdapter.BillData>> { emitter ->
          emitter.onNext(this.markAllSelected())//选择全部
        }
        .ioToMainFlowable()
        .subscribe({
          // An empty result means nothing was loaded, so both lists stay as they were.
          if (it.size > 0) {
            this.allBills.value = it

            val selectedBills = this.selectedBills.value

            if (selectedBills != null) {
              // Refills selectedBills with every bill so that its size matches allBills.
              selectedBills.clear()
              selectedBills.addAll(it)
              this.selectedCount.value = selectedBills.size
            }
          }

          this.messageLiveData.value = ""
        }, {
          this.messageLiveData.value = ""
        })

    selectAllDispoable.addTo(this)
  }
}
