/*
 * Backs a screen that creates, edits or deletes a shop member tag, holding the tag, its name, its
 * remark and its member list in LiveData. bindTag runs first: it sets currentTag and, for an
 * existing tag, loads that tag's members. replaceMemberList and removeMember change the list and
 * set the modified flag that hasChanges reads. saveTag and deleteTag call BizMemberApi, show
 * progress through messageLiveData, post an EventBus event on success and emit saveResult. The
 * instance registers with EventBus when it is built, reloads members when a member-delete event
 * arrives, and unregisters in onCleared.
 */
package com.beltezo.beautybook.member

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.beltezo.api.BizMemberApi
import com.beltezo.api.addMemberTag
import com.beltezo.api.updateMemberTag
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.base.mvvm.EventLiveData
import com.beltezo.data.bean.ShopMember
import com.beltezo.data.bean.ShopMemberTag
import com.beltezo.ext.addTo
import com.beltezo.ext.ioToMain
import unnamed.ErrorMessage
import unnamed.EventBus
import unnamed.GroupedEventReceiver
import unnamed.PinyinConverter
import unnamed.getBookId

class EditMemberTagViewModel : BaseViewModel(), GroupedEventReceiver {

    init {
        // Paired with EventBus.unregister in onCleared.
        EventBus.register(this)
    }

    /**
     * 当前标签信息
     */
    val currentTag = MutableLiveData<ShopMemberTag>()

    /**
     * 标签会员列表
     */
    val memberList = MutableLiveData<List<ShopMember>>()

    /**
     * 标签名称
     */
    val tagName = MutableLiveData<String>()

    /**
     * 标签备注
     */
    val tagRemark = MutableLiveData<String>()

    /**
     * Holds the result flag and the message to show, emitted by both saveTag and deleteTag.
     */
    val saveResult = EventLiveData<Pair<Boolean, String>>()

    /**
     * 会员列表是否有修改
     */
    private var modified = false

    /**
     * 是否有修改
     */
    fun hasChanges(): Boolean {
        // With no bound tag there is nothing to compare against, so this reports no changes.
        val tag = currentTag.value ?: return false
        // The tag's icon field carries the remark, because bindTag copies icon into tagRemark, so
        // the two are compared here.
        return tag.name != tagName.value
                || tag.icon != tagRemark.value
                || modified
    }

    /**
     * 是否是新增标签
     */
    val isNewTag: Boolean
        get() = currentTag.value?.isAddTag() ?: true

    // 只有 id 为 -2 或 -1 的标签返回该值，其余为 0
    val tagMemberCount: Int
        get() {
            val tag = currentTag.value
            return if (tag == null
                || !(tag.id == -2L || tag.id == -1L)
            ) 0 else tag.getIconResId()
        }

    /**
     * Returns an empty string when nothing changed: ("A", "A") gives "", and ("A", "B") gives "B".
     */
    fun diffValue(origin: String?, updateValue: String?): String? =
        if (origin == updateValue) "" else updateValue

    val tagRemarkText: String
        get() = tagRemark.value ?: ""

    fun bindTag(tag: ShopMemberTag?) {
        // A null tag becomes a default ShopMemberTag, which then takes the isAddTag branches
        // below.
        val t = tag ?: ShopMemberTag()
        currentTag.value = t
        // A new tag starts with an empty name, but its remark is still copied from icon.
        tagName.value = if (t.isAddTag()) "" else t.name
        tagRemark.value = t.icon
        if (!t.isAddTag()) {
            loadTagMembers(t.id)
        }
    }

    fun loadTagMembers(l: Long) {
        // doOnNext clears this message only on success; on failure only errorLiveData is set.
        messageLiveData.value = "正在查询标签会员"
        BizMemberApi.create().getShopMembersByTag(getBookId(), l).ioToMain()
            .doOnNext { messageLiveData.value = "" }
            .subscribe({
                val pinyinConverter = PinyinConverter.create()
                it.memberList.forEach {
                    // Stores the first letters of the nickname in searchName for each member.
                    it.searchName = pinyinConverter.getFirstLetterStr(it.nickname)
                }
                memberList.value = it.memberList
            }, {
                errorLiveData.value = "获取标签会员出错"
            }).addTo(this)
    }

