/*
 * Lets the user pick an icon from grouped icon sets, shown as tabs linked to a ViewPager with one
 * fragment per group. The chosen icon goes back to the caller as "extra_icon" with RESULT_OK. The
 * toolbar menu opens the custom icon edit screen, but it is shown only on the first page and only
 * when the view model reports custom groups. Images from the album or the camera go to the clip
 * screen with request code 1, and the file name it returns is joined with the photo directory and
 * uploaded through the view model. cameraUri is shared between openCamera and onActivityResult and
 * is kept in the saved instance state.
 */
package com.beltezo.cloud.ui.basicdata.selecticon

import android.app.Activity
import android.content.Intent
import android.content.res.ColorStateList
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import coil.Coil
import coil.request.ImageRequest
import com.google.android.material.tabs.TabLayout
import com.beltezo.base.mvvm.activityViewModel
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.biz.basicdatamanagement.activity.BasicDataIconClipActivity
import com.beltezo.cloud.R
import com.beltezo.cloud.api.YunMetaDataApi
import com.beltezo.cloud.data.Image
import com.beltezo.cloud.databinding.ActivityCloudSelectIconBinding
import unnamed.EventTracker6
import unnamed.ImagePicker
import unnamed.PhotoFileManager
import unnamed.ToastParams

class CloudIconSelectorActivity : BaseToolBarActivity() {

    private val viewModelLazy = activityViewModel(CloudIconSelectorVM::class)

    val viewModel :CloudIconSelectorVM
        get() = viewModelLazy.value
    private lateinit var binding: ActivityCloudSelectIconBinding
    private var tabPageAdapter: IconTabPageAdapter? = null
    /**
     * Single backing list for the groups; the pager adapter holds this same list object instead of
     * a copy.
     */
    private val iconList = ArrayList<YunMetaDataApi.IconGroup>()
    /**
     * Records the index of the last page selected by the user.
     */
    private var currentPage = 0
    private var cameraUri: Uri? = null

    public override fun onPreCreate() {
        super.onPreCreate()
        getStateHelper().setEnabled(false)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restores the URI written in onSaveInstanceState, so a camera result that arrives after
        // the activity is recreated can still find the photo.
        cameraUri = savedInstanceState?.getParcelable("camera_uri")
        binding = ActivityCloudSelectIconBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initViews()
        loadIcons()
        observeViewModel()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable("camera_uri", cameraUri)
    }

    fun initViews() {
        setBackTitle2(getString(com.beltezo.trans.R.string.trans_common_res_id_394))
        // The edit menu icon is set here, but its visibility is decided later by updateEditButton.
        setMenuIconRes(com.zenlanix.lib.base.R.drawable.icon_action_bar_edit)
        setMenuTextVisible(false)
    }

    override fun onCustomMenuClick(params: ToastParams) {
        EventTracker6.logClickEvent("自定义图标_编辑")
        CloudCustomIconEditActivity.launch(this)
    }

    fun loadIcons() {
        viewModel.loadIcons()
    }

    fun observeViewModel() {
        viewModel.iconGroups.observe(this) { iconGroups: List<YunMetaDataApi.IconGroup> ->
            iconList.clear()
            iconList.addAll(iconGroups)
            clearTabs()
            setupViewPager()
        }
        // Any emission, including a null icon, ends the screen with RESULT_OK.
        viewModel.selectedIcon.observe(this) { icon: Image? ->
            val intent = Intent()
            intent.putExtra("extra_icon", icon)
            setResult(RESULT_OK, intent)
            finish()
        }
    }

    fun setupViewPager() {
        // A new adapter is built every time a group list arrives.
        tabPageAdapter = IconTabPageAdapter(supportFragmentManager)
        tabPageAdapter?.setItems(iconList)
        binding.viewPager.setAdapter(tabPageAdapter)
        binding.viewPager
            .setOffscreenPageLimit(iconList.size)
        // Both kinds of listener are cleared before they are added again, so repeated setups do
        // not stack duplicate sync listeners; this also removes the page listener added below.
        binding.viewPager.clearOnPageChangeListeners()
        binding.tabLayout.clearOnTabSelectedListeners()
        binding.viewPager
            .addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(binding.tabLayout))
        binding.tabLayout
            .addOnTabSelectedListener(TabLayout.ViewPagerOnTabSelectedListener(binding.viewPager))

        // The pager jumps to page index 4 only when there are at least four groups and the view
        // model is not marked as updated.
        if (iconList.size >= 4 && !viewModel.isUpdated) {
            binding.viewPager.setCurrentItem(4)
        }

        // The initial page gets no onPageSelected call, so the menu state for it is set directly
        // here.
        updateEditButton(binding.viewPager.currentItem)
        binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                this@CloudIconSelectorActivity.currentPage = position
                updateEditButton(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
    }

    fun clearTabs() {
        binding.tabLayout.removeAllTabs()
        binding.tabLayout.setBackgroundColor(
            ContextCompat.getColor(this, com.zenlanix.lib.base.R.color.white_60)
        )
        // Tab order follows iconList, which keeps each tab aligned with its pager page.
        for (iconGroup in iconList) {
            val title = iconGroup.groupName
            val imageResourceItem = iconGroup.groupIcon
            // A group without an icon gets an empty string instead of null.
            val iconUrl = imageResourceItem?.url ?: ""
            addIconTab(title, iconUrl)
        }
    }


