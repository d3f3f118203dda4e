/*
 * Loads book-member data from several remote APIs, turns it into flat lists of adapter rows and
 * publishes them through LiveData. It also provides actions for owner transfer, identity checks,
 * robot creation and activity reporting. Each public method starts its own coroutine through
 * vmLaunchOnError or vmLaunchWithFinally from the base view model; on failure it usually sets
 * errorLiveData and logs. The list builders fetch in parallel with async/awaitAll, cast the
 * untyped results by position, and give each row a background drawable based on its place in its
 * group. transferOwner takes a verify token, and verifyUser publishes result.token in
 * verifyResultData when verification succeeds.
 */
package com.beltezo.cloud.ui.invite.bookkeeper

import androidx.lifecycle.MutableLiveData
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.zenlanix.lib.base.R
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.cloud.api.CloudApi
import com.beltezo.cloud.api.MemberInvite
import com.beltezo.cloud.api.RobotApi
import com.beltezo.cloud.api.YunMetaDataApi
import com.beltezo.cloud.api.YunRoleApi
import com.beltezo.cloud.data.MergeMember
import com.beltezo.cloud.data.TagTypeForPicker
import com.beltezo.cloud.manager.Option
import com.beltezo.cloud.manager.PermissionManager
import com.beltezo.cloud.ui.invite.model.SelectStatus
import com.beltezo.cloud.ui.robot.model.Robot
import com.beltezo.data.kv.AccountBookKv
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import unnamed.CipherUtils
import unnamed.CloudBookHelper
import unnamed.ErrorMessage
import unnamed.EventBus as EventNotifier
import unnamed.LogHelper
import unnamed.OperationApi
import unnamed.isNotEmptyCollection

/**
 * 邀请记账人列表
 */
class BookKeeperListVM : BaseViewModel() {
  private val TAG = "BookKeeperListVM"

  /** 用户操作记录编码 */
  val userClickActCode = "USER_CLICK_BOOKKEEPER"

  /** 运营活动操作类型 */
  val operationType = 6

  //加密key
  private val encryptKey = "YOUR_AES_KEY_PLACEHOLDER"

  /** 账本成员邀请API服务  */
  private val memberInvite = MemberInvite.create()

  /** 运营活动api */
  private val operationApi = OperationApi.create()

  /** 角色权限成员 API */
  private val roleApi = YunRoleApi.getApi()

  /** 账本成员 API */
  private val memberAPi: YunMetaDataApi by lazy {
    // Created on first access, and in this class only getBookKeeperData uses it.
    YunMetaDataApi.getApi()
  }

  /** 记账机器人 API  */
  private val yunRobotApi: RobotApi by lazy { RobotApi.getRobotApi() }

  /** 账本成员列表 */
  val listData = MutableLiveData<List<MultiItemEntity>>()

  /** 账本成员数 */
  val countData = MutableLiveData<Int>()

  /** 身份校验结果 */
  val verifyResultData = MutableLiveData<Pair<Boolean, String?>>()

  /** 转让账本结果 */
  val successData = MutableLiveData<Boolean>()

  /** 新成员记账通知数据 */
  val newUserNoticeData = MutableLiveData<MemberInvite.NewBookUserResponse>()

  /**
   * 确认新加入的账本成员
   */
  fun confirmNewBookUsers() {
    // Failures here are only logged; no error is shown to the user and nothing is published.
    vmLaunchOnError(
      block = {
        memberInvite.confirmNewBookUsers()
      },
      onError = { e ->
        LogHelper.logCaught("神象云账本", "suicloud", TAG, e)
      }
    )
  }

  /**
   * 加载新人记账通知
   */
  fun getNewBookUserNotice() {
    // The fetched value is published as is; on failure newUserNoticeData keeps whatever it held
    // before.
    vmLaunchOnError(
      block = {
        newUserNoticeData.value = memberInvite.queryNewBookUsers()
      },
      onError = { throwable ->
        LogHelper.logCaught("神象云账本", "suicloud", TAG, throwable)
      }
    )
  }

