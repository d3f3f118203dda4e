/*
 * Creates, edits and deletes tags of several kinds (members, merchants, projects, payout and
 * income categories) through the metadata API, choosing the endpoint by TagTypeForPicker. Each
 * operation sets a progress message and runs its request through vmLaunchWithFinally with an error
 * handler and a finally block that clears the message. On success it publishes the id and a result
 * text on saveResult, then posts a type-specific EventBus event. Project and category creation
 * first wraps the tag in a request body through buildProject or buildCategory. getDefaultImage
 * supplies the fallback icon for each type.
 */
package com.beltezo.cloud.ui.basicdata

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.cloud.R
import com.beltezo.cloud.api.YunMetaDataApi
import com.beltezo.cloud.data.Category
import com.beltezo.cloud.data.Image
import com.beltezo.cloud.data.Project
import com.beltezo.cloud.data.Tag
import com.beltezo.cloud.data.TagTypeForPicker
import com.beltezo.cloud.data.TradeType
import unnamed.ErrorMessage
import unnamed.EventBus
import unnamed.GroupNameHelper

class AddOrEditTagVM : BaseViewModel() {

    val saveResult = MutableLiveData<Pair<String, String>>() // id, result message
    val selectedImage = MutableLiveData<Image>()
    /**
     * The API instance is obtained on the first add, edit or delete call and reused after that.
     */
    val api by lazy { YunMetaDataApi.getApi() }

    fun addTag(
        tag: Tag,
        tagType: TagTypeForPicker,
        parentId: String?
    ) {
        // The finally block resets this progress text to empty after both success and failure.
        messageLiveData.value = "正在创建"
        vmLaunchWithFinally({
            // Each branch returns the created entity, whose id is reported and forwarded below;
            // any type not listed falls back to the member endpoint.
            val result = when (tagType) {
                TagTypeForPicker.Member -> api.addMember(tag)
                TagTypeForPicker.Merchant -> api.addCorpTags(tag)
                TagTypeForPicker.Project ->
                    if (GroupNameHelper.isRootGroup(parentId)) {
                        api.addParentProject(
                            buildProject(tag, parentId)
                        )
                    } else {
                        api.addProject(
                            buildProject(tag, parentId)
                        )
                    }
                // Payout and income share addCategory and are told apart only by the TradeType
                // value stored in the category's type.
                TagTypeForPicker.PayoutCategory -> api.addCategory(
                    buildCategory(
                        tag,
                        TradeType.PAYOUT.value,
                        parentId
                    )
                )

                TagTypeForPicker.IncomeCategory -> api.addCategory(
                    buildCategory(
                        tag,
                        TradeType.INCOME.value,
                        parentId
                    )
                )

                else -> api.addMember(tag)
            }

            // saveResult is set before the event is posted, so LiveData observers get the new id
            // even if they do not listen on EventBus.
            saveResult.value = Pair(result.id, "保存成功")
            // The new id travels under "extra_key_selectionId" so receivers of the event can
            // select the created item.
            val extra = Bundle().apply {
                putString("extra_key_selectionId", result.id)
            }
            when (tagType) {
                TagTypeForPicker.Member -> EventBus.post("member_add", extra) // 新增成员
                TagTypeForPicker.Merchant -> EventBus.post("crop_add", extra) // 新增商家
                TagTypeForPicker.Project -> EventBus.post("project_add", extra) // 新增项目
                TagTypeForPicker.PayoutCategory -> EventBus.post("payout_category_add", extra) // 新增支出分类
                TagTypeForPicker.IncomeCategory -> EventBus.post("income_category_add", extra) // 新增收入分类
                else -> {}
            }
        }, {
            // Uses the message from ErrorMessage when it yields one, otherwise a generic
            // creation-failed text.
            errorLiveData.value = ErrorMessage.getMessage(it) ?: "创建失败"
        }, {
            messageLiveData.value = ""
        })
    }


    /**
     * Example: parentId "12" and tag "Food" give Category(id="12", type,
     * subCategoryList=[Category(name="Food", type, icon)]); a null or blank parentId gives the
     * bare inner Category. The type is set on both wrapper and child.
     */
    private fun buildCategory(
        tag: Tag,
        type: String,
        parentId: String?
    ): Category {
        val responseCategory = Category().apply {
            name = tag.name
            this.type = type
            icon = tag.icon
        }

        // with a parent, the new category is sent wrapped as a child of it
        if (!parentId.isNullOrBlank()) {
            return Category().apply {
                id = parentId
                this.type = type
                subCategoryList = mutableListOf(responseCategory)
            }
        } else {
            return responseCategory
        }
    }

