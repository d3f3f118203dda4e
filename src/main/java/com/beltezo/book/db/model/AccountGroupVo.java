/*
 * Represents an account group as a node that links through subAccountGroup (the same node
 * getParent returns), so linked objects form a chain. getRootId and getTopAncestor walk that chain
 * to its end, and clone and the copy constructor copy every node on it. writeToParcel and CREATOR
 * nest the chain in a Parcel. Equality and hashing use only id and name, and isSystemGroup
 * classifies a group by numeric id.
 */
package com.beltezo.book.db.model;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.AccountGroupIds;

public class AccountGroupVo implements Parcelable, Cloneable {
    private int depth;
    private long id;
    private boolean hasChildren;
    private String name;
    /**
     * The copy constructor and clone copy this field, but it is not written to a Parcel, so it
     * reads back as 0.
     */
    private long parentAccountGroupId;
    /**
     * The chain this link forms must end in null; otherwise getRootId, getTopAncestor, clone and
     * the copy constructor do not finish normally.
     */
    private AccountGroupVo subAccountGroup;
    private int type;

    public AccountGroupVo() {
    }

    public static void setDepth(AccountGroupVo accountGroupVo, int depth) {
        accountGroupVo.depth = depth;
    }

    public static void setHasChildren(AccountGroupVo accountGroupVo, boolean hasChildren) {
        accountGroupVo.hasChildren = hasChildren;
    }

    public static void setId(AccountGroupVo accountGroupVo, long id) {
        accountGroupVo.id = id;
    }

    public static void setName(AccountGroupVo accountGroupVo, String name) {
        accountGroupVo.name = name;
    }

    public static void setSubAccountGroup(AccountGroupVo accountGroupVo, AccountGroupVo subAccountGroup) {
        accountGroupVo.subAccountGroup = subAccountGroup;
    }

    public static void setType(AccountGroupVo accountGroupVo, int type) {
        accountGroupVo.type = type;
    }

    /**
     * Follows subAccountGroup from the given node and returns the id of the last node reached, or
     * the node's own id when it has no link. Example: 5 -> 3 -> 1 -> null returns 1. A null
     * argument throws IllegalArgumentException.
     */
    public static long getRootId(AccountGroupVo accountGroupVo) {
        if (accountGroupVo != null) {
            long rootId = accountGroupVo.getId();
            AccountGroupVo current = accountGroupVo.getSubAccountGroup();
            while (current != null) {
                rootId = current.getId();
                current = current.getSubAccountGroup();
            }
            return rootId;
        }
        throw new IllegalArgumentException("accountGroup can not be null");
    }

    public AccountGroupVo getSubAccountGroup() {
        return this.subAccountGroup;
    }

    /** The group above this one (the link getRootId and getTopAncestor walk); null at the root. */
    public AccountGroupVo getParent() {
        return getSubAccountGroup();
    }

    public boolean isFirstLevel() {
        return this.depth == 1;
    }

    public boolean hasChildren() {
        return this.hasChildren;
    }

    /**
     * Works on an effective id: for id 1 it uses the linked node's id, or 0 when there is no link.
     * An id listed in AccountGroupIds.ids returns false first; otherwise the result is true only
     * for 20 to 37, excluding 24. Example: id 1 linked to id 25 is judged as 25 and returns true
     * unless 25 is in that list.
     */
    public boolean isSystemGroup() {
        long groupId = this.id;
        if (groupId == 1) {
            // Group 1 is decided by its sub group
            AccountGroupVo sub = this.subAccountGroup;
            if (sub != null) {
                groupId = sub.getId();
            } else {
                groupId = 0;
            }
        }
        int[] excludedIds = AccountGroupIds.ids;
        for (int i = 0; i < excludedIds.length; i++) {
            if (excludedIds[i] == groupId) {
                return false;
            }
        }
        return groupId >= 20 && groupId <= 37 && groupId != 24;
    }

    public boolean isSecondLevel() {
        return this.depth == 2;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }

    public void setHasChildren(boolean hasChildren) {
        this.hasChildren = hasChildren;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setParentAccountGroupId(long parentAccountGroupId) {
        this.parentAccountGroupId = parentAccountGroupId;
    }

    public void setSubAccountGroup(AccountGroupVo subAccountGroup) {
        this.subAccountGroup = subAccountGroup;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // super.clone copies the subAccountGroup reference shallowly. Replacing it with a clone of
        // that node recurses along the chain, so the copy shares no node with the original.
        AccountGroupVo copy = (AccountGroupVo) super.clone();
        AccountGroupVo sub = this.subAccountGroup;
        if (sub != null) {
            copy.subAccountGroup = (AccountGroupVo) sub.clone();
        }
        return copy;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        AccountGroupVo other = (AccountGroupVo) obj;
        if (this.id != other.id) {
            return false;
        }
        String ownName = this.name;
        if (ownName == null) {
            if (other.name != null) {
                return false;
            }
        } else if (!ownName.equals(other.name)) {
            return false;
        }
        return true;
    }

    public String getName() {
        return this.name;
    }

    public int getType() {
        return this.type;
    }

    @Override
    public int hashCode() {
        long groupId = this.id;
        int result = (((int) (groupId ^ (groupId >>> 32))) + 31) * 31;
        String ownName = this.name;
        return result + (ownName == null ? 0 : ownName.hashCode());
    }

    public int getDepth() {
        return this.depth;
    }

    public long getId() {
        return this.id;
    }

    /**
     * Returns the last node on the chain starting at this one, so the result is never null, and a
     * node with no link returns itself. Unlike getRootId, it returns the node rather than its id.
     */
    public AccountGroupVo getTopAncestor() {
        AccountGroupVo last = null;
        AccountGroupVo next;
        for (AccountGroupVo current = this; current != null; current = next) {
            next = current.getSubAccountGroup();
            last = current;
        }
        return last;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getParentAccountGroupId() {
        return this.parentAccountGroupId;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeLong(this.id);
        parcel.writeString(this.name);
        // writeValue tags the value with its type, so a null link is written as null and a linked
        // node is written in full by this same method, nesting the whole chain.
        parcel.writeValue(this.subAccountGroup);
        // The flag goes in as a one-element array, and CREATOR reads it back into an array of that
        // same length.
        parcel.writeBooleanArray(new boolean[]{this.hasChildren});
        parcel.writeInt(this.depth);
        parcel.writeInt(this.type);
    }

    public AccountGroupVo(long id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * Copies every field and builds a new node for each link along the chain; a null argument
     * throws NullPointerException on the first field read.
     */
    public AccountGroupVo(AccountGroupVo accountGroupVo) {
        this.id = accountGroupVo.id;
        this.name = accountGroupVo.name;
        if (accountGroupVo.subAccountGroup != null) {
            this.subAccountGroup = new AccountGroupVo(accountGroupVo.subAccountGroup);
        }
        this.hasChildren = accountGroupVo.hasChildren;
        this.depth = accountGroupVo.depth;
        this.type = accountGroupVo.type;
        this.parentAccountGroupId = accountGroupVo.parentAccountGroupId;
    }

    public static final Creator<AccountGroupVo> CREATOR = new Creator<AccountGroupVo>() {
        @Override
        public AccountGroupVo createFromParcel(Parcel parcel) {
            AccountGroupVo accountGroupVo = new AccountGroupVo();
            AccountGroupVo.setId(accountGroupVo, parcel.readLong());
            AccountGroupVo.setName(accountGroupVo, parcel.readString());
            // Passing this class's loader lets readValue rebuild the nested node.
            AccountGroupVo.setSubAccountGroup(accountGroupVo, (AccountGroupVo) parcel.readValue(AccountGroupVo.class.getClassLoader()));
            boolean[] flags = new boolean[1];
            parcel.readBooleanArray(flags);
            AccountGroupVo.setHasChildren(accountGroupVo, flags[0]);
            AccountGroupVo.setDepth(accountGroupVo, parcel.readInt());
            AccountGroupVo.setType(accountGroupVo, parcel.readInt());
            return accountGroupVo;
        }

        @Override
        public AccountGroupVo[] newArray(int size) {
            return new AccountGroupVo[size];
        }
    };
}
