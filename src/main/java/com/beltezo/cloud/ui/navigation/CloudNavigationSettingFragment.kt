/*
 * Lets the user rearrange the cloud home page navigation. A row of top buttons and a row of bottom
 * buttons show the current HomePageNavConfig, and a list below shows the other
 * FunctionEntranceItems. Three LiveData streams from CloudNavigationSettingVM drive the screen:
 * the top board image address becomes a blurred background, the item list fills the adapter, and
 * the config binds both button rows. Tapping a button records it in selectedButton. Tapping a list
 * item then puts that item on the selected button, returns the button's old item to the list at
 * the tapped row, and saves the rebuilt config through the view model.
 */
package com.beltezo.cloud.ui.navigation

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation

import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import coil.ImageLoader
import coil.request.ImageRequest

import com.zenlanix.lib.base.R as BaseR
import com.beltezo.base.mvvm.fragmentViewModel
import com.beltezo.base.ui.BaseFragment
import com.beltezo.biz.main.v12.widget.MainBottomNavigationButton
import com.beltezo.biz.main.v12.widget.MainTopNavigationButton
import com.beltezo.cloud.R
import com.beltezo.cloud.databinding.FragmentCloudNavigationSettingBinding
import com.beltezo.widget.R as WidgetR
import com.beltezo.widget.v12.decoration.CardDecoration
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration

import unnamed.BaseApplication
import unnamed.BlurUtil
import unnamed.FunctionEntranceItem
import unnamed.HomePageNavConfig
import coil.target.Target
import unnamed.ImageLoaderProvider
import unnamed.PointStatusListener

class CloudNavigationSettingFragment : BaseFragment(), View.OnClickListener {
    private lateinit var binding: FragmentCloudNavigationSettingBinding

    /**
     * The one highlighted button. Its runtime type, top or bottom, decides which row a list tap
     * edits and which unselected style is restored. It is reset to the first top button each time
     * a config is bound.
     */
    private var selectedButton: PointStatusListener? = null
    /**
     * Created in setupRecyclerView. That must happen before any navItems value arrives, because
     * updateNavigationItems and updateAdapterItem use it directly.
     */
    private lateinit var adapter: CloudNavigationItemAdapter

    private val viewModel: CloudNavigationSettingVM by fragmentViewModel(CloudNavigationSettingVM::class)
    /**
     * Tint used for bottom button icons and for unselected bottom button text.
     */
    private val grayColor: Int = Color.parseColor("#A8A8AA")

