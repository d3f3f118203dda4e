/*
 * Holds grouped transaction rows for a selectable list, where each group pairs a header with its
 * items. Selection is kept in three places that the methods keep in step: each item's selected
 * flag, the shared selectedItems list, and each header's checked flag together with its
 * three-valued check state. Groups must be added through addGroup so that allItems, which
 * selectAll, deselectAll and isAllSelected read, contains their items. buildNodes then hangs each
 * group's items under its header for a tree adapter. The two title creators are read from saved
 * preferences once, in the constructor.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.TextUtils;

import com.chad.library.adapter.base.entity.node.BaseNode;
import com.beltezo.book.db.model.TransactionVo;
import com.beltezo.widget.usertitledefined.UserTitleDefinedCreator;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/** Holds grouped transaction items and tracks which of them are selected. */
public class SelectableGroupList {

  /**
   * Groups in display order; the group indexes passed to the other methods are positions in this
   * list.
   */
  public List<Group2> groups;
  public UserTitleDefinedCreator primaryCreator, secondaryCreator;
  /**
   * Items currently selected, kept in step with each item's selected flag.
   */
  public List<TransactionItem> selectedItems;
  /**
   * Every item of every group, collected as each group is added.
   */
  public List<TransactionItem> allItems;

  /**
   * A missing or unknown preference name falls back to the category creator for the primary title
   * and to the memo creator for the secondary title.
   */
  public SelectableGroupList() {
    BookSharedPreferences prefs = BookSharedPreferences.getDefault();
    String primaryCreatorName = prefs.getTransUiUserDefinedMainTitle();
    String secondaryCreatorName = prefs.getTransUiUserDefinedSubtitle();

    primaryCreator = UserTitleDefinedCreator.DefaultCreator.getCreatorByName(primaryCreatorName);
    if (primaryCreator == null)
      primaryCreator = UserTitleDefinedCreator.DefaultCreator.CATEGORY;

    secondaryCreator = UserTitleDefinedCreator.DefaultCreator.getCreatorByName(secondaryCreatorName);
    if (secondaryCreator == null)
      secondaryCreator = UserTitleDefinedCreator.DefaultCreator.MEMO;

    groups = new ArrayList<>();
    allItems = new LinkedList<>();
    selectedItems = new LinkedList<>();
  }

  /** Add a group to the list */
  public void addGroup(Group2 grp) {
    // The items are copied into allItems at this point; items added to the group's list later are
    // not seen by selectAll, deselectAll or isAllSelected.
    groups.add(grp);
    allItems.addAll(grp.getItems());
  }

  /**
   * toggle a group of items with the same header.
   * @param groupIdx the header index
   */
  public void toggleGroupSelection(int groupIdx) {
    Group2 grp = groups.get(groupIdx);
    GroupHeader header = grp.getHeader();

    // The header's new checked flag decides the whole group: checking selects every item and
    // unchecking clears every item, whatever mix there was before.
    header.setChecked(!header.isChecked());

    if (header.isChecked()) {
      header.setCheckState(1);
      EventTracker2.logClickEvent("\u8d85\u7ea7\u6d41\u6c34_\u6279\u91cf\u7f16\u8f91_\u6bb5\u5c0f\u8282_\u5168\u9009");
    } else {
      header.setCheckState(2);
    }

    final boolean isChecked = header.isChecked();
    List<TransactionItem> items = grp.getItems();
    // An item is added or removed only when its flag actually changes, so an item that was already
    // selected is not added a second time.
    for (TransactionItem item : items) {
      boolean isItemChecked = item.isSelected();

      if (isChecked && !isItemChecked) {
        selectedItems.add(item);
      } else if (!isChecked && isItemChecked) {
        selectedItems.remove(item);
      }
      item.setSelected(isChecked);
    }
  }

  /**
   * toggle a item
   * @param groupIdx the header index.
   * @param itemIdx the item index of the parent group.
   */
  public void toggleItemSelection(int groupIdx, int itemIdx) {
    // Flips one item, updates selectedItems, then recounts the whole group to set the header. With
    // three items and one now selected, the header gets 3 and is unchecked; with all three
    // selected, 1 and checked; with none, 2.
    Group2 parent = groups.get(groupIdx);
    TransactionItem item = parent.getItems().get(itemIdx);

    boolean isChecked = item.isSelected();
    // Uses the state before the flip, so the list change mirrors the flag change made below.
    if (isChecked)
      selectedItems.remove(item);
    else
      selectedItems.add(item);

    boolean isAllChecked = true;
    boolean hasChecked = false;

    item.setSelected(!isChecked);

    final List<TransactionItem> items = parent.getItems();
    for (TransactionItem i : items) {
      if (i.isSelected())
        hasChecked = true;
      else
        isAllChecked = false;
    }

    if (!isAllChecked && hasChecked) {
      parent.getHeader().setCheckState(3);
    } else if (isAllChecked) {
      parent.getHeader().setCheckState(1);
    } else {
      parent.getHeader().setCheckState(2);
    }

    parent.getHeader().setChecked(isAllChecked);
  }

