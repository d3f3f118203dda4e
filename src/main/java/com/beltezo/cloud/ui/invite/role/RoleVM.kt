/*
 * Loads a book's roles and role members from YunRoleApi and publishes them to LiveData for the
 * role list, permission picker and avatar screens. It also sends requests that assign roles. Each
 * public method starts one coroutine through the base class launcher. That coroutine writes its
 * result to roleItems, roleInfoList, bindSuccess or addRolesSuccess, or on failure writes an error
 * text to errorLiveData. getAllRoleData and getAllRoles both fill roleItems with different row
 * types, so the observer gets whichever call finished last.
 */
package com.beltezo.cloud.ui.invite.role

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.cloud.R
import com.beltezo.cloud.api.YunRoleApi
import com.beltezo.cloud.manager.Option
import com.beltezo.cloud.manager.PermissionManager
import com.beltezo.cloud.ui.invite.model.RoleClassType
import com.beltezo.cloud.ui.invite.model.SelectStatus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext
import unnamed.CapacityApi
import com.beltezo.cloud.data.PremiumFeature
import unnamed.AccountBookUtils
import unnamed.EventBus as EventNotifier
import unnamed.LogHelper
import unnamed.RoleAvatarItem
import unnamed.SpaceDialogs
import unnamed.CloudComboApi
import unnamed.getMessage

class RoleVM : BaseViewModel() {
    private val api: YunRoleApi = YunRoleApi.getApi()
    /**
     * Created on first use, which happens only inside getCloudComboStatus.
     */
    private val comboApi by lazy { CloudComboApi.createApi() }

    /**
     * Holds mixed rows: RoleListAdapter items from getAllRoleData, or RolePermissionAdapter items
     * from getAllRoles.
     */
    val roleItems = MutableLiveData<List<MultiItemEntity>>()
    val roleInfoList = MutableLiveData<List<RoleAvatarItem>>()
    val bindSuccess = MutableLiveData<Boolean>()
    val addRolesSuccess = MutableLiveData<Boolean>()

    /**
     * One shared instance, appended to every list that loadRoleInfo builds, together with
     * removeButton below.
     */
    private val addButton = RoleAvatarItem(
        name = "添加",
        image = null,
        resId = R.drawable.icon_share_book_add_friend_v12
    )

    private val removeButton = RoleAvatarItem(
        name = "删除",
        image = null,
        resId = R.drawable.icon_share_book_remove_friend
    )

    /**
     * 记账人和角色关联
     */
    fun bindRoleAndBookKeeper(body: YunRoleApi.RoleAddUserBody) {
        // The update event is posted only after roleAddUser returns without throwing. Any failure
        // sets bindSuccess to false and uses a fixed message when getMessage yields null.
        vmLaunchOnError(block = {
            api.roleAddUser(body)
            EventNotifier.post("book_keeper_update")
            bindSuccess.value = true
        }, onError = {
            bindSuccess.value = false
            errorLiveData.value = getMessage(it) ?: "角色修改记账人失败"
        })
    }

    /**
     * 记账人和角色关联
     */
    fun bookKeeperAddRoles(body: YunRoleApi.UserAssignRoleBody) {
        // Set before the launch so the progress text shows at once. onFinally clears it to an
        // empty string whether the request succeeded or failed.
        messageLiveData.value = "正在处理.."
        vmLaunchWithFinally(block = {
            api.userAssignRoles(body)
            EventNotifier.post("book_keeper_update")
            addRolesSuccess.value = true
        }, onError = {
            addRolesSuccess.value = false
            errorLiveData.value = getMessage(it) ?: "添加角色失败"
        }, onFinally = {
            messageLiveData.value = ""
        })
    }

