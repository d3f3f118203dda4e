package com.beltezo.book.db.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类实体类。一条流水的分类是一条链：一级分类 -> 选中的二级分类（child），callers call the
 * link child, subCategory, selectedChild, parent or parentCategory; all name the one link below.
 */
public class CategoryVo implements Parcelable, Cloneable {

    private long id;// ID

    private String name = "";// 分类名称

    private long parentId;

    private int depth;

    private String iconName;

    private int type;// 0 支出 1 收入

    private int ordered;

    private String path;

    private boolean hidden;

    private boolean editable = true;

    public String parentName;

    private CategoryVo child;// 选中的下级分类

    private List<CategoryVo> children = new ArrayList<>();

    public CategoryVo() {
    }

    public static CategoryVo createDefault() {
        CategoryVo vo = new CategoryVo();
        vo.setId(0);
        vo.setName("");
        return vo;
    }

    public static CategoryVo createEmpty() {
        return new CategoryVo();
    }

    public static CategoryVo emptyCategory() {
        return createEmpty();
    }

    public static CategoryVo getEmptyCategory() {
        return createEmpty();
    }

    /** 链最末端（实际选中）的分类；null 进 null 出。 */
    public static CategoryVo getLeafCategory(CategoryVo vo) {
        if (vo == null) {
            return null;
        }
        CategoryVo leaf = vo;
        while (leaf.child != null && leaf.child != leaf) {
            leaf = leaf.child;
        }
        return leaf;
    }

    public static CategoryVo getCategory(CategoryVo vo) {
        return getLeafCategory(vo);
    }

    public static CategoryVo getDisplayCategory(CategoryVo vo) {
        return getLeafCategory(vo);
    }

    /** 一级分类：链头下的第一个分类，链只有一节时是它自己。 */
    public static CategoryVo getTopLevelCategory(CategoryVo vo) {
        if (vo == null) {
            return null;
        }
        return vo.child != null ? vo.child : vo;
    }

    public static String getDisplayName(CategoryVo vo) {
        CategoryVo leaf = getLeafCategory(vo);
        return leaf == null ? "" : leaf.getName();
    }

    public static String getCategoryName(CategoryVo vo) {
        return getDisplayName(vo);
    }

    public static String formatName(CategoryVo vo) {
        return getDisplayName(vo);
    }

    public static String getChildName(CategoryVo vo) {
        if (vo == null || vo.child == null) {
            return "";
        }
        return vo.child.getName();
    }

    /** 链上各级名称，以“-”连接。 */
    public static String getPathName(CategoryVo vo) {
        StringBuilder sb = new StringBuilder();
        CategoryVo cur = vo;
        while (cur != null) {
            if (!TextUtils.isEmpty(cur.getName())) {
                if (sb.length() > 0) {
                    sb.append("-");
                }
                sb.append(cur.getName());
            }
            if (cur.child == cur) {
                break;
            }
            cur = cur.child;
        }
        return sb.toString();
    }

    public static long idOf(CategoryVo vo) {
        CategoryVo leaf = getLeafCategory(vo);
        return leaf == null ? 0 : leaf.getId();
    }

    public static long parseId(CategoryVo vo) {
        return idOf(vo);
    }

    public static String nameOf(CategoryVo vo) {
        return getDisplayName(vo);
    }

    public static String iconNameOf(CategoryVo vo) {
        CategoryVo leaf = getLeafCategory(vo);
        return leaf == null ? null : leaf.getIconName();
    }

    /** 复制整条链。 */
    public static CategoryVo copy(CategoryVo vo) {
        if (vo == null) {
            return null;
        }
        CategoryVo c = vo.clone();
        if (vo.child != null && vo.child != vo) {
            c.child = copy(vo.child);
        }
        return c;
    }

    @Override
    public CategoryVo clone() {
        try {
            CategoryVo c = (CategoryVo) super.clone();
            c.children = children == null ? null : new ArrayList<>(children);
            return c;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getCategoryId() {
        return id;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSubtitle() {
        return parentName;
    }

    public long getParentId() {
        return parentId;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    public int getDepth() {
        return depth;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }

    public int getLevel() {
        return depth;
    }

    public String getIconName() {
        return iconName;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    public String getIcon() {
        return iconName;
    }

    public String getIconPath() {
        return iconName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getOrdered() {
        return ordered;
    }

    public void setOrdered(int ordered) {
        this.ordered = ordered;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public boolean isEditable() {
        return editable;
    }

    public CategoryVo getChildCategory() {
        return child;
    }

    public void setChildCategory(CategoryVo child) {
        this.child = child;
    }

    public CategoryVo getSelectedChild() {
        return child;
    }

    public void setSelectedChild(CategoryVo child) {
        this.child = child;
    }

    public CategoryVo getChild() {
        return child;
    }

    public void setChild(CategoryVo child) {
        this.child = child;
    }

    public CategoryVo getSubCategory() {
        return child;
    }

    public void setSubCategory(CategoryVo child) {
        this.child = child;
    }

    public CategoryVo getParent() {
        return child;
    }

    public void setParent(CategoryVo child) {
        this.child = child;
    }

    public CategoryVo getParentCategory() {
        return child;
    }

    public List<CategoryVo> getChildren() {
        if (children == null) {
            children = new ArrayList<>();
        }
        return children;
    }

    public void setChildren(List<CategoryVo> children) {
        this.children = children;
    }

    public void setSubCategories(List<CategoryVo> children) {
        this.children = children;
    }

    public List<CategoryVo> getChildList() {
        return getChildren();
    }

    public List<CategoryVo> getSubCategoryList() {
        return getChildren();
    }

    public List<CategoryVo> getSubcategories() {
        return getChildren();
    }

    public void addChildCategory(CategoryVo vo) {
        getChildren().add(vo);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CategoryVo other = (CategoryVo) o;
        return id == other.id && type == other.type && TextUtils.equals(getName(), other.getName());
    }

    @Override
    public int hashCode() {
        return (int) (id ^ (id >>> 32)) * 31 + getName().hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeLong(parentId);
        dest.writeInt(depth);
        dest.writeString(iconName);
        dest.writeInt(type);
        dest.writeInt(ordered);
        dest.writeString(path);
        dest.writeInt(hidden ? 1 : 0);
        dest.writeString(parentName);
        dest.writeParcelable(child == this ? null : child, flags);
        dest.writeTypedList(children);
    }

    protected CategoryVo(Parcel in) {
        id = in.readLong();
        name = in.readString();
        parentId = in.readLong();
        depth = in.readInt();
        iconName = in.readString();
        type = in.readInt();
        ordered = in.readInt();
        path = in.readString();
        hidden = in.readInt() == 1;
        parentName = in.readString();
        child = in.readParcelable(CategoryVo.class.getClassLoader());
        children = in.createTypedArrayList(CREATOR);
    }

    public static final Creator<CategoryVo> CREATOR = new Creator<CategoryVo>() {
        @Override
        public CategoryVo createFromParcel(Parcel source) {
            return new CategoryVo(source);
        }

        @Override
        public CategoryVo[] newArray(int size) {
            return new CategoryVo[size];
        }
    };
}