  /**
   * Publishes one row per accepted member except those with the master role, so the owner never
   * appears in this list.
   */
  fun getOnlyAcceptedBookKeeperList() {
    // The loading message is cleared in onFinally, so it goes away on both success and failure.
    messageLiveData.value = "正在加载.."
    vmLaunchWithFinally(block = {
      val items = mutableListOf<MultiItemEntity>()
      val data = memberInvite.getBookManagerMembers()
      if (data.acceptedList.isNotEmpty()) {
        for (acceptedMember in data.acceptedList) {
          if (!acceptedMember.hasMasterRole()){
            // The second argument is true for accepted members; the deleted list passes false for
            // the same row type.
            items.add(BookKeeperListAdapter.BookUserItem(acceptedMember, true))
          }
        }
      }
      listData.value = items
    }, onError = { err ->
      errorLiveData.value = ErrorMessage.fromThrowable(err) ?: "加载失败"
      LogHelper.logException("", "suicloud", TAG, "getOnlyAcceptedBookKeeperList", err)
    }, onFinally = {
      messageLiveData.value = ""
    })
  }

  /**
   * Combines the book's accepted members with the user list of roleId. When isAddOpt is true,
   * every accepted member is listed and marked SELECTED if it already belongs to the role. When
   * isAddOpt is false, only the role's members are listed, all UNSELECT. includeOwner decides
   * whether master-role members are kept.
   */
  fun getOnlyBookKeeper(isAddOpt: Boolean, roleId: String, includeOwner: Boolean) {
    // Each async gets its own SupervisorJob, so one failed call does not cancel the other, but
    // awaitAll still rethrows the failure and onError handles it; results are then cast by index,
    // so the order of the two calls must match the casts.
    vmLaunchOnError(block = {
      val items = mutableListOf<MultiItemEntity>()
      val results = listOf(
        async(SupervisorJob()) { memberInvite.getBookManagerMembers() },
        async(SupervisorJob()) { roleApi.queryRolePermission(roleId) }
      ).awaitAll()
      val data = results[0] as MemberInvite.BookManagerMember
      val rolePermission = results[1] as YunRoleApi.RoleAndUserAndPermissionResp
      val dataAccepted = data.acceptedList
      val dataList = rolePermission.userList
      if (dataAccepted.isNotEmpty()) {
        if (isAddOpt) {
          for (acceptedMember in dataAccepted) {
            // Example: accepted A (owner), B, C and role users [C] with includeOwner false gives B
            // UNSELECT and C SELECTED.
            if (acceptedMember.hasMasterRole() && !includeOwner) continue
            var isCurrent = false
            // The scan does not stop at the first match; isCurrent only records whether any role
            // user has the same id.
            for (user in dataList) {
              if (user.id == acceptedMember.user?.id) {
                isCurrent = true
              }
            }

            if (isCurrent){
              // select is written onto the member object from the response, so the row reads its
              // state from that object.
              acceptedMember.select = SelectStatus.SELECTED
              items.add(BookKeeperListAdapter.BookUserItem(acceptedMember, true))
            }else{
              acceptedMember.select = SelectStatus.UNSELECT
              items.add(BookKeeperListAdapter.BookUserItem(acceptedMember, true))
            }
          }
        } else {
          for (acceptedMember in dataAccepted) {
            if (acceptedMember.hasMasterRole() && !includeOwner) continue
            // One row is added for each matching role user, so a member only appears if its id is
            // in the role's user list.
            for (user in dataList) {
              if (user.id == acceptedMember.user?.id) {
                acceptedMember.select = SelectStatus.UNSELECT
                items.add(BookKeeperListAdapter.BookUserItem(acceptedMember, true))
              }
            }
          }
        }
      }

      listData.value = items
    }, onError = { err ->
      errorLiveData.value = ErrorMessage.fromThrowable(err) ?: "获取数据失败"
      LogHelper.logException("", "suicloud", TAG, "getOnlyBookKeeper", err)
    })
  }

  /**
   * Deleted members are listed with no master-role filter and no loading message, each flagged
   * false.
   */
  fun getOnlyDeletedBookKeeperList() {
    vmLaunchOnError(block = {
      val items = mutableListOf<MultiItemEntity>()
      val data = memberInvite.getBookManagerMembers()

      if (data.deletedList.isNotEmpty()) {
        for (deletedMember in data.deletedList) {
          items.add(BookKeeperListAdapter.BookUserItem(deletedMember, false))
        }
      }
      listData.value = items
    }, onError = { err ->
      errorLiveData.value = ErrorMessage.fromThrowable(err) ?: "获取数据失败"
      LogHelper.logException("", "suicloud", TAG, "getOnlyDeletedBookKeeperList", err)
    })
  }