    /**
     * Mirror of what the top buttons show, where index i is slot i. Each swap replaces the whole
     * list rather than editing it, and the two lists together form the config that is saved.
     */
    private var topItems: List<FunctionEntranceItem> = emptyList()
    private var bottomItems: List<FunctionEntranceItem> = emptyList()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentCloudNavigationSettingBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The adapter is built first so that observer callbacks can use it. The data requests can
        // come before observeViewModel because LiveData hands its latest value to an observer as
        // soon as it becomes active.
        initViews()
        loadNavigationData()
        setClickListeners()
        observeViewModel()
    }

    private fun observeViewModel() {
        // Observers are tied to viewLifecycleOwner, so they stop when the view is destroyed and
        // never touch a stale binding.
        viewModel.topBoardName.observe(viewLifecycleOwner, Observer { topBoard ->
            loadBackgroundImage(topBoard)
        })

        viewModel.navItems.observe(viewLifecycleOwner, Observer { items ->
            updateNavigationItems(items!!)
        })

        viewModel.navConfig.observe(viewLifecycleOwner, Observer { navConfig ->
            applyNavigationConfig(navConfig)
        })
    }

    private fun initViews() {
        setupRecyclerView()
    }

    private fun loadNavigationData() {
        viewModel.getTopBoardConfig()
        viewModel.loadNavConfig()
    }

    private fun loadBackgroundImage(topBoard: String?) {
        // The image is delivered to NavigationBackgroundTarget rather than to a view, so both the
        // placeholder and the loaded image pass through the blur step.
        val imageLoader: ImageLoader = ImageLoaderProvider.getImageLoader(mContext)
        val request = ImageRequest.Builder(mContext)
            .data(topBoard)
            .placeholder(BaseR.drawable.default_homepage_background_v12)
            .target(NavigationBackgroundTarget())
            .build()
        imageLoader.enqueue(request)
    }

    private fun updateNavigationItems(items: List<FunctionEntranceItem>) {
        adapter.setData(items)
    }

    private fun applyNavigationConfig(navConfig: HomePageNavConfig) {
        bindTopButtons(navConfig.topNavList)
        bindBottomButtons(navConfig.bottomNavList)
        // This depends on bindTopButtons having just set selectedButton to a top button; the cast
        // inside setSelectedButton relies on that.
        setSelectedButton()
    }

    // Uses the loaded image as the blurred background of the top board
    private inner class NavigationBackgroundTarget : Target {
        override fun onStart(drawable: Drawable?) {
            // Coil passes the placeholder here, so a blurred default background shows while the
            // real image is still loading.
            drawable?.let { applyBlurredBackground(it.toBitmap()) }
        }

        override fun onError(drawable: Drawable?) {}

        override fun onSuccess(drawable: Drawable) {
            // The load can finish after the fragment is detached. Fragment resources need an
            // attached context, so the result is dropped in that case.
            if (!isAdded) return
            applyBlurredBackground(drawable.toBitmap())
        }
    }

    private fun applyBlurredBackground(bitmap: Bitmap) {
        val blurred = BlurUtil.blur(BaseApplication.context, bitmap, 20, true)
        // LayerDrawable draws in array order: the blurred bitmap sits underneath and the black_65
        // color is drawn over it to darken it.
        binding.mainTopBoardBg.background = LayerDrawable(
            arrayOf(
                BitmapDrawable(resources, blurred),
                ContextCompat.getDrawable(mContext, BaseR.color.black_65)
            )
        )
    }

    private fun setClickListeners() {
        with(binding) {
            mainTopNavFirst.setOnClickListener(this@CloudNavigationSettingFragment)
            mainTopNavSecond.setOnClickListener(this@CloudNavigationSettingFragment)
            mainTopNavThird.setOnClickListener(this@CloudNavigationSettingFragment)
            mainTopNavForth.setOnClickListener(this@CloudNavigationSettingFragment)
            mainBottomNavFirst.setOnClickListener(this@CloudNavigationSettingFragment)
            mainBottomNavSecond.setOnClickListener(this@CloudNavigationSettingFragment)
            mainBottomNavThird.setOnClickListener(this@CloudNavigationSettingFragment)
        }
    }

    override fun onClick(view: View) {
        // Top IDs go to the top selector and bottom IDs to the bottom selector. Any other view ID
        // is ignored.
        when (view.id) {
            R.id.main_top_nav_button_first, R.id.main_top_nav_button_second, R.id.main_top_nav_button_third, R.id.main_top_nav_button_forth -> selectTopButton(
                view
            )

            R.id.main_bottom_nav_button_first, R.id.main_bottom_nav_button_second, R.id.main_bottom_nav_button_third -> selectBottomButton(
                view
            )
        }
    }

    private fun selectTopButton(view: View) {
        val mainTopNavButton = view as MainTopNavigationButton
        // Tapping the button that is already selected does nothing. Otherwise the old highlight is
        // cleared first, so at most one button looks selected at a time.
        if (selectedButton !== view) {
            resetSelectedButtonStyle()
            mainTopNavButton.setBackgroundResource(R.drawable.custom_toolbar_bottom_item_bg)
            mainTopNavButton.setTextStyle(
                ContextCompat.getColor(mContext, WidgetR.color.color_a),
                11f,
                true
            )
            selectedButton = mainTopNavButton
        }
    }

    private fun selectBottomButton(view: View) {
        val mainBottomNavButton = view as MainBottomNavigationButton
        if (selectedButton !== view) {
            resetSelectedButtonStyle()
            mainBottomNavButton.setBackgroundResource(R.drawable.custom_toolbar_bottom_item_bg)
            mainBottomNavButton.applyStyle(
                ContextCompat.getColor(mContext, WidgetR.color.color_a),
                10f,
                true
            )
            selectedButton = mainBottomNavButton
        }
    }

    /**
     * Restores the unselected look according to the button's runtime type. Bottom buttons get a
     * transparent background and gray text at 9f. Top buttons get a transparent background and
     * v12_color_a_20 text at 10f. Both sizes are one step below the matching selected sizes.
     */
    private fun resetSelectedButtonStyle() {
        selectedButton?.let {
            when (it) {
                is MainBottomNavigationButton -> {
                    it.setBackgroundColor(
                        ContextCompat.getColor(
                            mContext,
                            BaseR.color.transparent
                        )
                    )
                    (selectedButton as MainBottomNavigationButton).applyStyle(
                        grayColor,
                        9f,
                        false
                    )
                }

                is MainTopNavigationButton -> {
                    it.setBackgroundColor(
                        ContextCompat.getColor(
                            mContext,
                            BaseR.color.transparent
                        )
                    )
                    (selectedButton as MainTopNavigationButton).setTextStyle(
                        ContextCompat.getColor(mContext, BaseR.color.v12_color_a_20),
                        10f,
                        false
                    )
                }
            }
        }
    }

    // Puts the item that was replaced on the button back into the list at the clicked position
    private fun updateAdapterItem(
        item: FunctionEntranceItem?,
        position: Int
    ) {
        // Copies adapter.data into a fresh list, swapping in item at index position. If position
        // is outside the list, nothing is swapped in, and the adapter gets an unchanged copy.
        val newList = ArrayList<FunctionEntranceItem>()
        val data: List<FunctionEntranceItem> = adapter.data
        item?.let {
            for (i in data.indices) {
                if (position == i) {
                    newList.add(it)
                } else {
                    newList.add(data.get(i))
                }
            }
        }
        adapter.setData(newList)
    }

    private fun setupRecyclerView() {
        adapter = CloudNavigationItemAdapter().apply {
            setItemListener(object : CloudNavigationItemAdapter.OnItemClickListener2 {
                // Which row gets edited is decided by the type of the selected button. If nothing
                // is selected, the tap has no effect.
                override fun onItemClick(item: FunctionEntranceItem, position: Int) {
                    if (selectedButton is MainTopNavigationButton) {
                        updateTopItem(item, position)
                    } else if (selectedButton is MainBottomNavigationButton) {
                        updateBottomItem(item, position)
                    }
                }
            })
        }

        binding.toolItemRecycler.setAdapter(adapter)
        binding.toolItemRecycler.setLayoutManager(LinearLayoutManager(mContext))
        val decoration = CardDecoration().apply {
            // The card decoration treats only row 0 as the top and only the last row as the
            // bottom. The bottom check reads itemCount on every call, so it follows changes to the
            // list.
            setTopPredicate { it != null && it == 0 }
            setBottomPredicate {
                val count = adapter.itemCount
                it != null && it == count - 1
            }
        }
        binding.toolItemRecycler.addItemDecoration(decoration)
        // Adds a divider below each row, with the drawable supplied by the provider.
        binding.toolItemRecycler.addItemDecoration(
            HorizontalDividerItemDecoration.Builder(mContext)
                .drawableProvider { _, _ ->
                    ContextCompat.getDrawable(
                        BaseApplication.context,
                        BaseR.drawable.recycler_line_divider_margin_left_18_v12
                    )
                }
                .build()
        )
    }

    private fun bindBottomButtons(bottomList: List<FunctionEntranceItem>) {
        // Only indices 0 to 3 are read, so bottomList must hold at least four entries. The list is
        // kept so later swaps start from what is currently shown.
        bottomItems = bottomList
        binding.mainBottomNavFirst.apply {
            setText(bottomList[0].displayName)
            setIconDrawableRes(bottomList[0].iconRes, grayColor)
        }
        binding.mainBottomNavSecond.apply {
            setText(bottomList[1].displayName)
            setIconDrawableRes(bottomList[1].iconRes, grayColor)
        }
        binding.mainBottomNavThird.apply {
            setText(bottomList[2].displayName)
            setIconDrawableRes(bottomList[2].iconRes, grayColor)
        }
        binding.mainBottomNavFourth.apply {
            setText(bottomList[3].displayName)
            setIconDrawableRes(bottomList[3].iconRes, grayColor)
        }
    }


    private fun bindTopButtons(topList: List<FunctionEntranceItem>) {
        // Five slots, indices 0 to 4, are read, so topList must hold at least five entries.
        topItems = topList
        binding.mainTopNavFirst.apply {
            setText(topList[0].displayName)
            setBtnIconResourceWithoutPress(topList[0].iconRes)
        }
        binding.mainTopNavSecond.apply {
            setText(topList[1].displayName)
            setBtnIconResourceWithoutPress(topList[1].iconRes)
        }
        binding.mainTopNavThird.apply {
            setText(topList[2].displayName)
            setBtnIconResourceWithoutPress(topList[2].iconRes)
        }
        binding.mainTopNavForth.apply {
            setText(topList[3].displayName)
            setBtnIconResourceWithoutPress(topList[3].iconRes)
        }
        binding.mainTopNavFifth.apply {
            setText(topList[4].displayName)
            setBtnIconResourceWithoutPress(topList[4].iconRes)
        }
        // The selection is moved back to the first top button without restyling the old one, so
        // setSelectedButton is what draws the highlight afterwards.
        selectedButton = binding.mainTopNavFirst
    }


    /**
     * Applies the same selected style that selectTopButton uses: background resource plus color_a
     * text at 11f.
     */
    private fun setSelectedButton() {
        (selectedButton as MainTopNavigationButton).setBackgroundResource(R.drawable.custom_toolbar_bottom_item_bg)
        (selectedButton as MainTopNavigationButton).setTextStyle(
            ContextCompat.getColor(
                mContext,
                WidgetR.color.color_a
            ), 11f, true
        )
    }

    /**
     * Example: topItems is [A,B,C,D,E], the second top button is selected, and the user taps X at
     * list row 2. topItems becomes [A,X,C,D,E], B replaces X at row 2 of the list, and the config
     * is saved with the new topItems and the unchanged bottomItems.
     */
    private fun updateTopItem(item: FunctionEntranceItem, position: Int) {
        var selectedAdapterPostion: FunctionEntranceItem? = null
        val list = ArrayList<FunctionEntranceItem>()
        // indexOfButton returns 0 for buttons it does not recognise, so such a button edits slot
        // 0.
        val selectedIndex = indexOfButton(selectedButton)
        for (i in topItems.indices) {
            if (selectedIndex == i) {
                selectedAdapterPostion = topItems[i]
                list.add(item)
            } else {
                list.add(topItems[i])
            }
        }
        // This is assigned before the HomePageNavConfig is built, so the saved config already
        // includes the swap.
        topItems = list
        (selectedButton as MainTopNavigationButton).setText(item.displayName)
        (selectedButton as MainTopNavigationButton).setBtnIconResourceWithoutPress(item.iconRes)
        // The button's previous item goes back into the list at the tapped row, so the buttons and
        // the list together still hold the same set of items.
        updateAdapterItem(selectedAdapterPostion, position)
        val newNavConfig = HomePageNavConfig(topItems, bottomItems)
        viewModel.saveConfig(newNavConfig)
        playFadeInAnimation(selectedButton as MainTopNavigationButton)
    }

    /**
     * Same swap as updateTopItem, applied to bottomItems. The new icon is tinted gray, as in
     * bindBottomButtons.
     */
    private fun updateBottomItem(item: FunctionEntranceItem, position: Int) {
        var selectedAdapterPostion: FunctionEntranceItem? = null
        val list = ArrayList<FunctionEntranceItem>()
        val selectedIndex = indexOfButton(selectedButton)
        for (i in bottomItems.indices) {
            if (selectedIndex == i) {
                selectedAdapterPostion = bottomItems[i]
                list.add(item)
            } else {
                list.add(bottomItems[i])
            }
        }
        bottomItems = list
        (selectedButton as MainBottomNavigationButton).setText(item.displayName)
        (selectedButton as MainBottomNavigationButton).setIconDrawableRes(item.iconRes, grayColor)
        updateAdapterItem(selectedAdapterPostion, position)

        // The config is rebuilt from both mirrors, so the top row is saved again unchanged
        // alongside the edited bottom row.
        val newNavConfig = HomePageNavConfig(topItems, bottomItems)
        viewModel.saveConfig(newNavConfig)
        playFadeInAnimation(selectedButton as MainBottomNavigationButton)
    }

    private fun playFadeInAnimation(view: View) {
        // Fades the changed button from fully transparent to opaque over 500 ms, so the new label
        // and icon visibly appear.
        val alphaAnimation = AlphaAnimation(0f, 1f)
        alphaAnimation.duration = 500
        view.startAnimation(alphaAnimation)
    }

    // Slot of the button within its top or bottom list; unknown buttons map to 0
    private fun indexOfButton(mainToolBtn: PointStatusListener?): Int {
        // Buttons are matched by identity against the bound views. A top button and a bottom
        // button in the same slot share an index, so the caller's type check decides which list
        // the index is applied to.
        if (mainToolBtn === binding.mainTopNavFirst) {
            return 0
        }
        if (mainToolBtn === binding.mainBottomNavFirst) {
            return 0
        }
        if (mainToolBtn === binding.mainTopNavSecond) {
            return 1
        }
        if (mainToolBtn === binding.mainBottomNavSecond) {
            return 1
        }
        if (mainToolBtn === binding.mainTopNavThird) {
            return 2
        }
        if (mainToolBtn === binding.mainBottomNavThird) {
            return 2
        }
        return if (mainToolBtn === binding.mainTopNavForth) {
            3
        } else 0
    }
}