    fun updateEditButton(position: Int) {
        // For example, page 0 with custom groups shows the edit menu, while page 2 hides it.
        if (position == 0 && viewModel.hasCustomGroups()) {
            setMenuTextVisible(true)
        } else {
            setMenuTextVisible(false)
        }
    }

    fun addIconTab(title: String?, iconUrl: String?) {
        val tab = binding.tabLayout.newTab()
        tab.setCustomView(R.layout.icon_tab_view)
        val customView: View? = tab.customView
        // If the custom view is null, the tab is still added, but without text or an image.
        if (customView != null) {
            val tabTextView = customView.findViewById<TextView>(R.id.icon_tab_tv)
            val tabImageView = customView.findViewById<ImageView>(R.id.icon_tab_iv)
            tabTextView.text = title
            applyTabTextColor(tabTextView)

            // Coil loads the tab image asynchronously into the image view.
            Coil.imageLoader(tabImageView.context)
                .enqueue(
                    ImageRequest.Builder(tabImageView.context)
                        .data(iconUrl)
                        .target(tabImageView)
                        .build()
                )
        }
        binding.tabLayout.addTab(tab)
    }

    fun applyTabTextColor(text: TextView) {
        // Android picks the first state that matches, so the selected entry must come before the
        // empty array, which matches every state.
        val colors = intArrayOf(
            ContextCompat.getColor(applicationContext, com.zenlanix.lib.base.R.color.color_h),
            ContextCompat.getColor(applicationContext, com.beltezo.widget.R.color.color_b)
        )
        val states = arrayOf(
            intArrayOf(android.R.attr.state_selected),
            intArrayOf()
        )
        text.setTextColor(ColorStateList(states, colors))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored for every request code.
        if (resultCode != RESULT_OK) {
            return
        }
        when (requestCode) {
            // Image picked from the album
            7707 -> {
                if (data != null) {
                    // The first picked URI is sent to the clip screen, and cameraUri is set to a
                    // new temp file URI.
                    val uri = ImagePicker.getFirstUri(data)
                    uri?.let {
                        cameraUri = Uri.fromFile(PhotoFileManager.getTempFile())
                        startIconClip(it)
                    }
                }
            }

            // The photo was written to the file whose URI openCamera stored in cameraUri.
            REQUEST_CAMERA_CODE -> {
                // cameraUri is kept in the saved instance state, so it survives the activity
                // being recreated while the camera is open.
                cameraUri?.let { startIconClip(it) }
            }

            // Result of the icon clip screen
            1 -> {
                // The extra holds a file name, not an intent. It is added directly after
                // PHOTO_DIR, and a missing or empty name skips the upload.
                val intent = data?.getStringExtra("extraIconName")
                if (!intent.isNullOrEmpty()) {
                    val picture = PhotoFileManager.PHOTO_DIR + intent
                    viewModel.uploadIcon(picture)
                }
            }
        }
    }

    fun openCamera() {
        // The temp file's URI is stored before the picker opens, so the camera branch in
        // onActivityResult can read it.
        val photoFile = PhotoFileManager.getTempFile()
        cameraUri = Uri.fromFile(photoFile)
        ImagePicker.builder(this)
            .setCameraOutput(this, photoFile)
            .setCallback { id: Int ->
                // 0: take a photo, 1: choose from the album
                when (id) {
                    0 ->
                        EventTracker6.logClickEvent("自定义图标_拍照")
                    1 -> EventTracker6.logClickEvent("自定义图标_从相册选择")
                }
            }
            .create()
            .show()
    }

    fun startIconClip(iconUri: Uri) {
        val intent = Intent(this, BasicDataIconClipActivity::class.java)
        intent.data = iconUri
        // Request code 1 matches the clip branch in onActivityResult.
        startActivityForResult(intent, 1)
    }

    companion object {
        private const val REQUEST_CAMERA_CODE = 0x1E1C

        /**
         * Starts the screen through the caller's launcher, so the caller receives the chosen icon
         * as its result.
         */
        fun launch(activity: Activity, launcher: ActivityResultLauncher<Intent>) {
            launcher.launch(
                Intent(
                    activity,
                    CloudIconSelectorActivity::class.java
                )
            )
        }

        fun createFragment(icons: List<Image>): CloudIconSelectorFragment {
            return CloudIconSelectorFragment.newInstance(icons)
        }
    }

    class IconTabPageAdapter(private val fragmentManager: FragmentManager) :
        FragmentStatePagerAdapter(fragmentManager, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        private var items = ArrayList<YunMetaDataApi.IconGroup>()

        override fun getCount(): Int {
            return items.size
        }

        /**
         * Each page is a new fragment built from its group's icons.
         */
        override fun getItem(position: Int): Fragment {
            val iconGroup = items[position]
            return createFragment(iconGroup.icons)
        }

        override fun getItemPosition(`object`: Any): Int {
            // Returning POSITION_NONE makes notifyDataSetChanged drop and recreate every page
            // instead of keeping the old fragments.
            return POSITION_NONE
        }

        fun setItems(arrayList: ArrayList<YunMetaDataApi.IconGroup>) {
            // The list is stored by reference, so the adapter and the activity share the same
            // iconList.
            items = arrayList
            notifyDataSetChanged()
        }
    }
}