    /**
     * Returns a new list, so callers can change it without touching the list held by memberList.
     */
    fun copyMemberList(): ArrayList<ShopMember> {
        val list = arrayListOf<ShopMember>()
        memberList.value?.let {
            list.addAll(it)
        }
        return list
    }

    fun replaceMemberList(memberList: List<ShopMember>) {
        modified = true
        this.memberList.value = memberList
    }

    fun removeMember(shopMember: ShopMember) {
        modified = true
        // Drops every entry whose id matches, not just the first one.
        memberList.value = copyMemberList().filter {
            it.id != shopMember.id
        }
    }

    fun saveTag() {
        // A missing tag, name or remark ends the save silently; only an empty name reports an
        // error.
        val tag = currentTag.value ?: return
        val name = tagName.value ?: return
        val remark = tagRemark.value ?: return

        if (name.isEmpty()) {
            errorLiveData.value = "请输入标签名称"
            return
        }

        // Joins member ids with commas and trims the last one: ids 3 and 7 give "3,7", and an
        // empty list gives "".
        val sb = StringBuilder()
        copyMemberList().forEach {
            sb.append(it.id)
            sb.append(",")
        }

        // 去掉最后一个逗号
        val memberIds = if (sb.isNotEmpty()) sb.substring(0, sb.length - 1) else ""

        val api = BizMemberApi.create()
        messageLiveData.value = "正在保存"

        // For an existing tag, diffValue sends "" for a name or remark that did not change.
        if (tag.isAddTag()) {
            // 新增标签
            api.addMemberTag(getBookId(), name, remark, memberIds)
                .ioToMain()
                .doOnNext { messageLiveData.value = "" }
                .subscribe({
                    EventBus.post("biz_shop_member_tag_add")
                    // The API result is passed on as the success flag.
                    saveResult.setValue(Pair(it, "保存成功"))
                }, {
                    errorLiveData.value = ErrorMessage.fromThrowable(it) ?: "保存失败，请检查网络设置"
                }).addTo(this)
        } else {

            // 修改标签
            api.updateMemberTag(
                getBookId(), tag.id,
                diffValue(tag.name, name) ?: "",
                diffValue(tag.icon, remark) ?: "",
                memberIds
            ).ioToMain()
                .doOnNext { messageLiveData.value = "" }
                .subscribe({
                    EventBus.post("biz_shop_member_tag_edit")
                    saveResult.setValue(Pair(it, "保存成功"))
                }, {
                    errorLiveData.value = ErrorMessage.fromThrowable(it) ?: "保存失败，请检查网络设置"
                }).addTo(this)
        }
    }

    fun deleteTag() {
        val tag = currentTag.value ?: return
        messageLiveData.value = "正在删除"
        // The response is mapped to true, so success always emits (true, "删除成功").
        BizMemberApi.create().delMemberTag(getBookId(), tag.id)
            .map { true }
            .ioToMain()
            .doOnNext { messageLiveData.value = "" }
            .subscribe({
                EventBus.post("biz_shop_member_tag_delete")
                saveResult.setValue(Pair(it, "删除成功"))
            }, {
                errorLiveData.value = ErrorMessage.fromThrowable(it) ?: "删除失败，请检查网络设置"
            }).addTo(this)
    }

    override fun onReceive2(event: String, eventArgs: Bundle) {
        // Only member deletion triggers a reload, and nothing happens when no tag is bound.
        if ("biz_shop_member_delete" == event) {
            val id = currentTag.value?.id ?: return
            loadTagMembers(id)
        }
    }

    override fun getGroup(): String = ""
    /**
     * Limits the EventBus events delivered to onReceive2 to member deletion.
     */
    override fun getSupportedKeys(): Array<String> {
        return arrayOf("biz_shop_member_delete")
    }

    override fun onCleared() {
        EventBus.unregister(this)
        super.onCleared()
    }

    fun updateTagRemark(name: String) {
        // Sets the value only when it differs, so observers are not notified with an unchanged
        // value.
        if (tagRemark.value != name) {
            tagRemark.value = name
        }
    }

    fun updateTagName(name: String) {
        if (tagName.value != name) {
            tagName.value = name
        }
    }
}
