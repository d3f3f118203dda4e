/*
 * Lets the user set a member discount for each level of one service and returns the edited list to
 * the caller. start launches this screen for a result, with the service in "extra.service".
 * onCreate asks ServiceVipDiscountVM to fill its LiveData list, and the observer pushes each new
 * list into ServiceListAdapter. Tapping a row opens the shared digit panel for that row. Each
 * typed value is written into that row's VipDiscount, and the same list is set back on the
 * LiveData so the row redraws. Save returns the list under "extra.vipDiscount".
 */
package com.beltezo.beautybook.services

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenlanix.lib.base.R
import com.beltezo.api.BizServicesApi
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.bizbook.databinding.ServiceVipDiscountActivityBinding
import com.beltezo.data.bean.VipDiscount
import com.beltezo.widget.BottomPanel
import com.beltezo.widget.NewDigitInputPanelV12
import com.beltezo.widget.dialog.DigitInputV12Panel
import unnamed.EventTracker6
import unnamed.ToastParams
import unnamed.ViewThemeHelper

/**
 * 设置会员折扣
 */
class ServiceVipDiscountActivity : BaseToolBarActivity() {
    private lateinit var binding: ServiceVipDiscountActivityBinding
    private val viewModel by ViewModelUtil.activityViewModel(this, ServiceVipDiscountVM::class)
    private val listAdapter = ServiceListAdapter()
    /**
     * One panel is created on first use and reused for every row; only its listener changes per
     * click.
     */
    private val digitPanel by lazy {
        DigitInputV12Panel(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ServiceVipDiscountActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setBackTitle2(getString(com.beltezo.bizbook.R.string.title_vip_discount))
        setupViews()
        setupItemClickListener()
        observeViewModel()
        // The view model starts with an empty list, so a fresh screen loads, while a recreated
        // screen whose view model already holds discounts keeps its edits. Without the extra,
        // nothing loads.
        intent.getParcelableExtra<BizServicesApi.Service?>("extra.service")?.takeIf { viewModel.getDiscountList().getValue().isNullOrEmpty() }?.let { viewModel.loadVipDiscounts(it) }
        EventTracker6.logView("美业账本_会员折扣设置")
    }

    private fun createDigitListener(position: Int): NewDigitInputPanelV12.DigitPanelListener {
        return object : NewDigitInputPanelV12.DigitPanelListener {
            override fun onFinish(result: String?) {
                BottomPanel.hide(this@ServiceVipDiscountActivity)
            }

            override fun onTabChanged(group: RadioGroup?, position: Int, checkedId: Int) {}

            override fun onCalculatingChanged(calculating: Boolean) {}

            override fun showMessage(message: CharSequence?) {}

            override fun onResultChanged(result: String?) {
                if (result == null) {
                    return
                }
                val vipDiscounts = viewModel.getDiscountList().getValue() ?: return
                if (vipDiscounts.size <= position) return
                val discount = result.toDouble()
                val newDiscount = (discount * 10).toInt()
                // Zero stores 100, which the row shows as no discount: empty text with the hint.
                if (newDiscount == 0) {
                    vipDiscounts[position].discount = 100
                } else {
                    vipDiscounts[position].discount = newDiscount
                    // A value of 100 or more is stored, but the panel input is reset to "0" and
                    // marked first-pressed.
                    if (newDiscount >= 100) {
                        digitPanel.getPanel().restoreInput("0", true, false)
                        digitPanel.getPanel().setFirstPressed(true)
                    }
                }
                // The list was changed in place, so setting the same instance again is what
                // notifies the observer.
                viewModel.getDiscountList().setValue(vipDiscounts)
            }
        }
    }

    private fun setupItemClickListener() {
        // The listener is replaced before each show, so results go to the row tapped last; input
        // is limited to one decimal and a maximum of 9.9.
        listAdapter.setItemClickListener(fun(position: Int, view: View) {
            digitPanel.getPanel().setDigitPanelListener(createDigitListener(position))
            digitPanel.getPanel().roundLen = 1
            digitPanel.getPanel().setMaxNum(9.9)
            digitPanel.showFor(this, view)
        })
    }

    private fun setupViews() {
        binding.vipRv.layoutManager = LinearLayoutManager(this)
        binding.vipRv.adapter = listAdapter

        digitPanel.getPanel().hideTabLayout()
        // The empty-state text is set once here; onListChanged only toggles its visibility.
        binding.errorLayout.showEmpty("无会员等级", "")
    }

    private fun observeViewModel() {
        viewModel.getDiscountList().observe(this) { onListChanged(it) }
    }

    /**
     * A null list is ignored and an empty one shows the empty state. The adapter keeps this same
     * list instance.
     */
    private fun onListChanged(vipDiscounts: List<VipDiscount>?) {
        if (vipDiscounts == null) return
        if (vipDiscounts.isEmpty()) {
            binding.errorLayout.visibility = View.VISIBLE
        } else {
            binding.errorLayout.visibility = View.GONE
        }
        listAdapter.setItems(vipDiscounts)
    }

    /**
     * Adds a Save entry (id 1) whose tinted custom view carries the click that calls
     * onSaveClicked.
     */
    override fun fillToolbarMenu(menuItemList: ArrayList<ToastParams>): Boolean {
        val saveItem = ToastParams(this, 1, "保存")
        val customView = View.inflate(this, R.layout.menu_action_view, null)
        val icon = customView.findViewById<ImageView>(R.id.actionIv)
        val title = customView.findViewById<TextView>(R.id.actionTv)
        val tintColor = ContextCompat.getColor(this, R.color.color_h)
        icon.setImageDrawable(
            ViewThemeHelper.tintDrawable(
                this,
                ContextCompat.getDrawable(this, com.beltezo.trans.R.drawable.icon_add_trans_save),
                tintColor
            )
        )
        title.setTextColor(ViewThemeHelper.getTintColorStateList(tintColor))
        title.setText("保存")
        saveItem.setCustomView(customView)
        customView.setOnClickListener(fun(it: View) { onSaveClicked(it) })
        menuItemList.add(saveItem)
        return super.fillToolbarMenu(menuItemList)
    }

    private fun onSaveClicked(it: View) {
        EventTracker6.logClickEvent("美业账本_会员折扣设置_保存")
        val intent = Intent()
        // The view model initialises the list to an empty list, so `!!` holds unless null is set
        // later. With no levels, an empty list is returned.
        intent.putParcelableArrayListExtra("extra.vipDiscount", ArrayList(viewModel.getDiscountList().getValue()!!))
        setResult(RESULT_OK, intent)
        this.finish()
    }

    /**
     * Items are typed as Any but cast to VipDiscount when bound, so only VipDiscount items may be
     * set. selectedPosition highlights the last tapped row through the view's selected state.
     */
    class ServiceListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private var items: List<Any> = emptyList()
        private var selectedPosition = RecyclerView.NO_POSITION
        private var itemClickListener: ((position: Int, view: View) -> Unit)? = null

        fun setItems(items: List<Any>) {
            this.items = items
            notifyDataSetChanged()
        }

        fun setItemClickListener(itemClickListener: ((position: Int, view: View) -> Unit)?) {
            this.itemClickListener = itemClickListener
        }

        fun setSelectedPosition(position: Int) {
            this.selectedPosition = position
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int {
            return items.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val view = inflater.inflate(com.beltezo.bizbook.R.layout.service_vip_discount_list_item, parent, false)
            return DiscountVH(view)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = items[position]
            (holder as DiscountVH).bind(item as VipDiscount)
            holder.itemView.setSelected(position == this.selectedPosition)
            // The captured position stays current because every change calls notifyDataSetChanged,
            // which rebinds all rows.
            holder.itemView.setOnClickListener(fun(it: View) {
                onItemClick(
                    position,
                    holder,
                    it
                )
            })
        }

        /**
         * Selection is updated before the callback, so the row stays highlighted while the panel
         * is open for it.
         */
        private fun onItemClick(position: Int, holder: RecyclerView.ViewHolder, it: View) {
            setSelectedPosition(position)
            itemClickListener?.invoke(position, holder.itemView)
        }
    }

    class DiscountVH internal constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Values 1–99 are shown as tenths of 折, with ".0" removed: 85 gives "8.5折" and 80 gives
         * "8折". Any other value, such as 100, leaves the text empty and shows the hint.
         */
        fun bind(obj: VipDiscount) {
            val vipTv = itemView.findViewById<TextView>(com.beltezo.bizbook.R.id.nameTv)
            val discountTv = itemView.findViewById<TextView>(com.beltezo.bizbook.R.id.discountTv)
            vipTv.setText(obj.levelName)
            var discount = ""
            if (obj.discount < 100 && obj.discount >= 1 && obj.discount < 100) {
                discount = (obj.discount / 10.0).toString() + "折"
                discount = discount.replace(".0", "")
            }
            discountTv.setText(discount)
            if (discountTv.getText().length == 0) {
                discountTv.setHint("输入折扣（如8.5折）")
            } else {
                discountTv.setHint("")
            }
        }
    }

    companion object {
        /**
         * The edited list comes back to the caller's onActivityResult under "extra.vipDiscount".
         */
        fun start(activity: Activity, service: BizServicesApi.Service, requestCode: Int) {
            val intent = Intent(activity, ServiceVipDiscountActivity::class.java)
            intent.putExtra("extra.service", service)
            activity.startActivityForResult(intent, requestCode)
        }
    }
}