  /** get a TransactionItem by group index and item index */

  public TransactionItem getItem(int groupIdx, int itemIdx) {
    return groups.get(groupIdx).getItems().get(itemIdx);
  }

  public int getItemCount(int groupIdx) {
    return groups.get(groupIdx).getItems().size();
  }

  public GroupHeader getGroupHeader(int groupIdx) {
    return groups.get(groupIdx).getHeader();
  }

  public int getGroupCount() {
    return groups.size();
  }

  /**
   * Returns -1 for a negative group index or for an item the group lacks; a group index past the
   * end throws.
   */
  public int indexOfItem(int groupIdx, TransactionItem item) {
    if (groups == null || groupIdx < 0)
      return -1;
    return groups.get(groupIdx).getItems().indexOf(item);
  }

  /** get the index of a group */
  public int indexOfGroupHeader(GroupHeader header) {
    if (groups != null) {
      Group2 g;
      // Headers are matched by id rather than by reference, and the first group with that id wins.
      for (int i = 0; i < groups.size(); ++i) {
        g = groups.get(i);
        if (GroupHeader.idOf(Group2.headerOf(g)) == GroupHeader.idOf(header)) {
          return i;
        }
      }
    }
    return -1;
  }

  public List<Group2> getGroups() {
    return groups;
  }

  public UserTitleDefinedCreator getPrimaryCreator() {
    return primaryCreator;
  }

  public List<TransactionItem> getSelectedItems() {
    return selectedItems;
  }

  public UserTitleDefinedCreator getSecondaryCreator() {
    return secondaryCreator;
  }

  /** Check whether all items are selected */
  public boolean isAllSelected() {
    // Compares counts only; with no items at all both lists are empty, so this reports true.
    return selectedItems.size() == allItems.size();
  }

  /** Restore selection state from the given transaction keys; matched keys are removed from the list */
  public void restoreSelection(List<String> keys) {
    // Each occurrence of a key selects at most one item, the first in group order, because a
    // matched key is removed from the caller's list. The list must therefore be mutable, and on
    // return it holds only the keys that matched nothing.
    selectedItems.clear();
    for (Group2 grp : groups) {
      for (TransactionItem item : grp.getItems()) {
        String t = item.getTransaction().getSourceKey();
        if (keys.contains(t)) {
          keys.remove(t);
          item.setSelected(true);
          selectedItems.add(item);
        } else {
          item.setSelected(false);
        }
      }
    }
    // Header states are recomputed after every item is set; a group with no items counts as all
    // selected and gets state 1.
    for (Group2 grp : groups) {
      boolean isAllChecked = true;
      boolean hasChecked = false;
      for (TransactionItem item : grp.getItems()) {
        if (item.isSelected())
          hasChecked = true;
        else
          isAllChecked = false;
      }
      if (isAllChecked) {
        grp.getHeader().setCheckState(1);
      } else if (hasChecked) {
        grp.getHeader().setCheckState(3);
      } else {
        grp.getHeader().setCheckState(2);
      }
      grp.getHeader().setChecked(isAllChecked);
    }
  }

  /**
   * set all item to be checked and assign the same flag to the group headers.
   */
  public void selectAll() {
    // Headers and items are set directly without recounting, and selectedItems is rebuilt from
    // allItems, so its order follows the order in which groups were added.
    for (Group2 grp : groups) {
      grp.getHeader().setChecked(true);
      grp.getHeader().setCheckState(1);
    }

    selectedItems.clear();
    for (TransactionItem item : allItems) {
      item.setSelected(true);
    }
    selectedItems.addAll(allItems);
  }

  /**
   * deselect all items and assign the same flag to the group headers.
   */
  public void deselectAll() {
    for (Group2 grp : groups) {
      grp.getHeader().setChecked(false);
      grp.getHeader().setCheckState(2);
    }
    selectedItems.clear();
    for (TransactionItem item : allItems) {
      item.setSelected(false);
    }

  }

  /**
   * Convert the Group to suitable nodes structure of the tree-adapter
   * @return The node list
   */
  public ArrayList<BaseNode> buildNodes() {
    // Headers serve as the tree's parent nodes and are reused on every call, so their children are
    // reset before the items are re-attached.
    ArrayList<BaseNode> nodes = new ArrayList<>();
    if (groups != null) {
      int count = 0;
      GroupHeader header;
      TransactionItem item;
      for (Group2 grp : groups) {
        header = grp.getHeader();
        count = grp.getItems().size();
        header.setChildren(null);
        for (int i = 0; i < count; ++i) {
          // attach the items to the header, marking the last one
          item = grp.getItems().get(i);
          // Each group's final item is flagged lastInGroup; an empty group still yields a header
          // with no children.
          if (i == count - 1)
            item.setLastInGroup(true);
          header.addChild(item);
        }
        header.setExpanded(true);
        header.setExpandable(true);
        nodes.add(header);
      }
    }
    return nodes;
  }