  /**
   * 获取合并成员数据
   */
  fun getBookKeeperData() {
    // Builds the invite page: a to-invite section from the member tags, then a pending section if
    // the user has EXAMINE permission, then a closing divider; countData gets manager.roleNum, not
    // the row count.
    vmLaunchOnError(block = {
      val items = mutableListOf<MultiItemEntity>()
      val results = listOf(
        async(SupervisorJob()) { memberInvite.getBookManagerMembers() },
        async(SupervisorJob()) { memberAPi.getAllMemberTags(CloudBookHelper.getCurrentBookId()).data }
      ).awaitAll()
      val manager = results[0] as MemberInvite.BookManagerMember
      // The member tags carry no sort key, so the server's order is kept within each group.
      val sortC = (results[1] as List<MergeMember>).asSequence()
        .sortedByDescending { it.hasBookKeeper() }
        .toList()
      //待邀请成员
      if (sortC.isNotEmpty()) {
        items.add(BookKeeperListAdapter.GroupTitleItem("待邀请成员", ""))
        for ((index, mergeMember) in sortC.withIndex()) {
          // Example with three members: index 0 gets the top-rounded background, index 1 plain
          // white, index 2 the bottom-rounded one; the rounded drawables come from the base
          // library's R and plain white from this module's R.
          val tempRes =              when (index) {
            0 ->
              R.drawable.bg_white_top_radius_12dp
            sortC.size - 1 -> R.drawable.bg_white_bottom_radius_12dp
            else -> com.beltezo.cloud.R.drawable.bg_white
          }
          // With one member, index 0 would pick the top-rounded shape, so this override gives it
          // the fully rounded background instead.
          val itemRes =if (sortC.size == 1) R.drawable.bg_white_radius_12dp else tempRes

          // Members that already have a bookkeeper get a plain row; the others get a row offering
          // an invite.
          if (mergeMember.hasBookKeeper()) {
            items.add(
              BookKeeperListAdapter.MergeMemberBgItem(
                mergeMember, itemRes
              )
            )
          } else {
            items.add(
              BookKeeperListAdapter.MergeInviteMemberItem(
                mergeMember,
                itemRes
              )
            )
          }
        }
      }
      //待处理
      if (PermissionManager.checkRecordPermission(Option.EXAMINE) && manager.pendingHandleList.isNotEmpty()) {
        // The pending section is shown only when the EXAMINE permission check passes and the list
        // is not empty.
        items.add(BookKeeperListAdapter.GroupTitleItem("待处理"))
        for ((index, examineMember) in manager.pendingHandleList.withIndex()) {
          val tempRes = when (index) {
            0 -> R.drawable.bg_white_top_radius_12dp
            manager.pendingHandleList.size - 1 -> R.drawable.bg_white_bottom_radius_12dp
            else -> com.beltezo.cloud.R.drawable.bg_white
          }
          val itemRes = if (manager.pendingHandleList.size == 1) R.drawable.bg_white_radius_12dp else tempRes
          items.add(
            BookKeeperListAdapter.ExamineMemberItem(
              examineMember,
              itemRes
            )
          )
        }
      }

      if (items.isNotEmpty()) {
        // The trailing divider is added only when at least one section produced rows, so an empty
        // page stays empty.
        items.add(BookKeeperListAdapter.DividerItem())
      }
      listData.value = items
      countData.value = manager.roleNum
    }, onError = { err ->
      errorLiveData.value = ErrorMessage.fromThrowable(err) ?: "获取数据失败"
      LogHelper.logException("", "suicloud", TAG, "getBookKeeperData", err)
    })
  }

