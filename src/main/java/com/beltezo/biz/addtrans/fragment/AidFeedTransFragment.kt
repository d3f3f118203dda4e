/*
 * Drives one tab of the add-transaction screen that records a feeding entry: an action, a
 * duration, a record time and a free-text memo. All form values live in LiveData on
 * AidFeedTransVM; the fragment observes them to fill the row items, and pushes wheel, picker and
 * memo edits back into them. A shared bottom panel hosts three lazily built pickers cached in
 * mPanelsParent and added to panelWheelContainer, and mCurrentPanel plus isPanelShowing decide
 * whether a row tap opens, switches or collapses it. The host hears about input, save and panel
 * state through AidFeedTransListener, and the add, update and delete events arriving in onReceive2
 * either clear the form for another entry or finish the activity.
 */
package com.beltezo.biz.addtrans.fragment

import android.Manifest
import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.text.Editable
import android.text.Selection
import android.text.TextUtils
import android.text.TextWatcher
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.TouchDelegate
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.zenlanix.lib.base.R as BaseR
import com.beltezo.api.FeedTransBean
import com.beltezo.biz.addtrans.activity.AddTransActivityV12
import com.beltezo.biz.addtrans.viewmodel.AidFeedTransVM
import com.beltezo.book.db.model.FeedActionVo
import com.beltezo.book.db.model.FeedDurationVo
import com.beltezo.book.xbook.trans.BaseAddTransTabFragment
import com.beltezo.helper.ActivityNavHelper
import com.beltezo.trans.R
import com.beltezo.trans.databinding.AddTransAidFeedFragmentBinding
import com.beltezo.vendor.router.MRouter
import com.beltezo.widget.wheelview.WheelDatePickerV12
import com.beltezo.widget.wheelview.WheelView
import com.beltezo.widget.wheelview.WheelViewV12
import com.ixterio.permissionx.PermissionScreenTips
import com.ixterio.ui.tablayout.SuiTabLayout
import unnamed.AppPreferences
import unnamed.AccountBookManager
import unnamed.BaseApplication
import unnamed.NetworkUtils2
import unnamed.PermissionHelper
import unnamed.PermissionRequest2
import unnamed.ProgressDialog2
import unnamed.StringArrayCallback
import unnamed.TextContentDialog
import unnamed.TimeUtil
import unnamed.DatePartsUtils
import unnamed.EventTracker6
import unnamed.ToastUtils
import com.beltezo.biz.addtrans.adapter.FeedActionWheelViewAdapter
import com.beltezo.biz.addtrans.adapter.FeedDurationWheelViewAdapter

class AidFeedTransFragment : BaseAddTransTabFragment(), View.OnClickListener {
    /**
     * Set through setUserVisible. The statusCode, error and message observers ignore emissions
     * while this is false and no record is bound for editing.
     */
    var mIsUserVisible = false
    /**
     * Written by saveFeed and read in onReceive2 to choose between clearing the form and finishing
     * the activity. It starts false, so a save event before any save-and-new finishes the
     * activity.
     */
    var mIsSaveAndNew = false
    /**
     * Written by saveFeed and resetFeedState alongside mIsSaveAndNew.
     */
    var mIsCloseOnSaveNS = false
    /**
     * True from showPanelContainer until hideActionContainer. onClick reads it so that tapping the
     * row whose panel is already open collapses the panel instead of reopening it.
     */
    var isPanelShowing = false
    /**
     * View id of the last panel-owning row tapped: cost_btn, feed_action_item, feed_duration_item
     * or feed_time_item. At -1, selectPanelItem only sends the reset notice.
     */
    var mCurrentPanel = -1
    /**
     * Built by ensureTimePicker and cached in mPanelsParent under key 3. It stays null until the
     * time row is first opened.
     */
    var mDatetimePicker: WheelDatePickerV12? = null
    var mInputMethodManager: InputMethodManager? = null
    var mUpSlideAnim: Animation? = null
    /**
     * Assigned in initPanels. Every ensure method adds its view with these params, so initPanels
     * must run first.
     */
    lateinit var mWheelViewLp: LinearLayout.LayoutParams
    /**
     * Cache of panel views by fixed key: 1 is the action wheel parent, 2 the duration wheel parent
     * and 3 the date picker.
     */
    val mPanelsParent = SparseArray<View>(10)
    var mActionWheelParent: LinearLayout? = null
    var mActionWheelView: WheelViewV12? = null
    var mActionAdapter: FeedActionWheelViewAdapter? = null
    /**
     * Last position reported by the action wheel. The changing listener compares against it so
     * that only real position changes reach selectedAction.
     */
    var mActionSelectItem = 0
    var mDurationWheelParent: LinearLayout? = null
    var mDurationWheelView: WheelViewV12? = null
    var mDurationAdapter: FeedDurationWheelViewAdapter? = null
    /**
     * Same role as mActionSelectItem, for the duration wheel.
     */
    var mDurationSelectItem = 0
    /**
     * Last memo text forwarded to the view model. afterTextChanged compares against it so that
     * repeated identical text is not pushed twice.
     */
    var memoCache: String? = null
    /**
     * Cursor line of the memo seen last. The text watcher and updateMemoFocus use it to work out
     * how far to scroll.
     */
    var memoLineIndex = 0
    var mListener: AidFeedTransListener? = null
    var mLoadingDialog: ProgressDialog2? = null
    /**
     * Scoped to this fragment through ViewModelProvider(this), so it is created on first access
     * and kept across configuration changes.
     */
    val viewModel2: AidFeedTransVM by lazy { ViewModelProvider(this).get(AidFeedTransVM::class.java) }
    lateinit var binding:AddTransAidFeedFragmentBinding

