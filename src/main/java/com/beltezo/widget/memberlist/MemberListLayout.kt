/*
 * Shows a count heading above a five-column grid of members and passes the grid adapter's item
 * callbacks on to an outer listener. Construction reads the member_tips attribute, inflates the
 * layout and wires up the adapter. Assigning memberList later pushes the list to the adapter and
 * refreshes the heading. An edit flag kept here is mirrored into the adapter's deleteMode, and
 * while it is set, taps and long presses end edit mode instead of reaching the outer listener.
 */
package com.beltezo.widget.memberlist

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.beltezo.widget.R
import unnamed.MemberVo

class MemberListLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private lateinit var memberTips: String
    private lateinit var memberNumTv: TextView
    private lateinit var memberRecyclerView: RecyclerView
    private lateinit var memberListAdapter: MemberListAdapter

    /**
     * Read it through isEditMode, and change it only through setEditMode so the adapter's
     * deleteMode stays in step.
     */
    private var editMode: Boolean = false

    init {
        initView(context, attrs, defStyleAttr)
    }

    private fun initView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        //获取自定义属性
        val typedArray = context.obtainStyledAttributes(
            attrs,
            R.styleable.MemberListLayout, defStyleAttr, 0
        )
        // If the attribute is absent, the label falls back to the built-in default; if it is
        // present but resolves to no string, the label becomes empty.
        memberTips = if (typedArray.hasValue(R.styleable.MemberListLayout_member_tips)) {
            typedArray.getString(R.styleable.MemberListLayout_member_tips).orEmpty()
        } else {
            "成员"
        }

        typedArray.recycle()

        //添加视图
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.ui_kit_member_list_layout, this, true)
        memberNumTv = findViewById(R.id.member_num_tv)
        memberRecyclerView = findViewById(R.id.member_recycler_view)
        memberListAdapter = MemberListAdapter(context)
        val gridLayoutManager = GridLayoutManager(context, 5)

        memberRecyclerView.adapter = memberListAdapter
        memberRecyclerView.layoutManager = gridLayoutManager

        // memberList is still null at this point, so the heading starts with a count of 0.
        updateMemberNum()

        memberListAdapter.listener = (object : MemberItemClickListener{
            override fun onItemClick(position: Int, memberVo: MemberVo) {
                // In edit mode a tap only leaves edit mode and the outer listener is not told.
                if(isEditMode){
                    setEditMode(false)
                }else{
                    onMemberItemClickListener?.onItemClick(position, memberVo)
                }
            }

            override fun onItemSelected(position: Int, memberVo: MemberVo) {
                // In edit mode, selecting an editable member still reaches the outer listener,
                // while tapping a non-editable one only leaves edit mode.
                if(isEditMode && !memberVo.editable){
                    setEditMode(false)
                }else{
                    onMemberItemClickListener?.onItemSelected(position, memberVo)
                }
            }

            // A long press toggles edit mode and forwards the event only when it enters edit mode.
            override fun onItemLongPress(position: Int, memberVo: MemberVo) {
                if(isEditMode){
                    setEditMode(false)
                }else{
                    setEditMode(true)
                    onMemberItemClickListener?.onItemLongPress(position, memberVo)
                }
            }
        })

    }

    var onMemberItemClickListener : MemberItemClickListener? = null

    /**
     * Setting null stores null but leaves the adapter's list and the heading unchanged.
     */
    var memberList: ArrayList<MemberVo>? = null
        set(value) {
            field = value
            value?.run {
                memberListAdapter.members = this
                updateMemberNum()
            }
        }

    val isEditMode : Boolean get() = editMode

    @SuppressLint("SetTextI18n")
    private fun updateMemberNum(){
        // Add-button and delete-button entries are left out of the count, so a list with 4 members
        // plus one add and one delete entry shows 4.
        memberNumTv.text = memberTips + String.format(context.getString(R.string.ui_kit_member_layout_member_count), memberList?.count { !it.isAddBtn && !it.isDelBtn } ?: 0)
    }

    fun setEditMode(value : Boolean){
        editMode = value
        memberListAdapter.deleteMode = value
    }

    /**
     * Replaces the computed count with the given number until the next memberList assignment
     * recomputes it.
     */
    fun setMemberNum(number: Int) {
        memberNumTv.text = memberTips + String.format(context.getString(R.string.ui_kit_member_layout_member_count), number)
    }

    interface MemberItemClickListener{
        //点击成员
        fun onItemClick(position: Int, memberVo: MemberVo)
        //点击选中成员（添加或者删除）
        fun onItemSelected(position: Int, memberVo: MemberVo)
        //长按成员
        fun onItemLongPress(position: Int, memberVo: MemberVo)
    }

}