    /**
     * 获取所有角色信息
     * 包括：MASTER、MANAGER、MEMBER、CUSTOM等
     */
    fun getAllRoleData() {
        // Both requests run at the same time. awaitAll returns results in list order, so index 0
        // must stay the role list and index 1 the combo status for the casts below to hold.
        vmLaunchOnError(block = {
            val deferres = listOf(
                async(SupervisorJob()) { api.queryBookRoleList() },
                async(SupervisorJob()) { getCloudComboStatus() }
            )

            val multiEntities = mutableListOf<MultiItemEntity>()
            val deferred = deferres.awaitAll()
            val roles = deferred[0] as List<YunRoleApi.RoleAndPermissionBody>
            val combo = deferred[1] as CloudComboApi.ComboStatus

            // 查找MASTER角色
            val masterRoles =
                roles.filter { it.roleInfo.roleClassType == RoleClassType.MASTER.value }
            // 查找MANAGER角色
            val managerRoles =
                roles.filter { it.roleInfo.roleClassType == RoleClassType.MANAGER.value }

            var prodRoles = roles.count {
                // Counts every non-MASTER role with roleStatus 1, MANAGER roles included. For
                // example, one MASTER, one active MANAGER, two active MEMBER and one CUSTOM with
                // status 0 give 3.
                it.roleInfo.roleClassType != RoleClassType.MASTER.value &&
                        it.roleInfo.roleStatus == 1
            }

            // MEMBER角色列表，共有三种: MEMBER、TEMPLATE、CUSTOM
            val memberRolesExt = roles.filter {
                // Roles of any other class type land in no section. The final order is MASTER
                // rows, MANAGER rows, the group header, then these rows.
                it.roleInfo.roleClassType == RoleClassType.MEMBER.value ||
                        it.roleInfo.roleClassType == RoleClassType.TEMPLATE.value ||
                        it.roleInfo.roleClassType == RoleClassType.CUSTOM.value
            }

            masterRoles.forEach { m ->
                multiEntities.add(
                    RoleListAdapter.RoleItem(
                        m.roleInfo.roleId,
                        name = m.roleInfo.roleName,
                        desc = m.roleInfo.roleDesc,
                        price = m.roleInfo.price,
                        count = m.memberNum,
                        raw = m.roleInfo
                    )
                )
            }

            managerRoles.forEach { m ->
                multiEntities.add(
                    RoleListAdapter.RoleItem(
                        m.roleInfo.roleId,
                        name = m.roleInfo.roleName,
                        desc = m.roleInfo.roleDesc,
                        price = m.roleInfo.price,
                        count = m.memberNum,
                        raw = m.roleInfo
                    )
                )
            }

            if (memberRolesExt.isNotEmpty()) {
                // The header appears only when this section has rows. Its count comes from
                // prodRoles, not from memberRolesExt.size.
                var desc = "${prodRoles}个角色，日消耗 ${combo.dailyConsumption} 香蕉贝"
                // If the combo request failed, getCloudComboStatus returns a default ComboStatus,
                // and whether this suffix appears depends on that object's isAvailable.
                if (combo.isAvailable) {
                    desc += "（套餐使用：${combo.assignedNum}/${combo.totalAllocate}）"
                }
                multiEntities.add(
                    RoleListAdapter.RoleGroupItem(desc)
                )
            }

            memberRolesExt.forEach { m ->
                multiEntities.add(
                    RoleListAdapter.RoleItem(
                        m.roleInfo.roleId,
                        name = m.roleInfo.roleName,
                        desc = m.roleInfo.roleDesc,
                        price = m.roleInfo.price,
                        count = m.memberNum,
                        raw = m.roleInfo
                    )
                )
            }

            //setup to livedata
            roleItems.value = multiEntities
        }, onError = {
            errorLiveData.value = getMessage(it) ?: "获取角色数据失败"
        })
    }

