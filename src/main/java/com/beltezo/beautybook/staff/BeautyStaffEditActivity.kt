/*
 * Edits one beauty-book staff member: the Staff passed in the launch intent is loaded into
 * BeautyStaffEditVM, and each emission of staffLiveData redraws every cell. Choices made in the
 * wheel panels, and results from the product list, role manager and commission screens, go back
 * into the view model, which drives the UI again through its LiveData. The role-list observer
 * reads staffLiveData, so the staff value must already be set when roles arrive. A null staff
 * emission is handled as a finished delete. Back press asks the view model to save, and the screen
 * closes when saveSuccessLiveData fires.
 */
package com.beltezo.beautybook.staff

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import coil.load
import com.zenlanix.lib.base.R as BaseR
import com.beltezo.base.mvvm.activityViewModel
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.beautybook.services.ProductListActivity
import com.beltezo.bizbook.R
import com.beltezo.bizbook.databinding.StaffEditActivityBinding
import com.beltezo.data.bean.BeautyStaff
import com.beltezo.data.bean.Staff
import com.beltezo.data.bean.StaffRole
import com.beltezo.ext.view.confirmDelete
import com.beltezo.widget.BottomPanel
import com.beltezo.widget.dialog.FixTwoLevelWheelV12Panel
import com.beltezo.widget.dialog.OneLevelWheelV12Panel
import com.beltezo.widget.dialog.TextWheelV12Panel
import kotlin.math.max
import kotlin.math.min
import unnamed.ArrayWheelAdapter
import unnamed.EventTracker
import unnamed.StringWheelViewAdapter
import unnamed.ToastUtils
import unnamed.bindClick
import unnamed.formatPhoneNumber

class BeautyStaffEditActivity : BaseToolBarActivity() {

    companion object Launcher {

        /**
         * The staff goes under "extra.staff", the key onCreate reads; without it onCreate finishes
         * at once.
         */
        fun start(context: Context, staff: Staff) {
            val intent = Intent(context, BeautyStaffEditActivity::class.java)
            intent.putExtra("extra.staff", staff)
            context.startActivity(intent)
        }

    }

    /**
     * Wheel adapter that shows each StaffRole by name only, hiding the icon view of the shared
     * item layout and reusing convertView when one is given.
     */
    class RoleWheelAdapter(context: Context) :
        ArrayWheelAdapter<StaffRole>(context, R.layout.wheelview_common_item) {

        @SuppressLint("ResourceType")
        override fun getItemView(index: Int, convertView: View?, parent: ViewGroup?): View {
            val view = convertView ?: LayoutInflater.from(context)
                .inflate(layoutRes, parent, false)

            val role = getItem(index)

            view.findViewById<View>(R.id.iconIv)?.visibility = View.GONE
            view.findViewById<TextView>(R.id.nameTv)?.text = role.name

            return view
        }

    }

    private val binding by lazy { StaffEditActivityBinding.inflate(layoutInflater) }

    private val viewModel by activityViewModel(BeautyStaffEditVM::class)

    private val workTimePanel by lazy { TextWheelV12Panel(this) }

