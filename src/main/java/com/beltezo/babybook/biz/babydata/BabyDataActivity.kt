/*
 * Edits the stored baby profile (name, birth date and gender) behind a toolbar with back and save
 * actions. On create, the stored profile is read on an IO thread and copied into the form on the
 * main thread, and the name row is clicked after a short delay to focus it. The date and gender
 * pickers are built the first time their rows are clicked and share one bottom container. A second
 * click on the active row, or the OK button, hides that container. Selection state is kept in
 * selectedView, and saving writes JSON to preferences before notifying the web layer and the event
 * bus.
 */
package com.beltezo.babybook.biz.babydata

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.beltezo.babybook.R
import com.beltezo.babybook.databinding.BabyDataActivityBinding
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.biz.webview.event.WebEventNotifier
import com.beltezo.widget.wheelview.WheelDatePickerV12
import com.beltezo.widget.wheelview.WheelViewV12
import java.util.Calendar
import org.json.JSONObject
import unnamed.AbstractSource
import unnamed.AccountBookPreferences
import unnamed.BabyInfo
import unnamed.CollectionUtils
import unnamed.DateUtil
import unnamed.EventBus
import unnamed.EventTracker6
import unnamed.GravityCenterWheelAdapter
import unnamed.JsonObjectWrapper
import unnamed.SchedulerProvider
import unnamed.Schedulers
import unnamed.SimpleTextWatcher
import unnamed.StringUtils2
import unnamed.TimeUtil
import unnamed.ToastUtils
import unnamed.dimensionToPx

class BabyDataActivity : BaseToolBarActivity() {
    private lateinit var binding: BabyDataActivityBinding
    private lateinit var inputMethodManager: InputMethodManager
    private lateinit var slideUpInAnimation: Animation

    /**
     * The row that is currently highlighted; only selectView assigns it, and the OK button and the
     * toggle-close branches read it.
     */
    private var selectedView: View? = null
    /**
     * Built lazily on the first birth-date click and then reused, so null means neither picker has
     * been added to the container yet.
     */
    private var datePicker: WheelDatePickerV12? = null
    private var genderPicker: View? = null
    /**
     * One instance is shared by both pickers, so each gets the same full width, wrapped height and
     * top margin.
     */
    private val pickerLayoutParams = FrameLayout.LayoutParams(
        FrameLayout.LayoutParams.MATCH_PARENT,
        FrameLayout.LayoutParams.WRAP_CONTENT
    )

    /**
     * The two gender labels; a wheel index maps straight to a label here, and gender must be one
     * of them before it is used as a wheel index.
     */
    private val genders= CollectionUtils.listOf(*arrayOf("男", "女"))

