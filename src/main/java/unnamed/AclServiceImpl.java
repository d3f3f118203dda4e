/*
 * Manages role-based access control for account books through three stores: roles (roleDao),
 * user-to-role links (userRoleDao, whose records carry a user id as name and a role remark as
 * code), and role-to-permission links keyed by that same remark. The remark is the key that joins
 * all three stores. Built-in roles use fixed remarks, and custom roles use their name. Read paths
 * turn the current user's link into a role remark, falling back to the all-permission built-in
 * remark when no link exists, and then load that role's permission codes. Edit paths diff a
 * RoleInfo's current lists against its original lists and write only the differences. Most
 * database work sits between closeDatabase and compactDatabase, with optimizeDatabase in a finally
 * block.
 */
package unnamed;

import android.text.TextUtils;

import com.beltezo.book.R;
import com.beltezo.book.db.model.AclPermission;
import com.beltezo.book.exception.AclException;
import com.beltezo.book.exception.AclPermissionException;
import com.beltezo.model.AccountBookVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AclServiceImpl extends DataManagerBridge implements AclPermissionService {

    public AclRoleStore roleDao;
    public FileRecordStore userRoleDao;
    public RolePermissionApi rolePermissionDao;
  /**
   * Both messages are resolved once, when the class is initialised, so BaseApplication.application
   * must already be set. They are String.format templates: this one receives a permission name,
   * and the next receives book name, permission name and book name again.
   */
  public final static String NO_PERMISSION_MESSAGE = BaseApplication.application.getString(R.string.AclServiceImpl_res_id_0);
  public final static String BOOK_PERMISSION_MESSAGE = BaseApplication.application.getString(R.string.AclServiceImpl_res_id_1);
    /**
     * The three stores come from one DaoManager2 for the context's db config and are shared by
     * every method below.
     */
    public AclServiceImpl(ServiceContext baseContext) {
        super(baseContext);
        DaoManager2 daoManager = DaoManager2.getInstance(baseContext.getDbConfig());
        roleDao = daoManager.getAclRoleDao();
        userRoleDao = daoManager.getAclLinkUserRoleDao();
        rolePermissionDao = daoManager.getAclLinkRolePermissionDao();
    }

    /**
     * 将内置角色放置到最前面
     * @param roleList 角色列表
     */
    public final void moveBuiltInRoleToFront(List<AclRoleRecord> roleList){
        // A null list is ignored. The list must be mutable because the match is removed and
        // reinserted. Only the first role with the all-permission remark moves, so [A, B, builtIn]
        // becomes [builtIn, A, B].
        if(roleList == null)
            return;
        AclRoleRecord builtIn = null;
        for (AclRoleRecord role : roleList) {
            if("ssj_acl_role_built_in_unique_name_permission_all".equals(role.getRemark())){
                builtIn = role;
                break;
            }
        }
        if(builtIn != null){
            roleList.remove(builtIn);
            roleList.add(0,builtIn);
        }
    }

    /**
     * Returns null for an empty user name or when the store returns null, and otherwise returns a
     * list that can be empty.
     */
    @Override
    public List<AclPermissionVo> findPermissionsByUser(String userName) {
        if(TextUtils.isEmpty(userName)){
            return null;
        }
        TradeRecord userRole = userRoleDao.findByName(userName);
        String role;
        // The link's code is used directly as the role key for the permission lookup. Unlike the
        // check methods, this path does not resolve the role through roleDao first.
        if(userRole != null){
            role = userRole.getCode();
        }else{
            //没有找到说明没有分配用户角色，默认是所有权限
            role ="ssj_acl_role_built_in_unique_name_permission_all";
        }
        List<RolePermissionEntity> permissionList = rolePermissionDao.listPermissionsByRole(role);
        if(permissionList == null)
            return null;
        List<AclPermissionVo> aclPermissionList = new ArrayList<>(permissionList.size());
        for (RolePermissionEntity rolePermission : permissionList) {
            AclPermissionVo permission = new AclPermissionVo(rolePermission.getPermissionCode());
            // Entries with an empty permission code are dropped, so the result can be shorter than
            // permissionList.
            if(!TextUtils.isEmpty(permission.getCode())){
                aclPermissionList.add(permission);
            }
        }
        return aclPermissionList;
    }

    /**
     * Applies membership edits for one role, using its description (the remark) as the code on
     * every link record built by the two diffs.
     */
    @Override
    public void deleteEntry(RoleInfo role) {
        List<AclMember> members = role.getUsers();
        List<AclMember> oldMembers = role.getOriginalUsers();
        // Holds members present in the original list but absent from the current one. For example,
        // original [a, b] and current [b, c] give a.
        List<TradeRecord> addedLinks = diffMembersToAdd(members,oldMembers,role.getDescription());
        // Holds members present in the current list but absent from the original one. With the
        // example above this gives c.
        List<TradeRecord> removedLinks = diffMembersToDelete(members,oldMembers,role.getDescription());

        try{
            closeDatabase();
            //先更新修改的用户和角色的关系
            for (TradeRecord linkUserRole : addedLinks) {
                // Each dropped member's link is passed to renameTo as (role code, user id).
                userRoleDao.renameTo(linkUserRole.getCode(),linkUserRole.getName());
            }
            //再更新移除的用户和角色关系的状态
            for (TradeRecord linkUserRole : removedLinks) {
                // Each newly listed member gets an exists call first. A link row is then inserted
                // only when the role is not enabled.
                userRoleDao.exists(linkUserRole.getName());
                // Only the all-permission built-in role is enabled (see buildAclInfo), so members
                // moved into it get no link row. They are left on the same all-permission fallback
                // that lookups apply to users without a link.
                if(!role.isEnabled()){
                    userRoleDao.insert(linkUserRole);
                }
            }
            // compactDatabase is reached only if every step above completed, while
            // optimizeDatabase in finally runs even when a store call throws.
            compactDatabase();
        }finally {
            optimizeDatabase();
        }
    }

    /**
     * The argument is used as a role key, and callers pass role remarks. Returns null for a null
     * or empty result, so callers must treat null as "no permissions". Empty codes are kept here,
     * unlike findPermissionsByUser.
     */
    @Override
    public List<AclPermissionVo> findPermissionsByBook(String bookCode) {
        List<RolePermissionEntity> permissionList = rolePermissionDao.listPermissionsByRole(bookCode);
        if(CollectionUtilsKt.isEmptyCollection(permissionList))
            return null;
        List<AclPermissionVo> aclPermissionList = new ArrayList<>(permissionList.size());
        for (RolePermissionEntity rolePermission : permissionList) {
            AclPermissionVo permission = new AclPermissionVo(rolePermission.getPermissionCode());
            aclPermissionList.add(permission);
        }
        return aclPermissionList;
    }

    /**
     * The result describes the current user's own role, or null when the resolved remark has no
     * role row. authMembers is passed through uncopied, so buildAclInfo may remove entries from
     * it.
     */
    @Override
    public RoleInfo createEntry(String currentUserName, Map<String, AclMember> authMembers) {
        String role;
        //首先找到用户对应的角色
        TradeRecord userRole = userRoleDao.findByName(currentUserName);
        //如果当前用户没有角色，就使用所有角色
        if(userRole != null){
            role = userRole.getCode();
        }else{
            role = "ssj_acl_role_built_in_unique_name_permission_all";
        }
        //实际上，此处返回的RoleInfo代表了当前用户的权限信息
        return buildAclByRoleName(role,authMembers);
    }

    /**
     * Loads one role by id together with its members and permissions. roleDao.findById must return
     * a role, because its remark is read straight away.
     */
    @Override
    public RoleInfo createEntryForId(long roleId, AccountBookVo book, Map<String, AclMember> authMembers) {
        try{
            closeDatabase();
            AclRoleRecord roleEntity = roleDao.findById(roleId);
            //首先找出属于此角色的所有用户
            List<TradeRecord> userRoleList = userRoleDao.listByPrefix(roleEntity.getRemark());
            RoleInfo role = buildAclInfo(roleEntity, userRoleList,userRoleDao.listAll(),findPermissionsByBook(roleEntity.getRemark()),authMembers);
            compactDatabase();
            return role;
        }finally {
            optimizeDatabase();
        }
    }

    /**
     * Saves permission edits and, for custom roles, the new name. A null roleInfo is rejected
     * before any database work.
     */
    @Override
    public void updateEntry(RoleInfo roleInfo) {
        if(roleInfo == null){
            throw new AclException(BaseApplication.application.getString(R.string.AclServiceImpl_res_id_4));
        }
        List<AclPermissionVo> permissionList = roleInfo.getPermissions();
        List<AclPermissionVo> oldPermissionList = roleInfo.getOriginalPermissions();
        // Holds the permissions that were originally granted but are no longer selected. These are
        // deleted below.
        List<RolePermissionEntity> addedPermissionList = diffRolePermissionsToAdd(permissionList,oldPermissionList,roleInfo.getDescription());
        // Holds the newly selected permissions that were not originally granted. These are
        // inserted below. For example, original {A, B} and current {B, C} delete A and insert C.
        List<RolePermissionEntity> removedPermissionList = diffRolePermissionsToDelete(permissionList,oldPermissionList,roleInfo.getDescription());
        try{
            closeDatabase();
            //先修改原始的权限
            for (RolePermissionEntity permission : addedPermissionList) {
                // Both permission loops use getDescription (the remark before any rename) as the
                // role code. They therefore run before the rename cascade, which then carries the
                // rows along.
                rolePermissionDao.delete(permission);
            }
            //再增加新的权限
            for (RolePermissionEntity permission : removedPermissionList) {
                rolePermissionDao.insertRolePermission(permission);
            }


            // A fresh entity is filled with the id, title and created time only. The status field
            // is left unset.
            AclRoleRecord roleEntity = new AclRoleRecord();
            roleEntity.setId(roleInfo.getId());
            roleEntity.setTitle(roleInfo.getName());
            roleEntity.setCreatedTime(roleInfo.getCreateTime());
            //即使是修改内置角色，我们也要更新下时间
            if(!roleInfo.isBuiltIn()){
                roleEntity.setRemark(roleInfo.getName());
                roleDao.update(roleEntity);
                userRoleDao.updateContent(roleInfo.getName(),roleInfo.getRoleName());
                rolePermissionDao.renameRole(roleInfo.getName(),roleInfo.getRoleName());
            }else{
                //内置角色只更新时间
                roleDao.contains(roleEntity);
            }

            compactDatabase();
        }finally {
            optimizeDatabase();
        }
    }

    /**
     * Builds one code-only AclPermissionVo per AclPermission constant, in declaration order.
     */
    @Override
    public List<AclPermissionVo> listAllPermissions() {
        AclPermission[] permissions = AclPermission.values();
        List<AclPermissionVo> selectedList = new ArrayList<>(permissions.length);
        for (AclPermission permission : permissions) {
            selectedList.add(new AclPermissionVo(permission.getCode()));
        }
        return selectedList;
    }

    /**
     * A null book is never shared. Otherwise the book must be flagged as shared and must also have
     * either the share or member template or a stored account type equal to ACCOUNT_TYPE_SHARE.
     * The account type is read from the book's own DaoManager3 even when the flag alone would
     * decide the result.
     */
    @Override
    public boolean isShared(AccountBookVo book) {
        if(book == null)
            return false;
        DaoManager3 daoManager = DaoManager3.getInstance(book.getDaoConfig());
        //查找对应的账本
        String accountType = daoManager.getAccountBookDao().findBySyncAccountBookID(book.getSyncAccountBookID());
        //非共享账本都直通
        String template = book.getAccountBookTemplate();
        return book.isShareBook() && (BookTemplateKeys.TEMPLATE_SHARE.equals(template) || BookTemplateKeys.ACCOUNT_TYPE_SHARE.equals(accountType) || BookTemplateKeys.TEMPLATE_MEMBER.equals(template));
    }

    /**
     * Answers whether roleDao finds a role under this value. No permission links are consulted.
     */
    @Override
    public boolean hasPermission(String permissionCode) {
        return roleDao.existsByName(permissionCode);
    }

    /**
     * Same decision as hasPermission(book, permission), applied to the current book. It returns
     * normally when allowed and throws when denied.
     */
    @Override
    public void grantPermission(AclPermission permission) throws AclPermissionException {
        AccountBookVo book = AccountBookManager.getInstance().getCurrentBook();
        //非共享账本不需要检查权限，默认拥有全部权限
        if(!isShared(book)){
            return;
        }
        // The account name is used as the receiver of equals whenever a share account is set, so
        // it must not be null there.
        String currentUserName = AccountManager.getAccountName();
        String shareAccount = book.getShareAccount();
        //单独检查自己的账本，自己的账本不需要权限限制
        if(TextUtils.isEmpty(shareAccount) || currentUserName.equals(shareAccount)){
            //自己的账本具备全部权限
            return;
        }
        List<AclPermissionVo> permissionList;
        try{
            closeDatabase();
            TradeRecord userRole = userRoleDao.findByName(currentUserName);
            AclRoleRecord roleEntity;
            if(userRole != null){
                roleEntity = roleDao.findByName(userRole.getCode());
            }else{
                //没有找到说明没有分配用户角色，默认是所有权限
                roleEntity =roleDao.findByName("ssj_acl_role_built_in_unique_name_permission_all");
            }
            //没有找到说明没有记录，就是允许读写
            if(roleEntity == null){
                // Returning inside try skips compactDatabase but still runs optimizeDatabase in
                // finally.
                return;
            }
            //再找这个角色对应的权限
            permissionList = findPermissionsByBook(roleEntity.getRemark());
            compactDatabase();
        }finally {
            optimizeDatabase();
        }
        //如果没有找到，说明失败了
        boolean exists = false;
        // A null list means the role has no permission rows. It leaves exists false and denies
        // every permission. For example, the read-only built-in role is created with no
        // permissions, so a user in it is always denied.
        if(permissionList !=null){
            for (AclPermissionVo permissionVo : permissionList) {
                String code = permissionVo.getCode();
                if(TextUtils.isEmpty(code)){
                    continue;
                }
                if(code.equals(permission.getCode())){
                    exists = true;
                    break;
                }
            }
        }
        if(!exists){
            //没有任何权限，抛出异常
            throw new AclPermissionException(String.format(NO_PERMISSION_MESSAGE,permission.getName()));
        }
    }

    /**
     * Throws only when hasPermission denies. A null book counts as not shared and is allowed, so
     * the message's book name is never read for null.
     */
    @Override
    public void revokePermission(AccountBookVo book, AclPermission permission) throws AclPermissionException {
        if(!hasPermission(book, permission)){
            throw new AclPermissionException(String.format(BOOK_PERMISSION_MESSAGE,book.getAccountBookName(),permission.getName(),book.getAccountBookName()));
        }
    }

    /**
     * Returns one RoleInfo per role, with the all-permission role first, or null when the role
     * store returns null. The book argument is not read.
     */
    @Override
    public List<RoleInfo> listEntriesForBook(AccountBookVo book, Map<String, AclMember> authMembers) {
        List<RoleInfo> roleList;
        try{
            closeDatabase();
            List<AclRoleRecord> roles = roleDao.findAll();
            if(roles != null){
                //调整下内置角色的顺序到最前面
                moveBuiltInRoleToFront(roles);
                roleList = new ArrayList<>(roles.size());
                // The full link list is loaded once and reused for every role.
                List<TradeRecord> userRoles = userRoleDao.listAll();
                for (AclRoleRecord role : roles) {
                    List<TradeRecord> members = userRoleDao.listByPrefix(role.getRemark());
                    List<AclPermissionVo> permissions = findPermissionsByBook(role.getRemark());
                    // Each role gets its own copy of authMembers because buildAclInfo removes
                    // entries for the all-permission role. The copy keeps the caller's map and the
                    // other roles unaffected. authMembers must be non-null for putAll.
                    Map<String,AclMember> tempAuthMembers = new HashMap<>();
                    tempAuthMembers.putAll(authMembers);
                    roleList.add(buildAclInfo(role,members,userRoles,permissions,tempAuthMembers));
                }
            }else{
                roleList = null;
            }
            compactDatabase();
            return roleList;
        }finally {
            optimizeDatabase();
        }
    }

    /**
     * Saves a custom role: status 1, with its name as the remark.
     */
    @Override
    public long saveEntry(RoleInfo role) {
        return insertRole(role,false,null);
    }

    /**
     * Deletes the role with this id and reports whether the delete succeeded. The all-permission
     * built-in role is refused with IllegalArgumentException, and only the role row is passed to
     * delete here.
     */
    @Override
    public boolean existsEntry(long roleId) {
        try{
            closeDatabase();
            AclRoleRecord role = roleDao.findById(roleId);
            //查找下这个角色的名称
            if("ssj_acl_role_built_in_unique_name_permission_all".equals(role.getRemark())){
                throw new IllegalArgumentException(BaseApplication.application.getString(R.string.AclServiceImpl_res_id_3));
            }
            boolean existed = roleDao.delete(role);
            // compactDatabase is skipped when nothing was deleted. optimizeDatabase still runs.
            if(existed){
                compactDatabase();
            }
            return existed;
        }finally {
            optimizeDatabase();
        }
    }

    /**
     * Calls userRoleDao.exists for every linked user name missing from authMembers, or for all of
     * them when authMembers is null, and then always calls clear. For example, links for u1 and u2
     * with authMembers {u1} give one exists call, for u2. This method does not open a
     * closeDatabase block of its own.
     */
    @Override
    public void refreshEntries(AccountBookVo book, Map<String, AclMember> authMembers) {
        //刷新缓存列表，的把所有已有的用户的角色取消，如果成员里不存在
        List<String> existMemberList = userRoleDao.listNames();
        if(CollectionUtilsKt.isNotEmptyCollection(existMemberList)){
            if(authMembers!=null){
                for (String existMemberUserId : existMemberList) {
                    if(!authMembers.containsKey(existMemberUserId)){
                        userRoleDao.exists(existMemberUserId);
                    }
                }
            }else{
                //没有任何成员，就清空所有
                for (String existMemberUserId : existMemberList) {
                    userRoleDao.exists(existMemberUserId);
                }
            }
        }
        userRoleDao.clear();
    }

    @Override
    public int countEntries() {
        // Counts role rows, not user links or permissions.
        return roleDao.getCount();
    }

    /**
     * Seeds the three built-in roles, in the order all-permission, read-only, add-transaction,
     * only when the role store is empty. Each insertRole call opens its own closeDatabase block
     * inside this one.
     */
    @Override
    public void clearCache() {
        try{
            closeDatabase();
            int count = roleDao.getCount();
            if(count <= 0){
                //创建内置的角色
                insertRole(createBuiltInRole("ssj_acl_role_built_in_unique_name_permission_all"),true,"ssj_acl_role_built_in_unique_name_permission_all");
                insertRole(createBuiltInRole("ssj_acl_role_built_in_unique_name_permission_read_only"),true,"ssj_acl_role_built_in_unique_name_permission_read_only");
                insertRole(createBuiltInRole("ssj_acl_role_built_in_unique_name_permission_add_transaction"),true,"ssj_acl_role_built_in_unique_name_permission_add_transaction");
            }

            compactDatabase();
        }finally {
            optimizeDatabase();
        }
    }


    /**
     * 插入单个角色信息
     * @param roleInfo 角色信息
     */
    public final long insertRole(RoleInfo roleInfo,boolean isBuiltIn,String builtInCode){
        // A null role is rejected before any database work. Returns the id from roleDao.insert9.
        if(roleInfo == null){
            throw new AclException(BaseApplication.application.getString(R.string.AclServiceImpl_res_id_2));
        }
        long roleId;
        try{
            closeDatabase();
            AclRoleRecord roleEntity = new AclRoleRecord();
            roleEntity.setTitle(roleInfo.getName());
            // The creation time is always the current clock, ignoring any createTime carried by
            // roleInfo.
            roleEntity.setCreatedTime(System.currentTimeMillis());
            //内置角色状态为0，其他为1
            roleEntity.setStatus(isBuiltIn ? 0 : 1);
            // With no built-in code the role name becomes the remark, so two custom roles with the
            // same name would share every link.
            if(TextUtils.isEmpty(builtInCode)){
                roleEntity.setRemark(roleInfo.getName());
            }else{
                roleEntity.setRemark(builtInCode);
            }
            roleId = roleDao.insert9(roleEntity);
            //插入角色允许的权限
            List<AclPermissionVo> permissions = roleInfo.getPermissions();
            if(CollectionUtilsKt.isNotEmptyCollection(permissions)){
                for (AclPermissionVo permission : permissions) {
                    // Permission and member links both use the remark just chosen. For example, a
                    // custom role "Audit" with permissions [P1] and users [u1] adds the link
                    // (Audit, P1) and the link u1 → Audit.
                    rolePermissionDao.insertRolePermission(newRolePermission(roleEntity.getRemark(),permission.getCode()));
                }
            }
            List<AclMember> users = roleInfo.getUsers();
            if(CollectionUtilsKt.isNotEmptyCollection(users)){
                for (AclMember user : users) {
                    userRoleDao.insert(newUserRole(user.getUserId(),roleEntity.getRemark()));
                }
            }
            compactDatabase();
        }finally {
            optimizeDatabase();
        }
        return roleId;
    }

    /**
     * Builds an unsaved link record whose name holds the user id and whose code holds the role
     * remark.
     */
    public final TradeRecord newUserRole(String userId,String roleCode) {
        TradeRecord userRole = new TradeRecord();
        userRole.setName(userId);
        userRole.setCode(roleCode);
        return userRole;
    }

    /**
     * Builds an unsaved role-permission row. Callers insert it.
     */
    public final RolePermissionEntity newRolePermission(String roleCode,String permissionCode) {
        RolePermissionEntity permission = new RolePermissionEntity();
        permission.setRoleCode(roleCode);
        permission.setPermissionCode(permissionCode);
        return permission;
    }

    /**
     * 判断当前用户是否拥有此权限
     * @param book 账本
     * @param permission 权限
     * @return true表示拥有，false表示没有
     */
    public final boolean hasPermission(AccountBookVo book,AclPermission permission){
        // Checks run in a fixed order and any of them grants access: the book is not shared (null
        // included), the current user owns it or no share account is set, or no role row is found.
        // Only after these does the role's permission list decide.
        if(!isShared(book)){//非共享账本不需要检查权限，默认拥有全部权限
            return true;
        }
        String currentUserName = AccountManager.getAccountName();
        String shareAccount = book.getShareAccount();
        //单独检查自己的账本，自己的账本不需要权限限制
        if(TextUtils.isEmpty(shareAccount) || currentUserName.equals(shareAccount)){
            //自己的账本具备全部权限
            return true;
        }
        List<AclPermissionVo> permissionList;
        try{
            closeDatabase();
            TradeRecord userRole = userRoleDao.findByName(currentUserName);
            AclRoleRecord roleEntity;
            if(userRole != null){
                roleEntity = roleDao.findByName(userRole.getCode());
            }else{
                //没有找到说明没有分配用户角色，默认是所有权限
                roleEntity =roleDao.findByName("ssj_acl_role_built_in_unique_name_permission_all");
            }
            //没有找到说明没有记录，就是允许读写
            if(roleEntity == null){
                return true;
            }
            //再找这个角色对应的权限
            permissionList = findPermissionsByBook(roleEntity.getRemark());
            compactDatabase();
        }finally {
            optimizeDatabase();
        }
        //如果没有找到，说明失败了
        if(permissionList !=null){
            for (AclPermissionVo permissionVo : permissionList) {
                String code = permissionVo.getCode();
                if(TextUtils.isEmpty(code)){
                    continue;
                }
                if(code.equals(permission.getCode())){
                    // The comparison is by code only, and entries with empty codes are skipped.
                    return true;
                }
            }
        }
        //没有任何权限
        return false;
    }

    /**
     * 创建内置的角色
     * @param name 选择类型
     * @return 选择创建的角色
     */
    public final RoleInfo createBuiltInRole(String name){
        // The all-permission role gets every permission, and the read-only role gets a name and no
        // permission list at all. The add-transaction role keeps at most the one TRANSACTION
        // entry. An unknown name returns a RoleInfo with nothing set.
        RoleInfo role = new RoleInfo();
        List<AclPermissionVo> allPermissions = listAllPermissions();
        if("ssj_acl_role_built_in_unique_name_permission_all".equals(name)){
            role.setName(BaseApplication.application.getString(R.string.AclServiceImpl_res_id_5));
            role.setPermissions(allPermissions);
        }else if("ssj_acl_role_built_in_unique_name_permission_read_only".equals(name)){
            role.setName(BaseApplication.application.getString(R.string.AclServiceImpl_res_id_6));
        }else if("ssj_acl_role_built_in_unique_name_permission_add_transaction".equals(name)){
            role.setName(BaseApplication.application.getString(R.string.AclServiceImpl_res_id_7));
            List<AclPermissionVo> permissions = new ArrayList<>(1);
            for (AclPermissionVo permission : allPermissions) {
                if(AclPermission.TRANSACTION.getCode().equals(permission.getCode())){
                    permissions.add(permission);
                    break;
                }
            }
            role.setPermissions(permissions);
            return role;
        }
        return role;
    }

    /**
     * 构建角色信息
     * @param role 角色
     * @param userRoles 角色对应的用户
     * @param supportedPermissions 角色拥有的权限
     * @return 聚合后的角色信息
     */
    public final RoleInfo buildAclInfo(AclRoleRecord role, List<TradeRecord> userRoles,
                                  List<TradeRecord> allUserRoleList, List<AclPermissionVo> supportedPermissions,Map<String,AclMember> authMembers){
        // Builds an editable RoleInfo: originalUsers and originalPermissions record the stored
        // state, and users and permissions are independent copies for the UI to change.
        // diffMembers* and diffRolePermissions* later compare the two pairs.
        RoleInfo newAcl = new RoleInfo();
        newAcl.setId(role.getId());
        newAcl.setName(role.getTitle());
        newAcl.setOriginalRoleName(role.getTitle());
        newAcl.setDescription(role.getRemark());
        // Enabled marks the all-permission remark, while builtIn marks status 0 as written by
        // insertRole for seeded roles.
        newAcl.setEnabled("ssj_acl_role_built_in_unique_name_permission_all".equals(role.getRemark()));
        newAcl.setBuiltIn(role.getStatus()==0);
        newAcl.setCreateTime(role.getCreatedTime());
        //检查下有没有成员
        List<AclMember> originalMemberList = new ArrayList<>();
        if(CollectionUtilsKt.isNotEmptyCollection(userRoles)){
            for (TradeRecord userRole : userRoles) {
                //如果在有效的成员中找到了，就表示是有效的成员
                AclMember existMember = null;
                if(authMembers != null){
                    // A linked user missing from authMembers still appears, as a placeholder that
                    // carries only the user id.
                    existMember = authMembers.get(userRole.getName());
                }
                //如果有效的成员中找不到，说明已经移除了
                if(existMember == null){
                    existMember = new AclMember();
                    existMember.setUserId(userRole.getName());
                }
                originalMemberList.add(existMember);
            }
        }else if("ssj_acl_role_built_in_unique_name_permission_all".equals(role.getRemark())){
            if(authMembers != null){
                for (TradeRecord userRole : allUserRoleList) {
                    //需要移除已经显示在列表中的信息
                    if(authMembers.get(userRole.getName()) != null){
                        authMembers.remove(userRole.getName());
                    }
                }
                originalMemberList.addAll(authMembers.values());
            }
        }
        newAcl.setOriginalUsers(originalMemberList);
        //复制一份独立的成员对象，与原始列表区分开
        List<AclMember> tempSelectedMemberList = new ArrayList<>(originalMemberList.size());
        for (AclMember aclMember : originalMemberList) {
            // The copies carry only the user id, phone and display name, so other fields of the
            // original members are not copied into the editable list.
            AclMember authMember = new AclMember();
            authMember.setUserId(aclMember.getUserId());
            authMember.setPhone(aclMember.getPhone());
            authMember.setDisplayName(aclMember.getDisplayName());
            tempSelectedMemberList.add(authMember);
        }
        newAcl.setUsers(tempSelectedMemberList);

        newAcl.setOriginalPermissions(supportedPermissions);
        //复制一份独立的权限对象，与原始列表区分开
        List<AclPermissionVo> tempSelectedPermissionList = null;
        // The editable permission list stays null when the role has no permissions, and the
        // originals are kept as the same list reference that was passed in.
        if(supportedPermissions !=null && supportedPermissions.size()>0){
            tempSelectedPermissionList = new ArrayList<>(supportedPermissions.size());
            for (AclPermissionVo supportedPermission : supportedPermissions) {
                tempSelectedPermissionList.add(new AclPermissionVo(supportedPermission.getName(),supportedPermission.getCode()));
            }
        }
        newAcl.setPermissions(tempSelectedPermissionList);

        return newAcl;
    }

    /**
     * 根据角色名称构建ACL匹配成员信息
     * @param roleName 角色
     * @return 角色信息，找不到角色时为null
     */
    public RoleInfo buildAclByRoleName(String roleName,Map<String,AclMember> authMembers){
        // Returns null when no role is found under roleName. The role's remark then drives the
        // link and permission lookups.
        try{
            closeDatabase();
            AclRoleRecord role = roleDao.findByName(roleName);
            RoleInfo roleInfo;
            if(role != null){
                //首先找出属于此角色的所有用户
                List<TradeRecord> userRolesList = userRoleDao.listByPrefix(role.getRemark());
                roleInfo = buildAclInfo(role,userRolesList, userRoleDao.listAll(),findPermissionsByBook(role.getRemark()),authMembers);
            }else{
                roleInfo = null;
            }
            compactDatabase();
            return roleInfo;
        }finally {
            optimizeDatabase();
        }
    }

    /**
     * 查找新列表中存在、原始列表中不存在的成员
     */
    public final List<TradeRecord> diffMembersToDelete(List<AclMember> newList,List<AclMember> oldList,String code) {
        // Returns members in newList but not in oldList, using AclMember equality and tagging each
        // with code. A null oldList makes every new member count, and a null newList gives an
        // empty list.
        List<TradeRecord> removedUsers = new ArrayList<>();
        if(newList!=null){
            //原始列表为空时，新列表中的成员全部计入
            if(oldList == null){
                for (AclMember member : newList) {
                    TradeRecord removedUser = new TradeRecord();
                    removedUser.setName(member.getUserId());
                    removedUser.setCode(code);
                    removedUsers.add(removedUser);
                }
            }else{
                for (AclMember member : newList) {
                    //跳过原始列表中已有的成员
                    if(!oldList.contains(member)){
                        TradeRecord removedUser = new TradeRecord();
                        removedUser.setName(member.getUserId());
                        removedUser.setCode(code);
                        removedUsers.add(removedUser);
                    }
                }
            }
        }
        return removedUsers;
    }

    /**
     * 查找原始列表中存在、新列表中不存在的成员
     */
    public final List<TradeRecord> diffMembersToAdd(List<AclMember> newList,List<AclMember> oldList,String code) {
        // Returns members in oldList but not in newList, tagging each with code. A null newList
        // makes every old member count, and a null oldList gives an empty list.
        List<TradeRecord> addedUsers = new ArrayList<>();
        if(oldList != null){
            //新列表为空时，原始列表中的成员全部计入
            if(newList == null){
                for (AclMember member : oldList) {
                    TradeRecord newUser = new TradeRecord();
                    newUser.setName(member.getUserId());
                    newUser.setCode(code);
                    addedUsers.add(newUser);
                }
            }else{
                for (AclMember member : oldList) {
                    //跳过新列表中仍有的成员
                    if(!newList.contains(member)){
                        TradeRecord newUser = new TradeRecord();
                        newUser.setName(member.getUserId());
                        newUser.setCode(code);
                        addedUsers.add(newUser);
                    }
                }
            }
        }
        return addedUsers;
    }

    /**
     * 查找新列表中存在、原始列表中不存在的权限
     */
    public final List<RolePermissionEntity> diffRolePermissionsToDelete(List<AclPermissionVo> newList, List<AclPermissionVo> oldList,String code) {
        // Returns permissions in newList but not in oldList, as rows under code. A null oldList
        // makes every new permission count, and a null newList gives an empty list.
        List<RolePermissionEntity> removedPermissions = new ArrayList<>();
        if(newList!=null){
            //原始列表为空时，新列表中的权限全部计入
            if(oldList == null){
                for (AclPermissionVo permission : newList) {
                    RolePermissionEntity
                            removedPermission = new RolePermissionEntity();
                    removedPermission.setRoleCode(code);
                    removedPermission.setPermissionCode(permission.getCode());
                    removedPermissions.add(removedPermission);
                }
            }else{
                for (AclPermissionVo permission : newList) {
                    //跳过原始列表中已有的权限
                    if(!oldList.contains(permission)){
                        RolePermissionEntity
                                removedPermission = new RolePermissionEntity();
                        removedPermission.setRoleCode(code);
                        removedPermission.setPermissionCode(permission.getCode());
                        removedPermissions.add(removedPermission);
                    }
                }
            }
        }
        return removedPermissions;
    }


    /**
     * 查找原始列表中存在、新列表中不存在的权限
     */
    public final List<RolePermissionEntity>
    diffRolePermissionsToAdd(List<AclPermissionVo> newList,List<AclPermissionVo> oldList,String code) {
        // Returns permissions in oldList but not in newList, as rows under code, using
        // AclPermissionVo equality. A null newList makes every old permission count.
        List<RolePermissionEntity> addedPermissions = new ArrayList<>();
        if(oldList != null){
            //新列表为空时，原始列表中的权限全部计入
            if(newList == null){
                for (AclPermissionVo permission : oldList) {
                    RolePermissionEntity newPermission = new RolePermissionEntity();
                    newPermission.setRoleCode(code);
                    newPermission.setPermissionCode(permission.getCode());
                    addedPermissions.add(newPermission);
                }
            }else{
                for (AclPermissionVo permission : oldList) {
                    //跳过新列表中仍有的权限
                    if(!newList.contains(permission)){
                        RolePermissionEntity newPermission = new RolePermissionEntity();
                        newPermission.setRoleCode(code);
                        newPermission.setPermissionCode(permission.getCode());
                        addedPermissions.add(newPermission);
                    }
                }
            }
        }
        return addedPermissions;
    }
}
