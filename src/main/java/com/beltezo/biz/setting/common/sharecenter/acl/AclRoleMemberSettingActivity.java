/*
 * Shows a screen for choosing which account-book members belong to one ACL role; the role id and
 * book come from the launching intent. onCreate reads the extras, binds the list view and gets the
 * book's ACL service. When the id is nonzero, it loads the role and the other book members on a
 * background task. buildMemberList flattens role members and non-members into one list under two
 * header rows, and the add and remove icons move a member between aclRole's user list and
 * nonMembers and then rebuild the list. Pressing back hands the edited role to the service's
 * deleteEntry in the background, posts "updateAclRole" to the book's group and finishes the
 * screen.
 */
package com.beltezo.biz.setting.common.sharecenter.acl;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import coil.request.ImageRequest;

import com.beltezo.base.task.AsyncBackgroundTask;
import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.book.bookinvite.MainAccountBookManager;
import com.beltezo.bookop.R;
import com.beltezo.model.AccountBookVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AccountBookManager;
import unnamed.AclMember;
import unnamed.AclPermissionService;
import unnamed.BaseApplication;
import unnamed.BaseListAdapter;
import unnamed.BookServiceHolder;
import unnamed.ImageLoaderProvider;
import unnamed.EventBus;
import unnamed.RoleInfo;
import unnamed.ToastUtils;

/**
 * 共享中心，权限管理模块的“角色成员设置”页面界面。
 */
public class AclRoleMemberSettingActivity extends BaseToolBarActivity {

	// 权限成员列表界面组件
	public ListView memberListView;

	public AccountBookVo accountBook;				// 该界面所属的账本对象
	/**
	 * Zero means no "roleID" extra was passed; loadMembers then only shows a toast and loads
	 * nothing.
	 */
	public long roleId = 0;						// 权限角色ID
	/**
	 * Null until LoadMembersAsyncTask finishes; buildMemberList, isLastInGroup and both click
	 * listeners read it, so they must run only after loading.
	 */
	public RoleInfo aclRole;						// 权限角色
	/**
	 * Stays null when parseMembers returns null or an empty map; buildMemberList then adds no rows
	 * under the second header.
	 */
	public List<AclMember> nonMembers;				// 所有非角色成员
	public AclPermissionService memberService;		// 成员服务

	public MemberListAdapter adapter;				// 成员列表适配器