  /**
   * Pairs a header with its item list; the given list is stored as is, so later changes to it show
   * through getItems.
   */
  public static final class Group2 {
    public GroupHeader header;
    public List<TransactionItem> items;

    public Group2(GroupHeader header, List<TransactionItem> items) {
      this.header = header;
      this.items = items;
    }

    public static GroupHeader headerOf(Group2 g) {
      return g.header;
    }

    public List<TransactionItem> getItems() {
      return items;
    }

    public GroupHeader getHeader() {
      return header;
    }
  }

  /**
   * One transaction row. Its display texts and icon are built on first request and then cached; an
   * empty text or a null icon is rebuilt on the next call.
   */
  public static class TransactionItem extends BaseListItem {
    public long id;
    public TransactionVo transaction;
    public Drawable icon;
    public Spannable primaryText, secondaryText;
    public UserTitleDefinedCreator primaryCreator, secondaryCreator;
    public Spannable titleText, detailText;
    public boolean selected, lastInGroup;

    /**
     * The id stored is the parentId argument, not a value read from the transaction.
     */
    public TransactionItem(TransactionVo transaction, long parentId, UserTitleDefinedCreator primaryCreator, UserTitleDefinedCreator secondaryCreator) {
      this.primaryCreator = primaryCreator;
      this.secondaryCreator = secondaryCreator;
      this.transaction = transaction;
      this.id = parentId;
    }

    public int getChildCount() {
      return 0;
    }

    public String getSubtitle() {
      return null;
    }

    public int getLevel() {
      return 0;
    }

    /**
     * Type 2 marks item rows; headers report 1.
     */
    @Override
    public int getItemType() {
      return 2;
    }

    public CharSequence getTitle(Context context) {
      if (!TextUtils.isEmpty(titleText))
        return titleText;
      titleText = TransactionDisplayUtils.buildAmountSpannable(context, transaction);
      return titleText;
    }

    public CharSequence getDetail(Context context) {
      if (!TextUtils.isEmpty(detailText))
        return detailText;
      String beginAccountId = ServiceRegistry.getDefault().getSettingService().getCurrencyCode();
      detailText = TransactionDisplayUtils.buildAccountLabel(context, transaction, beginAccountId);
      return detailText;
    }

    public Drawable getIcon(Context context, boolean forList) {
      if (icon != null)
        return icon;
      icon = TransactionDisplayUtils.createCustomDrawable(context, primaryCreator, transaction, forList);
      return icon;
    }

    public long getId() {
      return id;
    }

    /**
     * The selected argument matters only on the call that builds the text; later calls return the
     * cached text whatever is passed.
     */
    public CharSequence getSecondaryText(Context context, boolean selected) {
      if (!TextUtils.isEmpty(secondaryText))
        return secondaryText;
      secondaryText = TransactionDisplayUtils.buildTitleSpannable(context, secondaryCreator, transaction, selected);
      return secondaryText;
    }

    public CharSequence getPrimaryText(Context context) {
      if (!TextUtils.isEmpty(primaryText))
        return primaryText;

      primaryText = TransactionDisplayUtils.buildCreatorTitle(context, primaryCreator, transaction, false);
      return primaryText;
    }

    public TransactionVo getTransaction() {
      return transaction;
    }

    /**
     * Shares titleText with getTitle, so whichever is called first fixes the text both return.
     */
    public CharSequence getTitleCompact(Context context) {
      if (!TextUtils.isEmpty(titleText))
        return titleText;
      titleText = TransactionDisplayUtils.buildAmountSpannableAlt(context, transaction);
      return titleText;
    }

    public boolean isLastInGroup() {
      return lastInGroup;
    }

    public boolean isSelected() {
      return selected;
    }

    public void setLastInGroup(boolean lastInGroup) {
      this.lastInGroup = lastInGroup;
    }

    public void setSelected(boolean selected) {
      this.selected = selected;
    }
  }

  /**
   * Header row of a group; it starts unchecked with state 2.
   */
  public static class GroupHeader extends BaseListItem {
    public boolean checked;
    public long id;
    public String title;
    // 1: all items selected, 2: none selected, 3: some selected
    public int checkState;

    public GroupHeader(String title, long id) {
      checkState = 2;
      this.title = title;
      this.id = id;
    }

    public static long idOf(GroupHeader rhs) {
      return rhs.id;
    }

    public int getChildCount() {
      return 0;
    }

    public String getSubtitle() {
      return "";
    }

    public int getLevel() {
      return 0;
    }

    @Override
    public int getItemType() {
      return 1;
    }

    public int getCheckState() {
      return checkState;
    }

    public long getId() {
      return id;
    }

    public String getTitle() {
      return title;
    }

    public boolean isChecked() {
      return checked;
    }

    public void setCheckState(int checkState) {
      this.checkState = checkState;
    }

    public void setChecked(boolean checked) {
      this.checked = checked;
    }
  }
}