    /**
     * Hook called from onActivityCreated only when there is no saved state. Its body is empty.
     */
    fun    initStateOnCreate(){
    }
    /**
     * Hook called after either the action list or the duration list has been delivered and a
     * selection ensured. Its body is empty.
     */
    fun    onFeedLoaded(){
    }
    fun    setSaveEnabledState(enabled:Boolean){
              mListener?.setSaveEnabled(enabled)
            }
    fun    setInputEnabledState(enabled:Boolean){
              mListener?.setInputEnabled(enabled)
            }
    /**
     * Accepts null. For the memo container it also hides the memo cursor, so selection state and
     * cursor stay in step.
     */
    fun    deselectPanelButton(aidBtn:View?){
              if (aidBtn != null) {
                aidBtn.isSelected = false
                if (aidBtn.id == R.id.memo_ly) {
                  binding.memoBinding.memoEditText.setCursorVisible(false)
                }
              }
            }
    /**
     * Mirror of deselectPanelButton: marks the view selected and shows the memo cursor when the
     * view is the memo container.
     */
    fun    selectPanelButton(aidBtn:View?){
              if (aidBtn != null) {
                aidBtn.isSelected = true
                if (aidBtn.id == R.id.memo_ly) {
                  binding.memoBinding.memoEditText.setCursorVisible(true)
                }
              }
            }
    fun    notifyPanelReset(){
              mListener?.onPanelReset()
            }
    /**
     * Builds what the panel needs before any row can be opened: the touch delegate, the slide-up
     * animation, the shared layout params, both wheel adapters and the two date tabs.
     */
    fun    initPanels(){
              binding.memoBinding.voiceInputIcon.setVisibility(View.GONE)
              // 扩大备注输入框的点击区域到左侧边缘
              binding.memoBinding.containerLayout.post { val rect = Rect()
                binding.memoBinding.memoEditText.getHitRect(rect)
                rect.left = 0
                val parent = binding.memoBinding.memoEditText.parent as View
                parent.touchDelegate = TouchDelegate(rect, binding.memoBinding.memoEditText) }
              mUpSlideAnim = AnimationUtils.loadAnimation(mContext, BaseR.anim.slide_up_in)
              mWheelViewLp = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
              )
              // Both adapters use the same centered item layout and are created here, before
              // ensureActionWheel or ensureDurationWheel can hand them their lists.
              mActionAdapter = FeedActionWheelViewAdapter(requireContext(), R.layout.add_trans_wheelview_simple_item_gravity_center_v12)
              mDurationAdapter = FeedDurationWheelViewAdapter(requireContext(), R.layout.add_trans_wheelview_simple_item_gravity_center_v12)
              // Tab 0 switches the picker to time mode and tab 1 to date-only mode. Both tabs are
              // added without selecting them.
              val tab = binding.panelBinding.dateTabLayout.newTab()
              tab.setText("时刻")
              binding.panelBinding.dateTabLayout.addTabAt(tab, 0, false)
              val tab1 = binding.panelBinding.dateTabLayout.newTab()
              tab1.setText("日期")
              binding.panelBinding.dateTabLayout.addTabAt(tab1, 1, false)
              binding.panelBinding.dateTabLayout.addOnTabSelectedListener(object : SuiTabLayout.OnTabSelectedListener {

                        override fun onTabUnselected(tab: SuiTabLayout.Tab) {
                        }

                        override fun onTabSelected(tab: SuiTabLayout.Tab) {
                          // Reacts only while the date tab layout is shown, which
                          // showPanelContainer allows only for the time row.
                          if (binding.panelBinding.dateTabLayout.visibility == View.VISIBLE) {
                            setDateWheelMode(tab.position == 0)
                          }
                        }

                        override fun onTabReselected(tab: SuiTabLayout.Tab) {
                        }
                      })
            }
    fun    getFeedViewModel():AidFeedTransVM{
              return viewModel2
            }
    /**
     * Each observer is bound to viewLifecycleOwner, so it stops with the fragment's view rather
     * than the fragment itself.
     */
    fun    observeLiveData(){
              //观察设置选中动作
              getFeedViewModel().selectedAction
                .observe(viewLifecycleOwner) { vo ->
                  binding.feedActionItem.setContent(vo.getName())
                }
              //观察设置选中时长
              getFeedViewModel().selectedDuration
                .observe(viewLifecycleOwner) { vo ->
                  binding.feedDurationItem.setContent(
                    vo.getName()
                  )
                }
              //观察设置状态码：1 未登录，2 离线账本，3 宝宝资料未填写
              getFeedViewModel().statusCode
                .observe(viewLifecycleOwner){

                  //当前fragment没有显示时不处理
                  if (!mIsUserVisible && getFeedViewModel().currentBean == null) {
                    return@observe
                  }

                  // Every handled code re-enables input and save and shows a non-cancelable
                  // dialog, then sets the code back to 0. Code 0 matches no branch, so the same
                  // dialog is not shown again when the value is redelivered.
                  when (it) {
                    1 -> {
                      setInputEnabledState(true)
                      setSaveEnabledState(true)
                      TextContentDialog.TextContentDialogBuilder(mContext)
                        .setTitle("提示")
                        .setContent("请先登录示例记账")
                        .setCancelable3(false)
                        .setPositiveButton(
                          "登录"
                        ) { dialog, which -> ActivityNavHelper.openLogin(mContext) }
                        .setNegativeButton("取消", null)
                        .show()
                      getFeedViewModel().statusCode.setValue(0)
                    }

                    2 -> {
                      setInputEnabledState(true)
                      setSaveEnabledState(true)
                      TextContentDialog.TextContentDialogBuilder(mContext)
                        .setTitle("提示")
                        .setContent("离线账本不能记哺乳")
                        .setCancelable3(false)
                        .setPositiveButton("确定", null)
                        .show()
                      getFeedViewModel().statusCode
                        .setValue(0)
                    }

                    3 -> {
                      setInputEnabledState(true)
                      setSaveEnabledState(true)
                      TextContentDialog.TextContentDialogBuilder(mContext)
                        .setTitle("提示")
                        .setContent("请先填写宝宝资料哦~")
                        .setCancelable3(false)
                        .setPositiveButton(
                          "确定"
                        ) { dialog, which ->
                          MRouter.get().build("/baby/baby_data").navigation(mContext)
                        }
                        .setNegativeButton("取消", null)
                        .show()
                      getFeedViewModel().statusCode.setValue(0)
                    }
                  }
                }
              //观察显示加载时的提示信息
              getFeedViewModel().errorLiveData
                .observe(viewLifecycleOwner){

                  // The value here is the text for a loading dialog. Any previous dialog is
                  // dismissed first; a null or empty value only dismisses it, while a non-empty
                  // value creates a new dialog with that message.
                  if (!mIsUserVisible && getFeedViewModel().currentBean == null) {
                    return@observe
                  }
                  mLoadingDialog?.dismiss()
                  if (it.isNullOrEmpty()) {
                    return@observe
                  }
                  mLoadingDialog =
                    ProgressDialog2.FACTORY.createWithMessage(
                      mContext,
                      it
                    )
                }
              //观察弹出提示消息
              getFeedViewModel().messageLiveData
                .observe(viewLifecycleOwner){

                  // Input and save are re-enabled before the visibility check, so even a hidden
                  // tab gets its controls back when a message arrives.
                  setInputEnabledState(true)
                  setSaveEnabledState(true)
                  if (!mIsUserVisible && getFeedViewModel().currentBean == null) {
                    return@observe
                  }
                  mLoadingDialog?.dismiss()
                  ToastUtils.show(it)
                }
              //观察设置记录时间
              getFeedViewModel().recordTime
                .observe(viewLifecycleOwner){

                  // The format is chosen from the preference at each emission. setDateWheelMode
                  // reposts the same time value so that switching modes reformats the row.
                  if (AppPreferences.isTransTimeEnabled()) {
                    binding.feedTimeItem.setContent(TimeUtil.formatLongDate(it!!))
                  } else {
                    binding.feedTimeItem.setContent(TimeUtil.formatShortDate(it!!))
                  }
                }
            }
    /**
     * Fetches the duration list and, once it arrives, makes sure a duration is selected. The
     * default is the item at the view model's selectedIndex; for example, with four durations and
     * selectedIndex 2, the third is chosen.
     */
    fun    observeDurationList(){
              getFeedViewModel().fetchDurationList()
                .observe(viewLifecycleOwner) {

                  if (getFeedViewModel().selectedDuration.getValue() == null) {
                    if (getFeedViewModel().durationList.getValue() != null
                      && getFeedViewModel().durationList.getValue()!!.isNotEmpty()) {
                      getFeedViewModel().selectedDuration
                        .setValue(getFeedViewModel().durationList.getValue()!!.get(getFeedViewModel().selectedIndex))
                    }
                  }
                  // When the list is null or empty, a placeholder from createNoAction keeps the
                  // row filled. isFeedValid rejects any selection whose id is -1.
                  if (getFeedViewModel().selectedDuration.getValue() == null) {
                    getFeedViewModel().selectedDuration
                      .setValue(FeedDurationVo.createNoAction())
                  }
                  onFeedLoaded()
                }
            }
    fun    setWheelVisibleItems(view:WheelView){
              // Every wheel in the panel shows five rows.
              view.setVisibleItems(5)
            }
    /**
     * Returns the cached picker only if it is still attached to panelWheelContainer, checked by
     * its aid_time id. Otherwise it builds a new picker, whose time columns follow the current
     * preference, and seeds it from recordTime or, if that is unset, the current time.
     */
    fun    ensureTimePicker():View?{
              mDatetimePicker = mPanelsParent.get(3) as WheelDatePickerV12?
              if (mDatetimePicker != null
                && binding.panelBinding.panelWheelContainer.findViewById<View>(R.id.aid_time) != null) {
                return mDatetimePicker
              }
              mDatetimePicker =
                WheelDatePickerV12(
                  mContext,
                  AppPreferences.isTransTimeEnabled()
                )
              mDatetimePicker?.setId(R.id.aid_time)
              val dateListener2 =
                WheelDatePickerV12.DateChangedListener { picker,
                                                         year,
                                                         month,
                                                         day,
                                                         hour,
                                                         minute,
                                                         second,
                                                         millisecond ->
                  val timeMillis = getFeedViewModel().recordTime.getValue()
                  getFeedViewModel().recordTime
                    .setValue(
                      DatePartsUtils.toMillis(
                        timeMillis ?: System.currentTimeMillis(),
                        year,
                        month,
                        day,
                        hour,
                        minute,
                        second,
                        millisecond
                      )
                    )
                }
              val timeMillis = getFeedViewModel().recordTime.getValue()
              // Splits the same base time into fields so that the picker opens on the recorded
              // moment.
              val dateFields = DatePartsUtils.fromMillis(timeMillis ?: System.currentTimeMillis())
              mDatetimePicker?.setDateTime(
                dateFields.year,
                dateFields.month,
                dateFields.day,
                dateFields.hour,
                dateFields.minute,
                dateFields.second,
                dateFields.millisecond,
                dateListener2
              )
              // The picker is cached under key 3 and then attached. The attachment is what lets
              // the findViewById check above reuse it next time.
              mPanelsParent.put(3, mDatetimePicker)
              binding.panelBinding.panelWheelContainer.addView(mDatetimePicker, mWheelViewLp)
              return mDatetimePicker
            }
    /**
     * Opens the panel for the tapped row. The action and duration rows return early, without any
     * update notice, while their list is null or empty. The time row needs no list.
     */
    fun    onPanelItemClicked(id:Int){
              if (id == R.id.feed_action_item) {
                if (getFeedViewModel().actionList.getValue() == null
                  || getFeedViewModel().actionList.getValue()!!.isEmpty()) {
                  return
                }
                ensureActionWheel()
                showActionPanel()
              } else if (id == R.id.feed_duration_item) {
                if (getFeedViewModel().durationList.getValue() == null
                  || getFeedViewModel().durationList.getValue()!!.isEmpty()) {
                  return
                }
                ensureDurationWheel()
                showDurationPanel()
              } else if (id == R.id.feed_time_item) {
                ensureTimePicker()
                showTimePanel()
              }
              notifyListenerUpdated()
            }
    /**
     * Hides the whole panel container, then the action wheel, then clears the row's selected
     * state.
     */
    fun    hideActionPanel(){
              hideActionContainer()
              mActionWheelParent?.visibility = View.GONE
              deselectPanelButton(binding.feedActionItem)
            }
    /**
     * Collapses the current panel through selectPanelItem, except when editVisible is true and the
     * cost row owns the panel.
     */
    fun    refreshPanel(editVisible:Boolean){
              if (!editVisible || mCurrentPanel != R.id.cost_btn) {
                selectPanelItem(mCurrentPanel)
              }
            }
    /**
     * Selects the matching tab, reposts recordTime and stores the new mode in the preference.
     * Because postValue dispatches on a later main-loop pass, the recordTime observer reads the
     * preference after it has been updated and formats accordingly.
     */
    fun    setDateWheelMode(timeMode:Boolean){
              if (timeMode) {
                binding.panelBinding.dateTabLayout.selectTab(0)
                getFeedViewModel().recordTime.postValue(getFeedViewModel().recordTime.getValue())
                AppPreferences.setTransTimeEnabled(true)
              } else {
                binding.panelBinding.dateTabLayout.selectTab(1)
                getFeedViewModel().recordTime.postValue(getFeedViewModel().recordTime.getValue())
                AppPreferences.setTransTimeEnabled(false)
              }
              // Null-safe because the picker exists only after the time row has been opened once.
              mDatetimePicker?.setTimeVisible(timeMode)
            }
    /**
     * Expects ensureDurationWheel to have run so that the wheel parent exists.
     */
    fun    showDurationPanel(){
              mDurationWheelParent?.visibility = View.VISIBLE
              selectPanelButton(binding.feedDurationItem)
              showPanelContainer()
            }
    override fun    onCreateView(inflater:LayoutInflater, container:ViewGroup?, savedInstanceState:Bundle?):View{
              binding = AddTransAidFeedFragmentBinding.inflate(inflater,container,false)
              return binding.root
            }
    /**
     * Builds the duration wheel once and then reuses the cached parent without checking whether it
     * is still attached. The list is copied into the adapter only at creation, and the wheel
     * starts at selectedIndex.
     */
    fun    ensureDurationWheel():View?{
              mDurationWheelParent = mPanelsParent.get(2) as LinearLayout?
              if (mDurationWheelParent == null) {
                val aidWheelParent = LayoutInflater.from(activity).inflate(R.layout.add_trans_one_level_wheelview_v12, null)
                mDurationWheelParent = aidWheelParent as LinearLayout
                mPanelsParent.put(2, mDurationWheelParent)
                mDurationWheelView = mDurationWheelParent?.findViewById<View>(R.id.new_wv) as WheelViewV12
                mDurationWheelView
                  ?.addChangingListener { wheel, oldValue, newValue ->
                    if (mDurationSelectItem != newValue) {
                      mDurationSelectItem = newValue
                      getFeedViewModel().selectedDuration
                        .setValue(getFeedViewModel().durationList.getValue()?.get(mDurationSelectItem))
                    }
                  }
                setWheelVisibleItems(mDurationWheelView!!)
                mDurationAdapter?.setItems(getFeedViewModel().durationList.getValue())
                mDurationWheelView?.setViewAdapter(mDurationAdapter)
                mDurationWheelView
                  ?.setCurrentItem(getFeedViewModel().selectedIndex)
                binding.panelBinding.panelWheelContainer.addView(mDurationWheelParent, mWheelViewLp)
              }
              return mDurationWheelParent
            }
    /**
     * The same three event names that onReceive2 handles.
     */
    override fun    getSupportedKeys():Array<String>{
              return arrayOf("aid_feed_trans_add", "aid_feed_trans_update", "aid_feed_trans_delete")
            }
    /**
     * Same steps as hideActionPanel, applied to the duration wheel and its row.
     */
    fun    hideDurationPanel(){
              hideActionContainer()
              mDurationWheelParent?.visibility = View.GONE
              deselectPanelButton(binding.feedDurationItem)
            }
    /**
     * Hides only the shared panel frame and controls and clears isPanelShowing. Hiding the
     * individual wheel is left to the caller.
     */
    fun    hideActionContainer(){
              binding.panelBinding.panelControlLayout.visibility = View.GONE
              binding.panelBinding.containerFrame.visibility = View.GONE
              isPanelShowing = false
            }
    /**
     * Used by the memo text watcher to keep a newly reached cursor line in view.
     */
    fun    scrollMemoBy(x:Int, y:Int){
              binding.scrollView.smoothScrollBy(x, y)
            }
    /**
     * Keeps the base class behavior and records the flag the observers check.
     */
    override fun    setUserVisible(isVisible:Boolean){
              super.setUserVisible(isVisible)
              mIsUserVisible = isVisible
            }
    /**
     * Clearing the text fires afterTextChanged, which pushes an empty description and notifies the
     * listener. The hint is restored and the view model form is reset after that.
     */
    fun    clearMemo(){
              binding.memoBinding.memoEditText.setText("")
              binding.memoBinding.memoEditText.setHint(getString(R.string.symbol_colon))
              getFeedViewModel().resetForm()
            }
    /**
     * Any of the three events completes a save. After save-and-new the form is cleared and
     * re-enabled; otherwise the host activity finishes.
     */
    override fun    onReceive2(event:String, eventArgs:Bundle){
              if ("aid_feed_trans_update" == event || "aid_feed_trans_add" == event || "aid_feed_trans_delete" == event) {
                if (mIsSaveAndNew) {
                  setInputEnabledState(true)
                  setSaveEnabledState(true)
                  clearMemo()
                } else {
                  activity?.finish()
                }
              }
            }
    /**
     * Puts the flags into close-on-save mode and resets the view model form.
     */
    fun    resetFeedState(){
              mIsCloseOnSaveNS = true
              mIsSaveAndNew = false
              getFeedViewModel().resetForm()
            }
    /**
     * Hides the keyboard only while the memo field is the active input target. It relies on
     * mInputMethodManager, which is assigned in onActivityCreated.
     */
    fun    hideKeyboard(){
              if (mInputMethodManager!!.isActive(binding.memoBinding.memoEditText)) {
                mInputMethodManager!!.hideSoftInputFromWindow(binding.memoBinding.memoEditText.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
              }
            }
    fun    updateMemoFocus(isFocus:Boolean){
              if (isFocus) {
                //memo获得焦点
                EventTracker6.logClickEvent("记一笔_成长_说说")
                binding.memoBinding.memoEditText.setSelection(binding.memoBinding.memoEditText.getText().length)
                binding.memoBinding.memoEditText.setHint("")
                binding.memoBinding.memoEditText.isCursorVisible = true
                binding.memoBinding.containerLayout.isSelected = true
                //calculate the desried scroll value
                val srcViewTop = getViewTop(binding.scrollView)
                val destViewTop = getViewTop(binding.memoBinding.memoEditText)
                memoLineIndex = getMemoCursorLineOf(binding.memoBinding.memoEditText)
                val desriedY: Int = (destViewTop - srcViewTop) + memoLineIndex * binding.memoBinding.memoEditText.lineHeight
                binding.scrollView.smoothScrollBy(0, desriedY)
              } else {
                //memo失去焦点
                binding.scrollView.smoothScrollTo(0, 0)
                binding.memoBinding.memoEditText.isCursorVisible = false
                binding.memoBinding.containerLayout.isSelected = false
                if (TextUtils.isEmpty(binding.memoBinding.memoEditText.getText().toString().trim())) {
                  binding.memoBinding.memoEditText.setHint(getString(R.string.symbol_colon))
                }
              }
            }
    /**
     * Sent after each row tap that gets past the empty-list checks in onPanelItemClicked.
     */
    fun    notifyListenerUpdated(){
              mListener?.onContentUpdated()
            }
    /**
     * Requires the picker to exist; selectPanelItem calls ensureTimePicker before this.
     */
    fun    hideTimePanel(){
              hideActionContainer()
              mDatetimePicker!!.setVisibility(View.GONE)
              deselectPanelButton(binding.feedTimeItem)
            }
    /**
     * Checks the network before asking for the audio permission, and shows a toast if there is
     * none. A granted permission triggers nothing further here; a refused one shows an explanatory
     * toast.
     */
    fun    requestVoiceInput(){
              if (!NetworkUtils2.isNetworkAvailable(BaseApplication.context)) {
                ToastUtils.show(BaseApplication.context.getString(R.string.trans_common_res_id_311))
                return
              }
              val drawable = ContextCompat.getDrawable(requireContext(), BaseR.drawable.ic_permission_common)
              PermissionHelper.requestPermissions(
                PermissionRequest2.Builder2()
                  .setContext(mContext)
                  .addPermissionWithTips(
                    Manifest.permission.RECORD_AUDIO,
                    PermissionScreenTips(
                      drawable?.toBitmap(),
                      BaseApplication.getString(BaseR.string.permission_request_audio_title),
                      BaseApplication.getString(BaseR.string.permission_request_audio_tips)
                    ),
                    false
                  )
                  .setCallback(object : StringArrayCallback {

                    override fun onFailed(permissions: Array<String>) {
                      ToastUtils.show(BaseApplication.getString(BaseR.string.permission_request_audio_desc))
                    }

                    override fun onSucceed(permissions: Array<String>) {
                    }
                  })
                  .build()
              )
            }
    /**
     * Replays the slide-up animation on every show. The time row gets the date tabs, and every
     * other row gets the other tab layout, so mCurrentPanel must already be updated, which onClick
     * does before onPanelItemClicked.
     */
    fun    showPanelContainer(){
              binding.panelBinding.panelControlLayout.visibility = View.VISIBLE
              binding.panelBinding.containerFrame.visibility = View.VISIBLE
              binding.panelBinding.containerFrame.startAnimation(mUpSlideAnim)
              isPanelShowing = true
              if (mCurrentPanel == R.id.feed_time_item) {
                binding.panelBinding.dateTabLayout.visibility = View.VISIBLE
                binding.panelBinding.tabLayoutBinding.root.visibility = View.GONE
              } else {
                binding.panelBinding.dateTabLayout.visibility = View.GONE
                binding.panelBinding.tabLayoutBinding.root.visibility = View.VISIBLE
              }
            }
    /**
     * The host registers here. Every notification in this class is null-safe, so before
     * registration they do nothing.
     */
    fun    setListener(listener:AidFeedTransListener){
              mListener = listener
            }
    /**
     * onClick sends false for any click except on the memo field.
     */
    fun    notifyInputFocus(isFocus:Boolean){
              mListener?.setPanelVisible(isFocus)
            }
    /**
     * Reuses the cached wheel only if it is still attached under the aid_category id; otherwise it
     * builds and attaches a new one. The selected action's id is passed as the wheel position, so
     * ids serve as positions in actionList, and a selected action is required.
     */
    fun    ensureActionWheel():View?{
              mActionWheelParent = mPanelsParent.get(1) as LinearLayout?
              if (mActionWheelParent != null
                && binding.panelBinding.panelWheelContainer.findViewById<View>(R.id.aid_category) != null) {
                return mActionWheelParent
              }
              val wheelParent = LayoutInflater.from(activity).inflate(R.layout.add_trans_one_level_wheelview_v12, null)
              mActionWheelParent = wheelParent as LinearLayout
              mActionWheelParent?.setId(R.id.aid_category)
              mPanelsParent.put(1, mActionWheelParent)
              mActionWheelView = mActionWheelParent?.findViewById<View>(R.id.new_wv) as WheelViewV12
              mActionWheelView
                ?.addChangingListener { wheel, oldValue, newValue ->
                  if (mActionSelectItem != newValue) {
                    mActionSelectItem = newValue
                    getFeedViewModel().selectedAction
                      .setValue(getFeedViewModel().actionList.getValue()?.get(mActionSelectItem))
                  }
                }
              setWheelVisibleItems(mActionWheelView!!)
              mActionAdapter?.setItems(getFeedViewModel().actionList.getValue())
              mActionWheelView?.setViewAdapter(mActionAdapter)
              mActionWheelView
                ?.setCurrentItem(getFeedViewModel().selectedAction.getValue()?.getId()!!)
              binding.panelBinding.panelWheelContainer.addView(mActionWheelParent, mWheelViewLp)
              return mActionWheelParent
            }
    /**
     * Returns the zero-based line of the selection start. It is 0 while the field has no layout
     * yet or no selection (-1).
     */
    fun    getMemoCursorLineOf(textView:EditText):Int{
              val selection = Selection.getSelectionStart(textView.getText())
              var line = 0
              val layout = textView.getLayout()
              if (layout != null && selection != -1) {
                line = layout.getLineForOffset(selection)
              }
              return line
            }
    /**
     * Despite its name, collapses the panel belonging to the given row: it ensures the view
     * exists, then hides it. A null or empty list returns after only the reset notice, and an id
     * that matches no row, such as -1 or cost_btn, does the same.
     */
    fun    selectPanelItem(id:Int){
              notifyPanelReset()
              if (id == R.id.feed_action_item) {
                if (getFeedViewModel().actionList.getValue() == null
                  || getFeedViewModel().actionList.getValue()!!.isEmpty()) {
                  return
                }
                ensureActionWheel()
                hideActionPanel()
              } else if (id == R.id.feed_duration_item) {
                if (getFeedViewModel().durationList.getValue() == null
                  || getFeedViewModel().durationList.getValue()!!.isEmpty()) {
                  return
                }
                ensureDurationWheel()
                hideDurationPanel()
              } else if (id == R.id.feed_time_item) {
                ensureTimePicker()
                hideTimePanel()
              }
            }
    /**
     * Fetches the action list and, once it arrives, defaults the selection to the first action. If
     * there is none, a createNoAction placeholder is used instead.
     */
    fun    observeFeedList(){
              getFeedViewModel().fetchActionList()
                .observe(viewLifecycleOwner) {

                  if (getFeedViewModel().selectedAction.getValue() == null) {
                    if (getFeedViewModel().actionList.getValue() != null
                      && getFeedViewModel().actionList.getValue()!!.isNotEmpty()) {
                      getFeedViewModel().selectedAction
                        .setValue(getFeedViewModel().actionList.getValue()!!.get(0))
                    }
                  }
                  if (getFeedViewModel().selectedAction.getValue() == null) {
                    getFeedViewModel().selectedAction.setValue(FeedActionVo.createNoAction())
                  }
                  onFeedLoaded()
                }
            }
    /**
     * Expects ensureActionWheel to have run so that the wheel parent exists.
     */
    fun    showActionPanel(){
              mActionWheelParent?.visibility = View.VISIBLE
              selectPanelButton(binding.feedActionItem)
              showPanelContainer()
            }
    /**
     * Y coordinate of the view's top on screen, so the two values compared in updateMemoFocus
     * share one origin.
     */
    fun    getViewTop(view:View):Int{
              val location = IntArray(2)
              view.getLocationOnScreen(location)
              return location[1]
            }
    /**
     * Action is checked before duration, so at most one toast is shown. A missing selection and
     * one with id -1 are both rejected.
     */
    fun    isFeedValid():Boolean{
              if (getFeedViewModel().selectedAction.getValue() == null
                || getFeedViewModel().selectedAction.getValue()?.getId() == -1) {

                ToastUtils.show(BaseApplication.context.getString(R.string.trans_common_res_id_768))
                return false
              }
              if (getFeedViewModel().selectedDuration.getValue() == null
                || getFeedViewModel().selectedDuration.getValue()?.getId() == -1) {

                ToastUtils.show(BaseApplication.context.getString(R.string.trans_common_res_id_769))
                return false
              }
              return true
            }
    /**
     * Binds the record passed under "edit_data", which is null when adding. The memo field is
     * filled only when the bound description is non-empty, and setting it runs the text watcher.
     */
    fun    restoreEditData(){
              getFeedViewModel().bindRecord(arguments?.getParcelable<FeedTransBean>("edit_data"))
              if (getFeedViewModel().description.getValue()?.isNotEmpty()!!) {
                binding.memoBinding.memoEditText.setText(getFeedViewModel().description.getValue())
              }
            }
    /**
     * On a failed check, input and save are re-enabled and nothing is saved. Otherwise the open
     * panel is collapsed and the flags are stored for onReceive2, which runs when the save event
     * arrives. Only then is the record saved, with a success event logged when the host is
     * AddTransActivityV12.
     */
    fun    saveFeed(closeOnSave:Boolean, saveAndNew:Boolean){
              if (!isFeedValid()) {
                mListener?.setInputEnabled(true)
                mListener?.setSaveEnabled(true)
                return
              }
              selectPanelItem(mCurrentPanel)
              mIsCloseOnSaveNS = closeOnSave
              mIsSaveAndNew = saveAndNew
              getFeedViewModel().saveRecord()
              if (activity is AddTransActivityV12) {
                val addTransActivity = activity as AddTransActivityV12
                EventTracker6.logClickWithExtra("首页_记一笔_成功保存",
                  addTransActivity.buildEventParamsString(true)
                )
              }
            }
    /**
     * The edit, search, ok, memo and voice ids each return early. The two save buttons fall
     * through to the panel logic below, where a non-row id only collapses the current panel and
     * then sends the update notice.
     */
    override fun    onClick(v:View){
              val id = v.id
              if (id != R.id.memo_et) {
                notifyInputFocus(false)
              }
              if (id == R.id.iv_add_trans_panel_edit) {
                return
              }
              if (id == R.id.iv_add_trans_panel_search) {
                return
              }
              if (id == R.id.tab_ok_btn) {
                selectPanelItem(mCurrentPanel)
                return
              }
              if (id == R.id.memo_et) {
                selectPanelButton(binding.memoBinding.containerLayout)
                selectPanelItem(mCurrentPanel)
                return
              }
              if (id == R.id.voice_input_iv) {
                hideKeyboard()
                requestVoiceInput()
                EventTracker6.logClickEvent("新记一笔_语音备注")
                return
              }
              if (id == R.id.save_btn) {
                saveFeed(true, false)
              } else if (id == R.id.save_and_new_btn) {
                saveFeed(false, true)
              }

              // Both values are captured before selectPanelItem clears isPanelShowing. For
              // example, with the action panel open, tapping action again gives false and the
              // panel only collapses. Tapping duration gives true, so the action panel collapses
              // and the duration panel opens; tapping a row while its panel is hidden reopens it.
              val fromSavedPanelId = mCurrentPanel
              val savedPanelShouldPoped = mCurrentPanel != id || !isPanelShowing

              //关闭输入法
              val isImeActive = mInputMethodManager?.isActive(binding.memoBinding.memoEditText)
              // Any click other than the memo field deselects the memo container and dismisses the
              // keyboard.
              if (isImeActive!! && id != R.id.memo_et) {
                deselectPanelButton(binding.memoBinding.containerLayout)
                mInputMethodManager?.hideSoftInputFromWindow(binding.memoBinding.memoEditText.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
              }
              // Only these ids take over the panel; other clicks leave mCurrentPanel unchanged.
              if (id == R.id.cost_btn || id == R.id.feed_action_item
                || id == R.id.feed_duration_item || id == R.id.feed_time_item) {
                mCurrentPanel = id
              }
              selectPanelItem(fromSavedPanelId)
              if (savedPanelShouldPoped) {
                onPanelItemClicked(id)
              }
            }
    /**
     * Shows the save button container only when the current account book is a cloud book.
     */
    fun    refreshBannerVisibility(){
              val isShown = AccountBookManager.getInstance().getCurrentBook().isCloudBook()
              binding.saveButtonContainer.visibility = if (isShown) View.VISIBLE else View.GONE
            }
    /**
     * Order matters: listeners and observers are bound first, and initPanels sets up the layout
     * params and adapters that every ensure method needs. The input method manager is assigned
     * here before any click is dispatched, and the host is told the fragment is ready last.
     */
    override fun    onActivityCreated(savedInstanceState:Bundle?){
              super.onActivityCreated(savedInstanceState)
              bindClickListeners()
              observeLiveData()
              initPanels()
              mInputMethodManager =
                mContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
              if (savedInstanceState == null) {
                initStateOnCreate()
              }
              observeFeedList()
              observeDurationList()
              refreshBannerVisibility()
              restoreEditData()
              notifyListenerReady()
            }
    /**
     * Requires ensureTimePicker to have run, since the picker is dereferenced directly.
     */
    fun    showTimePanel(){
              showPanelContainer()
              mDatetimePicker!!.setVisibility(View.VISIBLE)
              selectPanelButton(binding.feedTimeItem)
            }
    /**
     * All panel rows, both save buttons, the ok button and the memo field route clicks to onClick.
     */
    fun    bindClickListeners(){
              binding.feedActionItem.setOnClickListener(this)
              binding.feedDurationItem.setOnClickListener(this)
              binding.feedTimeItem.setOnClickListener(this)
              binding.saveButton.setOnClickListener(this)
              binding.saveNewButton.setOnClickListener(this)
              binding.panelBinding.tabOkButton.setOnClickListener(this)
              binding.memoBinding.memoEditText.setOnClickListener(this)

              //设置备注文本监听器
              binding.memoBinding.memoEditText.addTextChangedListener(object : TextWatcher {

                        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                        }

                        override fun beforeTextChanged(s: CharSequence,
                                                       start: Int,
                                                       count: Int,
                                                       after: Int) {
                        }

                        override fun afterTextChanged(s: Editable) {
                          val memo = s.toString()
                          if (memo != memoCache) {
                            memoCache = memo
                            notifyMemoChanged(memo)
                            getFeedViewModel().description.setValue(memo)
                          }
                          // 光标换到下一行时向下滚动
                          val lineIndex = getMemoCursorLineOf(binding.memoBinding.memoEditText)
                          if (memoLineIndex != lineIndex) {
                            if (lineIndex > memoLineIndex) {
                              var last: Int = lineIndex - memoLineIndex
                              scrollMemoBy(0, last * binding.memoBinding.memoEditText.lineHeight)
                            }
                            memoLineIndex = lineIndex
                          }
                        }
                      })
            }
    fun    notifyListenerReady(){
              mListener?.onFragmentReady(this)
            }
    /**
     * Besides the listener, the memo text is written into the errorMessage LiveData of the base
     * class's view model when that view model exists.
     */
    fun    notifyMemoChanged(value:String){
              mListener?.onMemoChanged(value)
              if (getViewModel() != null) {
                getViewModel()!!.getErrorMessage().setValue(value)
              }
            }
    companion object

    /**
     * Callbacks to the host. Input and save enabling come from the observers, saveFeed and
     * onReceive2; panel visibility comes from onClick; the reset and update notices come from the
     * panel methods; readiness is reported at the end of onActivityCreated.
     */
    interface AidFeedTransListener {
        fun setInputEnabled(enabled: Boolean)

        fun onMemoChanged(memo: String)

        fun setSaveEnabled(enabled: Boolean)

        fun setPanelVisible(visible: Boolean)

        fun onContentUpdated()

        fun onPanelReset()

        fun onFragmentReady(fragment: Fragment)
    }
}
