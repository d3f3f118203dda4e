/*
 * Runs the operation-log filter as a side panel. It reads an optional CloudTransFilter from the
 * launching intent, dims the window behind it, shifts its root right by 72 dp and embeds
 * OperationLogFilterFragment. The activity and the fragment share one FilterVM scoped to the
 * activity. onCreate hands the incoming filter to that FilterVM, and both the save icon here and
 * the fragment's button save through it before finishing. Touches that end near the left edge
 * close the panel without saving.
 */
package com.beltezo.cloud.ui.operationlog.filter

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.cloud.R
import com.beltezo.cloud.data.CloudTransFilter
import com.beltezo.cloud.databinding.ActivityCloudFilterOperationLogBinding
import unnamed.dimensionToPx
import unnamed.dipToPx
import unnamed.StatusBarUtils

class CloudOperationLogFilterActivity : BaseToolBarActivity() {
    private lateinit var binding: ActivityCloudFilterOperationLogBinding
    private var transFilter: CloudTransFilter? = null
    private var touchDownX = 0f
    private val fragment: OperationLogFilterFragment by lazy {
        OperationLogFilterFragment.newInstance()
    }
    /**
     * This is scoped to the activity, so the fragment's parentActivityViewModel lookup gets this
     * same instance and its filter.
     */
    private val viewModel: FilterVM by ViewModelUtil.activityViewModel(this, FilterVM::class)

    public override fun onPreCreate() {
        super.onPreCreate()
        stateHelper.setToolbarVisible(false)
        stateHelper.setTranslucentStatusBar(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCloudFilterOperationLogBinding.inflate(getLayoutInflater())
        setContentView(binding.getRoot())
        transFilter =
            getIntent().getParcelableExtra<Parcelable>("extra_key_init_filter") as CloudTransFilter?
        setupWindow()
        initViews()
        // commit() only schedules the add, so the setFilter call below runs before the fragment
        // reaches onActivityCreated and normalizes the filter.
        getSupportFragmentManager().beginTransaction()
            .add(R.id.fragmentContainer, fragment)
            .commit()
        viewModel.setFilter(transFilter)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event != null) {
            when (event.getAction()) {
                0 -> touchDownX = event.getRawX()

                // A release inside the dimmed left strip closes the panel
                1 -> if (touchDownX < mContext.dimensionToPx(72f)) {
                    finish()
                }

                // Moves also overwrite touchDownX, so the release check uses the last pointer
                // position, not where the press began; a drag from x=20 to x=300 does not close
                // the panel.
                2 -> touchDownX = event.getRawX()
            }
        }
        return super.onTouchEvent(event)
    }

    private fun initViews() {
        adjustContentPadding()

        StatusBarUtils.addStatusBarPadding(findViewById<View?>(R.id.headBarRl))

        binding.saveIcon.setOnClickListener(View.OnClickListener { v: View? ->
            this.onConfirmClick(v)
        })

        // 调整布局边距
        val layoutParams =
            binding.getRoot().getLayoutParams() as ViewGroup.MarginLayoutParams
        // This uses the same 72 figure as the touch threshold in onTouchEvent, so the content
        // starts where the closing strip ends.
        layoutParams.leftMargin = mContext.dipToPx(72f)
    }

    private fun onConfirmClick(v: View?) {
        viewModel.saveFilter()
        finish()
    }

    private fun setupWindow() {
        val window = getWindow()
        val params = window.getAttributes()
        // dimAmount only takes effect together with FLAG_DIM_BEHIND, added below; 0.5 darkens the
        // content behind by half.
        params.dimAmount = 0.5f
        window.setAttributes(params)
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
    }

    companion object {
        /**
         * The filter may be null; FilterVM.setFilter then keeps its own default CloudTransFilter.
         */
        fun start(context: Activity, filter: CloudTransFilter?) {
            val intent = Intent(context, CloudOperationLogFilterActivity::class.java)
            intent.putExtra("extra_key_init_filter", filter)
            context.startActivity(intent)
        }
    }
}