    private var babyName = ""
    /**
     * -1 means no date is known; the form only shows a date when this is positive, and the save
     * check compares it with the current time.
     */
    private var birthDate = -1L
    private var gender = genders[0]

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = BabyDataActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        initSystemServices()
        bindListeners()
        initBabyData()
    }

    private fun initSystemServices() {
        slideUpInAnimation = AnimationUtils.loadAnimation(mContext, com.zenlanix.lib.base.R.anim.slide_up_in)
        inputMethodManager = mContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // The click is posted 100 ms later so that bindListeners has already attached the name
        // row's listener; that listener selects the row and opens the keyboard, which needs
        // inputMethodManager set just above.
        binding.nameLayout.postDelayed({
            binding.nameLayout.callOnClick()
        }, 100)
    }

    private fun initBabyData() {
        val preferences = AccountBookPreferences.getDefault()
        // The fields are written on the IO thread and read in the completion block on the main
        // thread, which runs only after emitter.onComplete.
        AbstractSource.create { emitter ->
            val info = BabyInfo(preferences.babyInfoKey)
            babyName = info.name
            birthDate = info.birthday
            gender = info.gender
            emitter.onComplete()
        }.subscribeOn(Schedulers.io())
            .observeOn(SchedulerProvider.mainThread())
            .subscribe {
                // A blank stored name leaves the field empty, and the date text stays empty unless
                // the stored birthday is positive; gender is always shown.
                if (!StringUtils2.isBlank(babyName)) {
                    with(binding.babyNameEditText) {
                        setText(babyName)
                        // Moves the cursor to the end of the loaded name.
                        setSelection(text.length)
                    }
                }

                if (birthDate > 0) {
                    binding.birthDateTextView.text = TimeUtil.formatDate(birthDate, 3)
                }

                binding.genderTextView.text = gender
            }
    }

    override fun onCustomLayoutInflated(titleView: View?) {
        titleView?.findViewById<LinearLayout?>(R.id.back_ll)?.setOnClickListener {
            hideKeyboard()
            finish()
        }
        titleView?.findViewById<LinearLayout?>(R.id.save_ll)?.setOnClickListener {
            // The checks run in order (name, date text, gender text, date not in the future), and
            // the first failure shows its message and keeps the screen open.
            if (StringUtils2.isBlank(binding.babyNameEditText.text.toString())) {
                ToastUtils.show(getString(R.string.baby_data_input_baby_name_tips))
                return@setOnClickListener
            }
            val birthDateStr = binding.birthDateTextView.text.toString()
            if (StringUtils2.isBlank(birthDateStr)) {
                ToastUtils.show(getString(R.string.baby_data_input_baby_time_tips))
                return@setOnClickListener
            }
            val genderStr = binding.genderTextView.text.toString()
            if (StringUtils2.isBlank(genderStr)) {
                ToastUtils.show(getString(R.string.baby_data_input_baby_gender_tips))
                return@setOnClickListener
            }
            // With no date chosen, birthDate is -1, so this check passes; a blank date text is
            // caught by the check above it.
            if (birthDate > System.currentTimeMillis()) {
                ToastUtils.show(getString(R.string.baby_data_input_baby_date_tips))
                return@setOnClickListener
            }
            EventTracker6.logClickWithExtra("宝贝账本_设置_宝宝资料_保存", "${binding.babyNameEditText.text}_$birthDateStr")
            saveBabyData()
            finish()
        }
    }

    override fun getContentLayoutResId(): Int {
        return R.layout.baby_data_action_bar
    }

    private fun bindListeners() {
        binding.nameLayout.setOnClickListener {
            // Clicking the name row or its field hides whichever picker is open and gives focus to
            // typing.
            if (binding.dateWheelLayout.visibility == View.VISIBLE) {
                binding.dateWheelLayout.visibility = View.INVISIBLE
            }
            selectView(it)
            showKeyboard()
        }

        binding.babyNameEditText.setOnClickListener {
            if (binding.dateWheelLayout.visibility == View.VISIBLE) {
                binding.dateWheelLayout.visibility = View.INVISIBLE
            }
            selectView(binding.nameLayout)
            showKeyboard()
        }

        binding.birthDateLayout.setOnClickListener {
            // First open: the picker starts at today, or at the stored birth date when one exists,
            // and the gender picker is hidden so only the date wheel shows.
            if (datePicker == null) {
                datePicker = WheelDatePickerV12(mContext, false)
                var year = DateUtil.getCurrentYear()
                var month = DateUtil.getCurrentMonth()
                var day = DateUtil.getCurrentDayOfMonth()
                if (birthDate > 0) {
                    year = DateUtil.getYear(birthDate)
                    month = DateUtil.getMonth(birthDate)
                    day = DateUtil.getDayOfMonth(birthDate)
                }
                datePicker?.setDate(year, month, day) { _, y, m, d, _, _, _, _ ->
                    val cal = Calendar.getInstance()
                    cal.set(y, m, d)
                    cal[Calendar.HOUR_OF_DAY] = 0
                    cal[Calendar.SECOND] = 0
                    cal[Calendar.MINUTE] = 0
                    cal[Calendar.MILLISECOND] = 0
                    birthDate = cal.timeInMillis
                    binding.birthDateTextView.text = TimeUtil.formatDate(birthDate, 3)
                }
                datePicker?.setShowWeek(false)
                pickerLayoutParams.topMargin = dimensionToPx(mContext, 38f)
                genderPicker?.visibility = View.INVISIBLE
                binding.dateWheelLayout.addView(datePicker, pickerLayoutParams)
                binding.dateWheelLayout.visibility = View.VISIBLE
                binding.dateWheelLayout.startAnimation(slideUpInAnimation)
            } else if (binding.dateWheelLayout.visibility == View.VISIBLE && selectedView == it) {
                binding.dateWheelLayout.visibility = View.INVISIBLE
                deselectView(binding.birthDateLayout)
                return@setOnClickListener
            } else {
                // Reopening swaps the visible child rather than adding the picker again.
                genderPicker?.visibility = View.INVISIBLE
                datePicker?.visibility = View.VISIBLE
                binding.dateWheelLayout.visibility = View.VISIBLE
                binding.dateWheelLayout.startAnimation(slideUpInAnimation)
            }
            selectView(it)
            hideKeyboard()
        }

        binding.genderLayout.setOnClickListener {
            if (genderPicker == null) {
                // The gender wheel layout is inflated with no parent, so the shared
                // pickerLayoutParams decide its size when it is added below.
                genderPicker = LayoutInflater.from(mContext).inflate(com.beltezo.trans.R.layout.add_trans_one_level_wheelview_v12, null)
                val genderWheel = genderPicker?.findViewById<WheelViewV12?>(com.beltezo.trans.R.id.new_wv)
                // Every wheel scroll writes the label at that index straight to gender and its
                // text view.
                genderWheel?.addChangingListener { _, _, index ->
                    gender = genders[index]
                    binding.genderTextView.text = gender
                }
                genderWheel?.viewAdapter = GravityCenterWheelAdapter(mContext).apply {
                    setItems(genders)
                }
                // A stored gender that is not one of the labels (for example an empty string)
                // gives index -1, so gender is reset to the first label before it is used as the
                // wheel position.
                if (genders.indexOf(gender) < 0) {
                    gender = genders[0]
                }
                genderWheel?.currentItem = genders.indexOf(gender)
                genderWheel?.visibleItems = 5
                pickerLayoutParams.topMargin = dimensionToPx(mContext, 38f)
                datePicker?.visibility = View.INVISIBLE
                binding.dateWheelLayout.addView(genderPicker, pickerLayoutParams)
                binding.dateWheelLayout.visibility = View.VISIBLE
                binding.dateWheelLayout.startAnimation(slideUpInAnimation)
                binding.genderTextView.text = gender
            } else if (binding.dateWheelLayout.visibility == View.VISIBLE && selectedView == it) {
                binding.dateWheelLayout.visibility = View.INVISIBLE
                deselectView(binding.genderLayout)
                return@setOnClickListener
            } else {
                genderPicker?.visibility = View.VISIBLE
                datePicker?.visibility = View.INVISIBLE
                binding.dateWheelLayout.visibility = View.VISIBLE
                binding.dateWheelLayout.startAnimation(slideUpInAnimation)
            }
            selectView(it)
            hideKeyboard()
        }

        binding.babyNameEditText.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                // Keeps babyName in step with the field; saveBabyData sends this value to the web
                // event and the bus.
                babyName = s.toString()
            }
        })

        binding.okButton.setOnClickListener {
            // Closes the picker container and removes the highlight, but keeps selectedView, so
            // the next click on that row goes to the reopen branch, not the toggle-close branch.
            if (binding.dateWheelLayout.visibility == View.VISIBLE) {
                binding.dateWheelLayout.visibility = View.INVISIBLE
                selectedView?.let { deselectView(it) }
            }
        }
    }

    private fun hideKeyboard() {
        // Hides the keyboard only while the input method is serving the name field.
        if (inputMethodManager.isActive(binding.babyNameEditText)) {
            inputMethodManager.hideSoftInputFromWindow(binding.babyNameEditText.windowToken, 0)
        }
    }

    private fun saveBabyData() {
        AbstractSource.create { baby ->
            val babyObj = JSONObject()
            babyObj.put("name", binding.babyNameEditText.text.toString())
            // The birthday key is left out when no date is known, so the stored JSON has only name
            // and gender.
            if (birthDate >= 0) {
                babyObj.put("birthday", birthDate)
            }
            babyObj.put("gender", gender)
            // The JSON string goes to the same preference that initBabyData reads back.
            AccountBookPreferences.getDefault().babyInfoKey = babyObj.toString()
            baby.onComplete()
        }.subscribeOn(Schedulers.io())
            .observeOn(SchedulerProvider.mainThread())
            .subscribe {
                // The listeners are notified only after the write completes, on the main thread.
                // The bundle and the web event carry birthDate even when it is -1.
                val bundle = Bundle()
                bundle.putString("extra.babyName", babyName)
                bundle.putLong("extra.babyBirthDate", birthDate)

                // 设置宝宝资料信息
                val map = JsonObjectWrapper().addField("name", babyName).addField("birth", birthDate).obj
                WebEventNotifier.getInstance().sendEvent("setBabyData", map)
                EventBus.post("baby_book_baby_data_change", bundle)
            }
    }

    private fun deselectView(view: View) {
        view.isSelected = false
    }

    private fun selectView(view: View) {
        view.isSelected = true
        // The cursor is shown only when the selected row's id is nameLl, and it is hidden while a
        // picker row is selected.
        binding.babyNameEditText.isCursorVisible = view.id == R.id.nameLl
        // If another row was selected before, it loses its highlight. Selecting the same row again
        // leaves its highlight on.
        selectedView?.let {
            if (view != it) {
                deselectView(it)
            }
        }
        .also {
            this.selectedView = view
        }
    }

    private fun showKeyboard() {
        // Called right after selectView, so the keyboard opens for the name field every time the
        // name row or its field is clicked.
        inputMethodManager.showSoftInput(binding.babyNameEditText, 0)
    }
}