	/**
	 * Resolved once, when the class initialises, from the application context rather than this
	 * activity.
	 */
	public final static String roleIdRequiredMessage = BaseApplication.context.getString(R.string.AclRoleMemberSettingActivity_res_id_0);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acl_role_member_setting_activity);
		
		// Order matters: initMemberService needs accountBook from the extras, and buildMemberList,
		// reached through loadMembers, needs memberListView from findViews.
		readIntentExtras();
		findViews();
		initMemberService();
		loadMembers();
	}

	/**
	 * 读取Intent的附加数据。
	 */
	public final void readIntentExtras() {
		roleId = getIntent().getLongExtra("roleID", 0);
		accountBook = getIntent().getParcelableExtra("accountBookVo");
		if(accountBook == null) {
			// Falls back to the current book when the intent carries no book.
			accountBook = AccountBookManager.getInstance().getCurrentBook();
		}
	}
	
	/**
	 * 初始化成员服务。
	 */
	public final void initMemberService() {
		memberService = BookServiceHolder.forBook(accountBook).getAclService();
	}
	
	/**
	 * Formatted in buildMemberList with the role's member count as its only argument.
	 */
	public final static String memberCountHeaderFormat = BaseApplication.context.getString(R.string.AclRoleMemberSettingActivity_res_id_1);
	public final static String addMemberHeader = BaseApplication.context.getString(R.string.AclRoleMemberSettingActivity_res_id_2);
	
	/**
	 * 根据角色成员和所有成员信息，来构造列表数据。
	 */
	public final void buildMemberList() {
		// Example: a role with 2 users and 3 non-members yields 7 rows: header, 2 type-0 rows,
		// header, 3 type-1 rows.
		List<MemberItem> items = new ArrayList<MemberItem>();
		List<AclMember> members = aclRole.getUsers();
		// Add members header.
		items.add(new MemberItem(String.format(memberCountHeaderFormat,
				members != null ? members.size() : 0)));
		// Add the role members (type 0).
		if(members != null) {
			for(AclMember user : members) {
				items.add(new MemberItem(user, 0));
			}
		}
		// Add add member header.
		items.add(new MemberItem(addMemberHeader));
		// Add the non-members (type 1).
		if(nonMembers != null) {
			for(AclMember user : nonMembers) {
				items.add(new MemberItem(user, 1));
			}
		}
		
		// The adapter is created once on the first build; later rebuilds from the click listeners
		// only replace its items and notify.
		if(adapter == null) {
			adapter = new MemberListAdapter(this);
			memberListView.setAdapter(adapter);
		}
		adapter.setItems(items);
		adapter.notifyDataSetChanged();		
	}
	
	/**
	 * 获取界面上的所有组件对象。
	 * 当界面布局文件解析完成以后，就可以获取所有其中的组件对象。
	 */
	public final void findViews() {
		memberListView = (ListView)findViewById(R.id.member_list_lv);
	}
	
	/**
	 * 加载权限角色成员。
	 */
	public final void loadMembers() {
		// 角色ID必填
		if(roleId == 0) {
			ToastUtils.show(roleIdRequiredMessage);
			return ;
		} else {
			new LoadMembersAsyncTask().execute(new Void[0]);
		}
	}
	
	@Override
	public void onBackPressed() {
		// super is not called here, so the screen stays open until UpdateAclRoleMembersAsyncTask
		// finishes it in onPostExecute.
		new UpdateAclRoleMembersAsyncTask().execute(new Void[0]);
	}

	/**
	 * 列表项。类型0为角色成员，类型1为非角色成员。
	 */
	public static final class MemberItem {

		/**
		 * Null for header rows.
		 */
		public AclMember member;
		/**
		 * 0 for role members and 1 for non-members; header rows keep the default 0, so isHeader,
		 * not type, tells headers apart.
		 */
		public int type;
		public String title;
		
		public MemberItem(AclMember member, int type) {
			this.member = member;
			this.type = type;
		}
		
		public MemberItem(String title) {
			this.title = title;
		}

		/**
		 * 获取用户对象。
		 * 
		 * @return 用户对象
		 */
		public final AclMember getMember() {
			return member;
		}
		
		/**
		 * 获取标题。
		 * 
		 * @return 标题文字
		 */
		public final String getTitle() {
			return title;
		}
		
		/**
		 * 判断该列表项是否是标题项。
		 * 
		 * @return 如果是标题项则返回true; 否则返回false
		 */
		public final boolean isHeader() {
			// Each constructor sets only one of member and title, so an item built with a non-null
			// argument is either a header or a member.
			return (member == null) && (title != null);
		}
		
		/**
		 * 获取列表项的类型。
		 * 
		 * @return 列表项类型
		 */
		public int getType() {
			return type;
		}
		
		/**
		 * 判断是否是成员项。
		 * 
		 * @return 如果是成员项则返回true; 否则返回false
		 */
		public final boolean isMember() {
			return (member != null) && (title == null);
		}
	}
	
	/**
	 * 成员列表适配器类。
	 */
	public final class MemberListAdapter extends BaseListAdapter<MemberItem> {

		// 布局解析器
		public LayoutInflater inflater4;
		
		public MemberListAdapter(Context context) {
			super(context, 0);
			inflater4 = LayoutInflater.from(context);
		}
		
		@Override
		public boolean isEnabled(int position) {
			// Only member rows can be selected; header rows are disabled.
			MemberItem item = (MemberItem) getItem(position);
			return item.isMember();
		}

		@Override
		public int getViewTypeCount() {
			// Matches the two codes used here: 0 for header rows, 1 for member rows.
			return 2;
		}
		
		@Override
		public int getItemViewType(int position) {
			MemberItem item = (MemberItem) getItem(position);
			if(item.isMember()) {
				return 1;
			} else if(item.isHeader()) {
				return 0;
			} else {
				return -1;
			}
		}
		
		@Override
		public View createView(int position, View itemView,
				ViewGroup parent, int viewType) {
			MemberItem item = (MemberItem) getItem(position);
			
			// The row kind comes from getItemViewType rather than the viewType argument.
			int type = getItemViewType(position);
			switch(type) {
				case 0:	// Header item.
					HeaderViewHolder holder0 = null;
					// Recycled rows keep their holder in the view tag, so the layout is inflated
					// and looked up only once per row view.
					if(itemView == null) {
						itemView = inflater4.inflate(R.layout.acl_member_lv_header, parent, false);
						holder0 = new HeaderViewHolder(itemView);
						itemView.setTag(holder0);
					} else {
						holder0 = (HeaderViewHolder)itemView.getTag();
					}
					
					if(item.isHeader()) {
						HeaderViewHolder.getTitleText(holder0).setText(item.getTitle());
					}
					break;
				case 1: // Member item.
					MemberViewHolder holder1 = null;
					if(itemView == null) {
						itemView = inflater4.inflate(R.layout.acl_member_lv_item, parent, false);
						holder1 = new MemberViewHolder(itemView);
						itemView.setTag(holder1);
						// Listeners are attached only when the row is inflated; each bind below
						// puts the current user into the icon tags, so a recycled row acts on the
						// user it now shows.
						MemberViewHolder.getDeleteIcon(holder1).setOnClickListener(removeClickListener);
						MemberViewHolder.getAddIcon(holder1).setOnClickListener(addClickListener);
					} else {
						holder1 = (MemberViewHolder)itemView.getTag();
					}
					
					if(item.isMember()) {
						AclMember user = item.getMember();
						MemberViewHolder.getDeleteIcon(holder1).setTag(R.id.acl_member_list_item_key_user_vo, user);
						MemberViewHolder.getAddIcon(holder1).setTag(R.id.acl_member_list_item_key_user_vo, user);
						if(item.getType() == 0) {
							// A role member's delete icon shows only while the role is not
							// enabled, and its add icon is always hidden; a non-member shows only
							// the add icon.
							if(aclRole.isEnabled()) {
								MemberViewHolder.getDeleteIcon(holder1).setVisibility(View.GONE);
							} else {
								MemberViewHolder.getDeleteIcon(holder1).setVisibility(View.VISIBLE);
							}
							MemberViewHolder.getAddIcon(holder1).setVisibility(View.GONE);
						} else if(item.getType() == 1) {
							MemberViewHolder.getDeleteIcon(holder1).setVisibility(View.GONE);
							MemberViewHolder.getAddIcon(holder1).setVisibility(View.VISIBLE);
						}

						Context context = MemberViewHolder.getAvatarIcon(holder1).getContext();
                        // The avatar loads asynchronously into the row's image view, with the
                        // placeholder shown until it arrives.
                        ImageLoaderProvider.get(context).enqueue(new ImageRequest.Builder(context)
								.data(user.getAvatarUrl()).placeholder(com.zenlanix.lib.base.R.drawable.icon_avatar_asking)
								.target(MemberViewHolder.getAvatarIcon(holder1)).build());

						MemberViewHolder.getNameText(holder1).setText(user.getName());
						
						// Exactly one of the two dividers is visible: the last-row divider for the
						// final member of each group, the other one for every other row.
						if(!isLastInGroup(item)) {
							MemberViewHolder.getNotLastDivider(holder1).setVisibility(View.VISIBLE);
							MemberViewHolder.getLastDivider(holder1).setVisibility(View.GONE);
						} else {
							MemberViewHolder.getNotLastDivider(holder1).setVisibility(View.GONE);
							MemberViewHolder.getLastDivider(holder1).setVisibility(View.VISIBLE);
						}
					}
					
					break;
				default:
					break;
			}
			return itemView;
		}

		/**
		 * 判断指定的成员项是否为其所在组的最后一项。
		 * 
		 * @param item
		 *            用户项
		 * @return 如果是返回true; 否则返回false
		 */
		public final boolean isLastInGroup(MemberItem item) {
			// Compares the item's id with the id of the last user in its group's list. Example:
			// role users [A, B] give true for B and false for A.
			boolean isLast = false;
			int type = item.getType();
			if(type == 0) {
				List<AclMember> users = aclRole.getUsers();
				if(users != null && users.size() > 0) {
					AclMember user = item.getMember();
					if(user.getId().equals(users.get(users.size() -1).getId())) {
						isLast = true;
					}
				}
			} else if(type == 1) {
				List<AclMember> users = nonMembers;
				if(users != null && users.size() > 0) {
					AclMember user = item.getMember();
					if(user.getId().equals(users.get(users.size() -1).getId())) {
						isLast = true;
					}
				}
			}
			return isLast;
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0.
			return 0;
		}
		
		public Map<String, Bitmap> thumbnailCache = new HashMap<String, Bitmap>();
		
		public View.OnClickListener removeClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Moves the tagged user out of the role's list and appends it to nonMembers, so it
				// reappears as the last non-member; removal uses AclMember equality.
				AclMember user = (AclMember)v.getTag(R.id.acl_member_list_item_key_user_vo);
				List<AclMember> members = aclRole.getUsers();
				members.remove(user);
				nonMembers.add(user);
				
				buildMemberList();
			}
		};
		
		public View.OnClickListener addClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AclMember user = (AclMember)v.getTag(R.id.acl_member_list_item_key_user_vo);
				// The reverse move: the user leaves nonMembers and is appended to the role's user
				// list, ending up as the last role member.
				nonMembers.remove(user);
				aclRole.getUsers().add(user);
				
				buildMemberList();
			}
		};
	}
	
	/**
	 * 权限成员项界面组件的ViewHolder。
	 */
	public final static class MemberViewHolder {
		public LinearLayout itemContainer;
		public ImageView avatarIcon;
		public TextView nameText;
		public ImageView deleteIcon;
		public ImageView addIcon;
		public View notLastDivider;
		public View lastDivider;
		
		public MemberViewHolder(View view) {
			// The ids come from the acl_member_lv_item layout inflated in createView.
			itemContainer = (LinearLayout)view.findViewById(R.id.item_container_ly);
			deleteIcon = (ImageView)view.findViewById(R.id.delete_iv);
			addIcon = (ImageView)view.findViewById(R.id.add_iv);
			avatarIcon = (ImageView)view.findViewById(R.id.avatar_iv);
			nameText = (TextView)view.findViewById(R.id.member_name_tv);
			notLastDivider = view.findViewById(R.id.not_last_div_view);
			lastDivider = view.findViewById(R.id.last_div_view);
		}
		
		public static ImageView getDeleteIcon(MemberViewHolder holder) {
			return holder.deleteIcon;
		}
		
		public static ImageView getAddIcon(MemberViewHolder holder) {
			return holder.addIcon;
		}
		
		public static ImageView getAvatarIcon(MemberViewHolder holder) {
			return holder.avatarIcon;
		}
		
		public static TextView getNameText(MemberViewHolder holder) {
			return holder.nameText;
		}
		
		public static View getNotLastDivider(MemberViewHolder holder) {
			return holder.notLastDivider;
		}
		
		public static View getLastDivider(MemberViewHolder holder) {
			return holder.lastDivider;
		}
	}
	
	/**
	 * 标题项界面组件的ViewHolder。
	 */
	public final static class HeaderViewHolder {
		public TextView titleText;
		
		public HeaderViewHolder(View view) {
			titleText = (TextView)view.findViewById(R.id.title_tv);
		}
		
		public static TextView getTitleText(HeaderViewHolder holder) {
			return holder.titleText;
		}
	}
	
	/**
	 * 更新权限角色成员异步任务类。
	 */
	public final class UpdateAclRoleMembersAsyncTask extends AsyncBackgroundTask<Void, Void, Void> {

		@Override
		public Void doInBackground(Void... params) {
			// Runs off the main thread and passes the role whose user list the listeners edited.
			memberService.deleteEntry(aclRole);
			return null;
		}
		
		@Override
		public void onPostExecute(Void result) {
			// Runs after the background call returns, so listeners of the book's group get
			// "updateAclRole" before the screen closes.
			EventBus.postToGroup(accountBook.getGroup(), "updateAclRole");
            AclRoleMemberSettingActivity.this.finish();
		}
		
	}

	/**
	 * 加载权限角色成员异步任务类。
	 */
	public final class LoadMembersAsyncTask extends AsyncBackgroundTask<Void, Void, Void> {

		@Override
		public Void doInBackground(Void... params) {
			// 加载角色
			aclRole = memberService.createEntryForId(roleId, accountBook, MainAccountBookManager.parseMembers(accountBook));
			// Non-members are computed against the role's original users, not the editable list
			// the listeners change.
			List<AclMember> assignedUsers = aclRole.getOriginalUsers();
			
			// 获取所有非角色成员
			Map<String, AclMember> allUsers = MainAccountBookManager.parseMembers(accountBook);
			if(allUsers != null && allUsers.size() > 0) {
				nonMembers = new ArrayList<AclMember>();
				for(Map.Entry<String, AclMember> entry : allUsers.entrySet()) {
					// Membership uses contains, and thus AclMember equality. Example: book members
					// {A, B, C} with original users [A] give nonMembers [B, C], in the map's
					// iteration order.
					if(!assignedUsers.contains(entry.getValue())) {
						nonMembers.add(entry.getValue());
					}
				}
			}
			
			return null;
		}
		
		@Override
		public void onPostExecute(Void result) {
			// Runs on the main thread after loading; the role name becomes the back title before
			// the list is built.
			setBackTitle2(aclRole.getName());
			buildMemberList();
		}
		
	}
}