  /**
   * 查询已邀请成员信息
   */
  fun getInvitationBookUsers() {
    // Builds the invited-users page in this order: pending (EXAMINE permission), to-invite (member
    // VIEW permission), joined members, then the robot section. After publishing, it may insert a
    // subscription prompt at the top and publish the same list again.
    vmLaunchOnError(block = {
      val items = mutableListOf<MultiItemEntity>()
      val results = mutableListOf(
        async(SupervisorJob()) { roleApi.getInvitationMembers() },
        async(SupervisorJob()) { roleApi.getInvitationBookUsers() }
      ).awaitAll()
      val memberList = results[0] as YunRoleApi.MemberList
      val bookKeeperList = results[1] as YunRoleApi.InvitationBookUsers
      val pendingBookUsers = bookKeeperList.pendingUserData

      if (PermissionManager.checkRecordPermission(Option.EXAMINE) && pendingBookUsers.isNotEmptyCollection()) {
        items.add(BookKeeperListAdapter.GroupTitleItem("待处理", ""))
        for ((index, examineMember) in pendingBookUsers.withIndex()) {
          val tempRes = when (index) {
            0 -> R.drawable.bg_white_top_radius_12dp
            pendingBookUsers.size - 1 -> R.drawable.bg_white_bottom_radius_12dp
            else -> com.beltezo.cloud.R.drawable.bg_white
          }
          val itemRes = if (pendingBookUsers.size == 1) R.drawable.bg_white_radius_12dp else tempRes
          items.add(
            BookKeeperListAdapter.CloudMemberItem(
              examineMember,
              itemRes
            )
          )
        }
      }

      // 如果成员权限允许，才额外展示待邀请成员
      if (PermissionManager.checkTypePermission(
          TagTypeForPicker.Member,
          Option.VIEW
        ) && memberList.memberList.isNotEmptyCollection()
      ) {
        // Uses the same top, middle, bottom and single background rule as the pending section
        // above.
        items.add(BookKeeperListAdapter.GroupTitleItem("待邀请成员", ""))
        for ((index, inviteMember) in memberList.memberList.withIndex()) {
          val tempRes =  when (index) {
            0 -> R.drawable.bg_white_top_radius_12dp
            memberList.memberList.size - 1 -> R.drawable.bg_white_bottom_radius_12dp
            else -> com.beltezo.cloud.R.drawable.bg_white
          }
          val itemRes = if (memberList.memberList.size == 1) R.drawable.bg_white_radius_12dp else tempRes
          items.add(
            BookKeeperListAdapter.InviteMemberItem(inviteMember,itemRes)
          )
        }
      }
      // 已加入成员
      val joinMembers = bookKeeperList.bookkeeperList
      if (joinMembers.isNotEmptyCollection()) {
        // The count in the title comes from joinedNumber in the response, not from the number of
        // rows built here.
        items.add(
          BookKeeperListAdapter.GroupTitleItem(
            "已加入成员 (${bookKeeperList.joinedNumber})",
            "角色管理"
          )
        )
        for (cloudMember in joinMembers) {
          // A joined member with no book users gets no header and no rows at all.
          if (cloudMember.bookUserVos.isNotEmptyCollection()) {
            items.add(
              BookKeeperListAdapter.CloudBookKeeperHeadItem(
                cloudMember
              )
            )
            items.add(BookKeeperListAdapter.DividerItem(0.5f))
            val bookUsers = cloudMember.bookUserVos
            // The boolean marks the last book user of this member, so only that row is drawn as
            // the group's bottom.
            for ((index, bookUser) in bookUsers.withIndex()) {
              items.add(
                BookKeeperListAdapter.BookUserBottomItem(
                  bookUser,
                  index == bookUsers.size - 1
                )
              )
            }
          }
        }
      }

      //机器人
      var robotList: List<Robot> = bookKeeperList.robotList
      if (robotList.isEmpty() && !AccountBookKv.current().isAddedDefaultRobot) {
        // A default robot is created at most once per account book. The flag is set only after
        // addRobot returns, so if it throws, the flag stays false, the whole load goes to onError
        // and no list is published.
        robotList = mutableListOf(yunRobotApi.addRobot(RobotApi.RobotBody()))
        AccountBookKv.current().isAddedDefaultRobot = true
      }

      if (robotList.isNotEmptyCollection()) {
        // The price shown for the robot section comes from the first robot only, converted with
        // toInt, and falls back to 1 when that robot has no price; the empty branch shows 0.
        val cost = robotList.firstOrNull()?.price?.toInt() ?: 1
        items.add(BookKeeperListAdapter.RobotMoneyItem(cost))
        items.add(BookKeeperListAdapter.DividerItem(0.5f))
        for (yunRobot in robotList) {
          items.add(BookKeeperListAdapter.RobotItem(yunRobot))
        }
        items.add(BookKeeperListAdapter.RobotBottomItem())
      } else {
        items.add(BookKeeperListAdapter.RobotMoneyItem(0))
        items.add(BookKeeperListAdapter.DividerItem(0.5f))
        items.add(BookKeeperListAdapter.EmptyRobotItem())
      }

      if (items.isNotEmpty()) {
        items.add(BookKeeperListAdapter.DividerItem())
      }
      listData.value = items

      try {
        // items is the same list instance already set on listData, so the insertions below change
        // that object before it is set again.
        if (AccountBookKv.current().isShowWechatSubscriptionItem) {
          val invitationPendingPrompts = roleApi.getInvitationPendingPrompts()
          // last() throws on an empty list before the list is changed, and the catch below keeps
          // the list already posted.
          val wechatSubscriptionItem = invitationPendingPrompts.last()

          //添加待处理头布局
          val temp = items.firstOrNull() as? BookKeeperListAdapter.GroupTitleItem
          // If the pending section already exists, its title is reused; otherwise a new title goes
          // to index 0, and either way the subscription row lands at index 1, directly under the
          // pending title.
          if (temp?.title != "待处理"){
            items.add(0, BookKeeperListAdapter.GroupTitleItem("待处理", ""))
          }

          items.add(1, BookKeeperListAdapter.WechatSubscriptionItem(wechatSubscriptionItem))
          //添加分割线
          val next = items.getOrNull(2)
          // A divider goes at index 2 only when nothing follows the subscription row or a pending
          // row follows it. Example: with no pending section and a to-invite title next, no
          // divider is inserted.
          if (next == null || next is BookKeeperListAdapter.CloudMemberItem){
            items.add(2, BookKeeperListAdapter.DividerItem(8f))
          }

          listData.value = items
        }
      } catch (e: Throwable) {
        // 提示数据获取失败时保留已展示的列表
        LogHelper.logCaught("神象云账本", "suicloud", TAG, e)
      }

    }, onError = { throwable ->
      errorLiveData.value = ErrorMessage.fromThrowable(throwable) ?: "获取数据失败"
      LogHelper.logException("", "suicloud", TAG, "", throwable)
    }
    )
  }