    /**
     * 获取记账人可分配权限列表
     */
    fun getAllRoles(userId: String = "", applyRoleId: String = "") {
        // Unlike getAllRoleData, this runs its two requests one after the other, because each
        // async is awaited right away.
        vmLaunchOnError(block = {
            val roleInfos = ArrayList<RolePermissionAdapter.RoleInfoItem>()

            //get book roles
            val roleList =
                async(SupervisorJob()) { api.queryBookRoleList() }.await()

            //get assigned roles
            val assignedRoles = ArrayList<YunRoleApi.RoleInfo>()
            if (userId.isNotEmpty()) {
                // Skipped when userId is empty, so in that case only applyRoleId can preselect a
                // role.
                assignedRoles.addAll(
                    async(SupervisorJob()) {
                        api.queryBookKeeperRoleInfo(userId)
                    }.await()
                )
            }

            if (roleList.isNotEmpty()) {
                roleList.forEach { m ->
                    // 过滤掉主角色
                    if (m.roleInfo.roleClassType != RoleClassType.MASTER.value) {
                        val isAssigned = assignedRoles.any {
                            it.roleId == m.roleInfo.roleId
                        }
                        // A role starts selected when the user already has it or it equals
                        // applyRoleId, and an empty applyRoleId never matches. For example, with
                        // assigned roles {r1} and applyRoleId r2, r1 and r2 are SELECTED and r3 is
                        // UNSELECT.
                        if (!isAssigned && (applyRoleId.isEmpty() || applyRoleId != m.roleInfo.roleId)) {
                            // Writes the selection onto the fetched RoleInfo object itself, which
                            // the row then wraps.
                            m.roleInfo.select = SelectStatus.UNSELECT
                            roleInfos.add(
                                RolePermissionAdapter.RoleInfoItem(
                                    roleInfo = m.roleInfo,
                                    selectMode = true,
                                    isNewRolePriceStyle = true
                                ),
                            )
                        } else {
                            m.roleInfo.select = SelectStatus.SELECTED
                            roleInfos.add(
                                RolePermissionAdapter.RoleInfoItem(
                                    roleInfo = m.roleInfo,
                                    selectMode = true,
                                    isNewRolePriceStyle = true
                                )
                            )
                        }
                    }
                }
            }

            val roles0: MutableList<MultiItemEntity> =
                roleInfos.asSequence().sortedBy { it.roleInfo.price }.toMutableList()
            if (PermissionManager.checkItemPermission(Option.ADD_SUB)) {
                // Appended after sorting so the create-role entry always stays last. It is added
                // only when the current user holds the ADD_SUB permission.
                roles0.add(RolePermissionAdapter.AddRoleItem(createRole = true))
            }
            //setup to livedata
            roleItems.value = roles0
        }, onError = {
            errorLiveData.value = getMessage(it) ?: "获取角色数据失败"
        })
    }

    /*获取 cloud 套餐使用信息*/
    private suspend fun getCloudComboStatus() = withContext(Dispatchers.IO) {
        // Any exception here is logged and replaced by a default ComboStatus, so a combo failure
        // never makes getAllRoleData fail.
        try {
            return@withContext comboApi.getCloudComboStatus(PremiumFeature.PAY_ROLE.code)
        } catch (e: Exception) {
            LogHelper.logCaught("", "suicloud", "SUPER_TRANS", e)
            return@withContext CloudComboApi.ComboStatus()
        }
    }

    /*检查共享账本身份和申请状态*/
    fun getShareBookStatus(context: Context, block: () -> Unit) {
        // The capacity request runs on the IO dispatcher. Any failure is only logged, so block
        // does not run and no dialog appears.
        vmLaunchOnError(block = {
            val capacity = withContext(Dispatchers.IO) {
                CapacityApi.createApi().getCapacitySharedInfo(AccountBookUtils.getCurrentBookName())
            }
            if (capacity.spaceShareType == "main" && capacity.bookApplyList.isNotEmpty()) {
                // Checked first: a "main" book with pending apply entries is stopped here even if
                // it has no bound books.
                SpaceDialogs.showMessageDialog(
                    context, "空间共享申请审核中，请等待审核完成后再转让"
                )
            } else if (capacity.spaceShareType != "shared"
                && (capacity.spaceShareType != "main" || capacity.shareInfoBooks.isEmpty())
            ) {
                // Reached when the type is neither "shared" nor "main", or it is "main" with no
                // shared books. The remaining cases, "shared" or "main" with bound books, get the
                // second dialog.
                block()
            } else {
                SpaceDialogs.showMessageDialog(
                    context, "当前账本有绑定共享账本，请先全部解除后再转让"
                )
            }
        }, onError = {
            LogHelper.logCaught("", "suicloud", "RoleVM", it)
        })
    }

    /*获取角色的记账人信息*/
    fun loadRoleInfo(roleId: String) {
        // An empty roleId returns before any request, leaving roleInfoList at its previous value.
        vmLaunchOnError(block = {
            if (roleId.isEmpty()) return@vmLaunchOnError
            val rolePermission = api.queryRolePermission(roleId)
            val list = ArrayList<RoleAvatarItem>()
            if (rolePermission.userList.isNotEmpty()) {
                rolePermission.userList.forEach {
                    list.add(
                        RoleAvatarItem(
                            name = it.nickName,
                            image = it.icon,
                        )
                    )
                }
                // With at least one member the list ends with add, then remove. With no members
                // only add is shown, so removal is never offered on an empty role.
                list.add(addButton)
                list.add(removeButton)
            } else {
                list.add(addButton)
            }
            roleInfoList.value = list
        }, onError = {
            errorLiveData.value = getMessage(it) ?: "获取角色数据失败"
        })
    }
}
