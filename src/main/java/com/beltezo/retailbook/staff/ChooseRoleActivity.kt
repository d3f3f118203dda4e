/*
 * Shows the staff roles loaded by ChooseRoleVM, marks the one matching the role passed in, and
 * returns the tapped role to the caller. A caller opens it through start with
 * startActivityForResult. The roles arrive through the view model's LiveData, which onCreate
 * observes and feeds into the adapter. A tap writes the role, a background resource and a font
 * color into this activity's intent, sets that intent as an OK result and finishes.
 */
package com.beltezo.retailbook.staff

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.bizbook.R
import com.beltezo.bizbook.databinding.ChooseRoleActivityBinding
import com.beltezo.data.bean.StaffRole
import unnamed.ViewClickBinder
import unnamed.useHorizontalDividerDecoration

class ChooseRoleActivity : BaseToolBarActivity() {

    private lateinit var binding: ChooseRoleActivityBinding
    /**
     * Read from the extra on first use; start always puts it there, and the non-null assertion
     * throws if the extra is absent.
     */
    private val role: StaffRole by lazy {
        intent.getParcelableExtra<StaffRole>("extra.role")!!
    }
    private val adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        private var items: List<StaffRole> = emptyList()

        fun setItems(value: List<StaffRole>) {
            items = value
            // The whole list is replaced, so every row is rebound.
            notifyDataSetChanged()
        }

        override fun getItemCount() = items.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = items[position]
            holder.itemView.apply {
                findViewById<TextView>(R.id.nameTv).text = item.name
                // Rows are matched by roleId rather than by object identity, so only rows with the
                // incoming role's id show the check mark.
                findViewById<View>(R.id.checkIv).visibility = if (role.roleId == item.roleId) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }
            ViewClickBinder.bind(holder.itemView) {
                // Colors and backgrounds are assigned cyclically by list position
                val fontColor = StaffRole.getRoleColors()[position.mod(StaffRole.getRoleColors().size)]
                val bgResId = StaffRole.getRoleBackgrounds()[position.mod(StaffRole.getRoleBackgrounds().size)]
                // The launch intent is reused as the result; its extra.role is overwritten with
                // the tapped item.
                intent.apply {
                    putExtra("extra.role", item)
                    putExtra("extra.bgResId", bgResId.toInt())
                    putExtra("extra.fontColor", fontColor.toInt())
                }
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, position: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.choose_role_item, parent, false)
            return object : RecyclerView.ViewHolder(view) {}
        }
    }
    private val viewModel: ChooseRoleVM by ViewModelUtil.activityViewModel(this, ChooseRoleVM::class)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ChooseRoleActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setBackTitle(getString(R.string.title_choose_role))
        binding.roleRv.adapter = adapter
        binding.roleRv.useHorizontalDividerDecoration()
        viewModel.roles.observe(this) {
            // Null emissions are ignored, so the adapter keeps its previous rows.
            it?.let {
                adapter.setItems(it)
            }
        }
    }

    companion object {
        /**
         * The current role is passed so the screen can mark it; the choice comes back in
         * onActivityResult under requestCode.
         */
        fun start(activity: Activity, role: StaffRole, requestCode: Int) {
            Intent(activity, ChooseRoleActivity::class.java).apply {
                putExtra("extra.role", role)
                activity.startActivityForResult(this, requestCode)
            }
        }
    }
}