    /**
     * Same wrapping as buildCategory but without a type: the wrapper carries only the parent id
     * and the single-element subProjects list.
     */
    private fun buildProject(tag: Tag, parentId: String?): Project {
        val responseProject = Project().apply {
            name = tag.name
            icon = tag.icon
        }
        // with a parent, the new project is sent wrapped as a child of it
        if (!parentId.isNullOrBlank()) {
            return Project().apply {
                id = parentId
                subProjects = mutableListOf(responseProject)
            }
        } else {
            return responseProject
        }
    }

    fun deleteTag(tagIdList: List<String>, type: TagTypeForPicker) {
        messageLiveData.value = "正在删除"
        vmLaunchWithFinally({
            // toSet() gives the request map its own set, so later changes to the caller's list
            // do not alter the body.
            val args = hashMapOf("ids" to tagIdList.toSet())
            // Events are posted inside also, so only after the delete call returns without
            // throwing; unlike add and edit, they carry no Bundle. Both category types use
            // deleteCategoryTags and differ only in event name.
            when (type) {
                TagTypeForPicker.PayoutCategory -> api.deleteCategoryTags(args).also {
                    EventBus.post("payout_category_delete")
                } // 删除支出分类
                TagTypeForPicker.IncomeCategory -> api.deleteCategoryTags(args).also {
                    EventBus.post("income_category_delete")
                } // 删除收入分类
                TagTypeForPicker.Project -> api.deleteProjectTags(args).also {
                    EventBus.post("project_delete")
                } // 删除项目
                TagTypeForPicker.Merchant -> api.deleteCropTags(args).also { EventBus.post("crop_delete") } // 删除商家
                TagTypeForPicker.Member -> api.deleteMemberTags(args).also { EventBus.post("member_delete") } // 删除成员
                else -> {}
            }
            // Reports only the first id of the list; this call needs tagIdList to be non-empty.
            saveResult.value = Pair(tagIdList.first(), "删除成功")
        }, {
            errorLiveData.value = ErrorMessage.getMessage(it) ?: "删除失败"
        }, {
            messageLiveData.value = ""
        })
    }

    /**
     * Unlike addTag, the tag is sent as-is under its own id; parentId only decides which project
     * endpoint is used, and the reported id is the tag's existing id.
     */
    fun editTag(tag: Tag, type: TagTypeForPicker, parentId: String?) {
        messageLiveData.value = "正在保存"
        vmLaunchWithFinally({
            when (type) {
                TagTypeForPicker.Member -> api.editMember(tag.id, tag)
                TagTypeForPicker.Merchant -> api.editCorpTags(tag.id, tag)
                TagTypeForPicker.Project -> if (GroupNameHelper.isRootGroup(parentId)) {
                    api.editParentProject(tag.id, tag)
                } else {
                    api.editProject(tag.id, tag)
                }

                TagTypeForPicker.PayoutCategory, TagTypeForPicker.IncomeCategory -> {
                    // For both category types the caller must pass a Category instance; this cast
                    // then lets editCategory accept it, and any other Tag type throws
                    // ClassCastException inside the launched block.
                    tag as Category
                    api.editCategory(tag.id, tag)
                }

                else -> {}
            }
            // The result is published even for types the when above ignores, since no branch
            // throws for them.
            saveResult.value = Pair(tag.id, "编辑成功")
            val extra = Bundle().apply {
                putString("extra_key_selectionId", tag.id)
            }
            when (type) {
                TagTypeForPicker.Member -> EventBus.post("member_update", extra) // 编辑成员
                TagTypeForPicker.Merchant -> EventBus.post("crop_update", extra) // 编辑商家
                TagTypeForPicker.Project -> EventBus.post("project_update", extra) // 编辑项目
                TagTypeForPicker.PayoutCategory -> EventBus.post("payout_category_update", extra) // 编辑支出分类
                TagTypeForPicker.IncomeCategory -> EventBus.post("income_category_update", extra) // 编辑收入分类
                else -> {}
            }
        }, {
            errorLiveData.value = ErrorMessage.getMessage(it) ?: "保存失败"
        }, {
            messageLiveData.value = ""
        })
    }

    /**
     * Each type maps to a fixed id and drawable; Account has its own image, while both category
     * types and every other unlisted type get the category image.
     */
    fun getDefaultImage(tagType: TagTypeForPicker): Image {
        return when (tagType) {
            TagTypeForPicker.Project -> {
                Image(_id = "3781", resId = R.drawable.default_icon_create_project)
            }

            TagTypeForPicker.Member -> {
                Image(_id = "3752", resId = R.drawable.default_icon_create_member)
            }

            TagTypeForPicker.Merchant -> {
                Image(_id = "3797", resId = R.drawable.default_icon_create_merchant)
            }

            TagTypeForPicker.Account -> {
                Image(_id = "3863", resId = R.drawable.default_icon_create_account)
            }

            else -> {
                Image(_id = "3849", resId = R.drawable.default_icon_create_category)
            }
        }
    }
}