  /**
   * 添加记账机器人，完成后回调机器人用户ID，失败时回调 null
   */
  fun addRobot(onFinish: (String?) -> Unit) {
    // onFinish receives the robot user id on success and null on failure. If onFinish itself
    // throws inside block, onError runs and calls it a second time with null.
    vmLaunchOnError(onError = {
      onFinish.invoke(null)
    }, block = {
      val robot = yunRobotApi.addRobot(RobotApi.RobotBody())
      onFinish.invoke(robot.robotUserId)
    })
  }

  /**
   * 转让账本所有者
   */
  fun transferOwner(verifyToken: String, userId: String) {
    // The owner-changed event is posted before successData turns true; on failure successData is
    // false and an error message is set, and the loading text is cleared in both cases.
    messageLiveData.value = "正在处理.."
    vmLaunchWithFinally(block = {
      CloudApi.getInstance().transferOwner(verifyToken, CloudApi.OwnerQueryBody(userId))
      EventNotifier.post("book_owner_changed")
      successData.value = true
    }, onError = { err ->
      successData.value = false
      errorLiveData.value = ErrorMessage.fromThrowable(err) ?: "转让失败"
      LogHelper.logException("", "suicloud", TAG, "transferOwner", err)
    }, onFinally = {
      messageLiveData.value = ""
    })
  }

  /**
   * 校验用户身份
   * @param password String
   */
  fun verifyUser(password: String) {
    // The password is encrypted with CipherUtils and encryptKey before it is sent. The pair's
    // first value is the verification flag; the second is the token on success or the server's
    // description on failure.
    messageLiveData.value = "正在处理.."
    vmLaunchWithFinally(block = {
      val cloudApi = CloudApi.getInstance()
      val passwordEncrypt = CipherUtils.encryptWithKey(password, encryptKey)
      val result = cloudApi.verifyAccount(CloudApi.VerifyReqBody(content = passwordEncrypt))
      verifyResultData.value = Pair(result.result, if (result.result) result.token else result.desc)
    }, onError = { e ->
      errorLiveData.value = ErrorMessage.fromThrowable(e) ?: "身份校验失败"
      LogHelper.logException("", "suicloud", TAG, "verifyUser", e)
    }, onFinally = {
      messageLiveData.value = ""
    })
  }

  /**
   * 上报运营活动
   * @param actCode String
   */
  fun reportOperationActivity(actCode: String) {
    // Only actCode comes from the caller; the click code and operationType are fixed fields of
    // this class, and the response data is only logged.
    vmLaunchOnError(block = {
      val response = operationApi.reportOperation(
        OperationApi.OperationQuery(
          OperationApi.ClientHead(""),
          OperationApi.ReportBody(
            actCode,
            userClickActCode,
            operationType
          )
        )
      )

      LogHelper.logDebug(TAG, "运营活动上报结果${response.data}")

    }, onError = { throwable ->
      errorLiveData.value = ErrorMessage.fromThrowable(throwable) ?: ""
      LogHelper.logException("", "suicloud", TAG, "reportOperationActivity", throwable)
    })
  }
}
