/*
 * Pairs one parent choice with its list of child choices, all CommonMultipleChoiceVo, and parcels
 * them: the parent as a single Parcelable, then the children as a generic list read back into a
 * new ArrayList.
 */
package com.beltezo.book.db.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 带子项的多选模型
 */
public class ParentWithChildrenMultipleChoiceVo implements Parcelable{

    private CommonMultipleChoiceVo mParent;

    /**
     * Null after the no-arg constructor; after unparcelling it is always a fresh, non-null
     * ArrayList.
     */
    private List<CommonMultipleChoiceVo> mChildren;

    public ParentWithChildrenMultipleChoiceVo() {
    }

    public List<CommonMultipleChoiceVo> getChildren() {
        return mChildren;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public CommonMultipleChoiceVo getParent() {
        return mParent;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.mParent, flags);
        // writeList records each element with its type, so readList on the other side needs a
        // class loader that can find CommonMultipleChoiceVo.
        dest.writeList(this.mChildren);
    }

    public static final Parcelable.Creator<ParentWithChildrenMultipleChoiceVo> CREATOR = new Parcelable.Creator<ParentWithChildrenMultipleChoiceVo>() {
        @Override
        public ParentWithChildrenMultipleChoiceVo createFromParcel(Parcel source) {
            ParentWithChildrenMultipleChoiceVo parentChildrenCheckedVo = new ParentWithChildrenMultipleChoiceVo();
            // Here getClass() is the anonymous Creator class, and its loader is used to find the
            // classes of the parent and children.
            parentChildrenCheckedVo.mParent = (CommonMultipleChoiceVo) source.readParcelable(getClass().getClassLoader());
            // The list must exist before readList, which fills the list it is given rather than
            // returning a new one.
            parentChildrenCheckedVo.mChildren = new ArrayList<CommonMultipleChoiceVo>();
            source.readList(parentChildrenCheckedVo.getChildren(), getClass().getClassLoader());
            return parentChildrenCheckedVo;
        }

        @Override
        public ParentWithChildrenMultipleChoiceVo[] newArray(int size) {
            return new ParentWithChildrenMultipleChoiceVo[size];
        }
    };

    /**
     * Keeps the caller's list by reference, so later changes to that list show up in this object.
     */
    public ParentWithChildrenMultipleChoiceVo(CommonMultipleChoiceVo mParent, List<CommonMultipleChoiceVo> mChildren) {
        this.mParent = mParent;
        this.mChildren = mChildren;
    }
}