    /**
     * Items are filled by the roleListLiveData observer; picking a row is forwarded to
     * viewModel.selectRole.
     */
    private val rolePanel by lazy {
        OneLevelWheelV12Panel<StaffRole>(this).apply {
            adapter = RoleWheelAdapter(this@BeautyStaffEditActivity)
        }
    }
    /**
     * Each hour adds two entries, so the list has 48 and index = hour*2 (+1 for :30); the defaults
     * 20 and 40 are "10:00" and "20:00". Both wheels share one list, so showServeTime can look up
     * start and end strings the same way.
     */
    private val serveTimePanel by lazy {
        FixTwoLevelWheelV12Panel<String>(this).apply {
            // Half-hour slots across the whole day
            val hours = mutableListOf<String>()
            for (i in 0..23) {
                hours.add(String.format("%02d:00", i))
                hours.add(String.format("%02d:30", i))
            }
            leftAdapter = StringWheelViewAdapter(this@BeautyStaffEditActivity).apply {
                setItems(hours)
            }
            rightAdapter = StringWheelViewAdapter(this@BeautyStaffEditActivity).apply {
                setItems(hours)
            }
            leftWheel.setCurrentItem(20, false)
            rightWheel.setCurrentItem(40, false)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        setCenterTitleRes(R.string.title_clerk_edit)

        // A missing extra finishes the screen before listeners or observers exist, so the view
        // model never loads anything.
        val staff = intent.getParcelableExtra<Staff>("extra.staff") ?: run {
            finish()
            return
        }

        // The year list is set before observers are attached, so applyStaff can find the wheel
        // index; observers come before loadFromStaff so its first emission is rendered.
        setWorkYearOptions()
        setListeners()
        observeViewModel()

        viewModel.loadFromStaff(staff)

        EventTracker.view("美业账本_手艺人_信息_浏览")
    }

    private fun setWorkYearOptions() {
        // Eleven entries whose index equals the year count, matching the 0..10 range applyStaff
        // accepts.
        val yearOptions = listOf("0年", "1年", "2年", "3年", "4年", "5年", "6年", "7年", "8年", "9年", "10年")
        workTimePanel.dataList = yearOptions
    }

    @SuppressLint("SetTextI18n")
    private fun setListeners() {
        binding.workTimeCell.bindClick {
            workTimePanel.wheel.setCurrentItem(workTimePanel.wheel.currentItem, false)
            workTimePanel.show(this)
            EventTracker.clickWithExtra(
                "美业账本_手艺人_信息_从业时长",
                viewModel.staffLiveData.value?.workingTime.toString() + "年"
            )
        }
        // The suffix is stripped and the rest parsed, e.g. "3年" becomes 3 for setStatus.
        workTimePanel.onDataChange = { _, data ->
            viewModel.setStatus(data.replace("年", "").toInt())
        }

        binding.serviceCell.bindClick {
            // Any open bottom panel is closed first; request code 0 routes the result to
            // setServiceIds in onActivityResult, and the current ids (empty if none) preselect the
            // list.
            BottomPanel.hide(this)
            val value = viewModel.staffLiveData.value
            ProductListActivity.startForResult(
                this,
                0,
                value?.serviceIds ?: ""
            )
            EventTracker.click("美业账本_手艺人_信息_提供服务")
        }

        binding.roleBg.bindClick {
            // With no roles loaded, the role manager opens directly instead of an empty wheel; its
            // result comes back under request code 2.
            if (viewModel.roleListLiveData.value.isNullOrEmpty()) {
                BeautyStaffRoleManagerActivity.launchForResult(this, requestCode = 2)
            } else {
                rolePanel.wheel.setCurrentItem(rolePanel.wheel.currentItem, false)
                rolePanel.show(this)
            }
            EventTracker.click("美业账本_手艺人_信息_技术等级")
        }
        rolePanel.addItem(title = "添加等级") {
            BeautyStaffRoleManagerActivity.launchForResult(this, requestCode = 2)
            EventTracker.click("美业账本_手艺人_技术_添加等级")
        }
        rolePanel.onDataChange = { _, data ->
            viewModel.selectRole(data.roleId)
        }

        binding.serveTimeCell.bindClick {
            serveTimePanel.leftWheel.setCurrentItem(serveTimePanel.leftWheel.currentItem, false)
            serveTimePanel.show(this)
            val startTime = viewModel.staffLiveData.value?.serveStartTime
            EventTracker.clickWithExtra(
                "美业账本_手艺人_信息_服务时间",
                "$startTime-${viewModel.staffLiveData.value?.serveEndTime}"
            )
        }
        // The two values are the start and end time strings from the left and right wheels.
        serveTimePanel.onDataChange = { f, s ->
            viewModel.setWorkTime(f, s)
        }

        binding.commissionCell.bindClick {
            BottomPanel.hide(this)
            // The rate is read back from the displayed text by keeping digits only, e.g. "每单15%"
            // gives 15; text with no digits gives 0.
            val commissionRate = binding.commissionCell.getSubText1().filter { it in '0'..'9' }.run {
                if (isEmpty()) 0 else toString().toInt()
            }
            StaffCommissionWayActivity.launchForResult(
                this,
                percent = commissionRate,
                requestCode = 1
            )
            EventTracker.click("美业账本_手艺人_信息_提成")
        }

        // On confirmation deleteStaff runs; applyStaff handles the resulting null staff by showing
        // a toast and finishing.
        binding.deleteTv.confirmDelete(
            what = "此手艺人",
            recordClick = "美业账本_店员信息_删除店员",
            recordView = "美业账本_店员信息_浏览删除弹窗",
            recordNegative = "美业账本_店员信息_取消删除",
            recordPositive = "美业账本_店员信息_确认删除"
        ) {
            viewModel.deleteStaff()
        }
    }

    @SuppressLint("SetTextI18n")
    private fun showServeTime(startTime: String, endTime: String) {
        // String comparison works because times are zero-padded HH:mm; "22:00" to "02:00" compares
        // negative and is shown with the next-day marker, while equal times use the plain form.
        val compare = endTime.compareTo(startTime)
        if (compare < 0) {
            binding.serveTimeCell.setSubText1(text = "$startTime～次日$endTime")
        } else {
            binding.serveTimeCell.setSubText1(text = "$startTime～$endTime")
        }
        binding.serveTimeCell.refreshViews()
        // The wheels are moved to the stored times only when they differ, so the panel opens on
        // the saved range.
        val prefixIndex = serveTimePanel.leftAdapter!!.items.indexOf(startTime)
        if (prefixIndex != serveTimePanel.leftWheel.currentItem) {
            serveTimePanel.leftWheel.setCurrentItem(prefixIndex, false)
        }
        val suffixIndex = serveTimePanel.rightAdapter!!.items.indexOf(endTime)
        if (suffixIndex != serveTimePanel.rightWheel.currentItem) {
            serveTimePanel.rightWheel.setCurrentItem(suffixIndex, false)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun selectRole(roleId: Long) {
        // Non-positive ids mean no role, and the label is left as it is.
        if (roleId <= 0) return
        // If roles are not loaded yet, nothing happens; the roleListLiveData observer calls this
        // again once the list arrives.
        val roles = viewModel.roleListLiveData.value ?: return
        val index = roles.indexOfFirst { roleId == it.roleId }
        if (index < 0) {
            if (roles.isEmpty()) {
                binding.roleValueTv.setText(R.string.clerk_edit_not_set)
            }
            // The wheel index is clamped into the list: current 5 with 3 roles gives 2, and an
            // empty list gives max(-1, 0) = 0.
            val offset = max(min(rolePanel.wheel.currentItem, roles.size - 1), 0)
            rolePanel.wheel.setCurrentItem(offset, false)
            return
        }

        binding.roleValueTv.text = roles[index].name
        if (rolePanel.wheel.currentItem != index) {
            rolePanel.wheel.setCurrentItem(index, false)
        }
    }

    private fun observeViewModel() {
        viewModel.staffLiveData.observe(this) { staff ->
            applyStaff(staff)
        }

        // New roles replace the wheel items and the staff's role is matched again against the
        // fresh list.
        viewModel.roleListLiveData.observe(this) { roles ->
            rolePanel.adapter?.items = roles
            val staff = viewModel.staffLiveData.value!!
            selectRole(staff.roleId)
        }

        viewModel.saveSuccessLiveData.observe(this) {
            finish()
        }
    }

    @SuppressLint("SetTextI18n")
    private fun applyStaff(staff: BeautyStaff?) {
        // A null staff is the view model's signal that the delete has completed.
        if (staff == null) {
            ToastUtils.show("删除成功")
            finish()
            return
        }

        binding.iconIv.load(staff.icon) {
            placeholder(BaseR.drawable.icon_account_avatar_v12)
        }

        binding.nicknameCell.setSubText1(text = staff.nickname)
        binding.nicknameCell.refreshViews()

        // An empty phone shows the unbound text; otherwise the number is formatted for display.
        val phoneNumber = when {
            staff.phone.isEmpty() -> "未绑定"
            else -> staff.phone.formatPhoneNumber()
        }
        binding.phoneCell.setSubText1(text = phoneNumber)
        binding.phoneCell.refreshViews()

        // Values outside 0..10 leave the cell and wheel unchanged; inside it, the "N年" string is
        // also the wheel index lookup key.
        if (staff.workingTime in 0..10) {
            val workTime = "${staff.workingTime}年"
            binding.workTimeCell.setSubText1(text = workTime)
            binding.workTimeCell.refreshViews()
            val dataIndex = workTimePanel.dataList.indexOf(workTime)
            if (workTimePanel.wheel.currentItem != dataIndex) {
                workTimePanel.wheel.setCurrentItem(dataIndex, false)
            }
        }

        if (staff.serviceIds.isNotEmpty()) {
            // The count comes from the comma-separated id string, e.g. "3,7,9" shows 3 items.
            val serviceIds = staff.serviceIds.split(",")
            binding.serviceCell.setSubText1(text = "共" + serviceIds.size + "项")
        } else {
            binding.serviceCell.setSubText1(text = "未设置")
        }
        binding.serviceCell.refreshViews()

        if (staff.roleId > 0) {
            selectRole(staff.roleId)
        }

        // The range is drawn only when both ends are set.
        if (staff.serveStartTime.isNotEmpty() && staff.serveEndTime.isNotEmpty()) {
            showServeTime(staff.serveStartTime, staff.serveEndTime)
        }

        // Only 1..100 is shown as a percentage; 0 or any other value shows the not-set text.
        if (staff.commissionRate in 1..100) {
            binding.commissionCell.setSubText1(text = "每单" + staff.commissionRate + "%")
        } else {
            binding.commissionCell.setSubText1(res = R.string.clerk_edit_not_set)
        }
        binding.commissionCell.refreshViews()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results are ignored; request code 0 is services, 1 commission and 2 roles.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        when (requestCode) {
            2 -> {
                // A positive level id selects that role; otherwise the list is queried again, e.g.
                // after roles were edited without picking one.
                val roleId = data?.getLongExtra("extra.levelId", -1) ?: -1
                if (roleId > 0) {
                    viewModel.selectRole(roleId)
                } else {
                    viewModel.queryStaffRoles()
                }
            }
            0 -> {
                if (data == null) return
                viewModel.setServiceIds(data.getStringExtra("extra.itemIds") ?: "")
            }
            // Missing data returns without change; otherwise the percent, defaulting to 0, goes to
            // setLevel.
            1 -> viewModel.setLevel(data?.getIntExtra("extra.percent", 0) ?: return)
        }
    }

    /**
     * super is not called, so back does not close the screen; it closes only through the
     * saveSuccessLiveData observer.
     */
    override fun onBackPressed() {
        viewModel.saveStaff()
    }
}
