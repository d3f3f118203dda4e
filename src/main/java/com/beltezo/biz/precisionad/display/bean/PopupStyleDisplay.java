/*
 * Popup style description made of one TaskBean and an optional list of RecommendsBean entries,
 * each itself a BaseStyleDisplay carrying its own taskID and logExtra. isLegal accepts the popup
 * only when the task has a non-empty name and description and every recommend present passes the
 * same check. Parceling nests the task with writeParcelable and the list with writeTypedList, so
 * the reading constructor must use the matching calls in the same order after the base fields.
 */
package com.beltezo.biz.precisionad.display.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import unnamed.CollectionUtilsKt;

/**
 * 弹窗样式描述
 */
public class PopupStyleDisplay extends BaseStyleDisplay {

    @SerializedName("task")
    private TaskBean task;

    @SerializedName("recommends")
    private List<RecommendsBean> recommends;

    public PopupStyleDisplay() {
    }

    public List<RecommendsBean> getRecommends() {
        return recommends;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public TaskBean getTask() {
        return task;
    }

    /**
     * Example: a valid task with recommends [valid, null] fails on the null entry; the same task
     * with a list that isNotEmptyCollection treats as empty skips the loop and passes.
     */
    public boolean isLegal() {
        if (task != null && task.isLegal()) {
            // Per-entry checks run only for a non-empty list, so an empty list adds no condition.
            if (CollectionUtilsKt.isNotEmptyCollection(recommends)) {
                for (RecommendsBean recommendsBean : recommends) {
                    if (recommendsBean == null || !recommendsBean.isLegal()) {
                        return false;
                    }
                }
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // writeParcelable also records the class name, which is why reading needs TaskBean's class
        // loader; writeTypedList stores only a length and the items, matched by
        // createTypedArrayList with RecommendsBean.CREATOR, and a null list comes back as null.
        dest.writeParcelable(this.task, flags);
        dest.writeTypedList(recommends);
    }

    public PopupStyleDisplay(Parcel in) {
        super(in);
        // Must follow super(in), because the base fields sit first in the parcel.
        this.task = in.readParcelable(TaskBean.class.getClassLoader());
        recommends= in.createTypedArrayList(RecommendsBean.CREATOR);
    }

    public static final Parcelable.Creator<PopupStyleDisplay> CREATOR = new Parcelable.Creator<PopupStyleDisplay>() {
        @Override
        public PopupStyleDisplay createFromParcel(Parcel source) {
            return new PopupStyleDisplay(source);
        }

        @Override
        public PopupStyleDisplay[] newArray(int size) {
            return new PopupStyleDisplay[size];
        }
    };

    /**
     * Recommend entry that inherits the base taskID and logExtra, which are parceled ahead of its
     * own fields.
     */
    public static class RecommendsBean extends BaseStyleDisplay {

        /**
         * 该推荐项是推荐项，选中状态
         */
        private static final int RECOMMEND_YES = 1;

        @SerializedName("id")
        private int id;

        @SerializedName("name")
        private String name;

        @SerializedName("description")
        private String description;

        @SerializedName("icon")
        private String icon;

        @SerializedName("button")
        private String button;

        @SerializedName("url")
        private String url;

        /**
         * Int flag: only 1 (RECOMMEND_YES) makes isRecommend true; 0 or any other value counts as
         * not recommended.
         */
        @SerializedName("recommend")
        private int recommend;

        public RecommendsBean() {
        }

        public String getButton() {
            return button;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public String getDescription() {
            return description;
        }

        public String getIcon() {
            return icon;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }

        public boolean isLegal() {
            // Both name and description must be non-null and non-empty; icon, button and url are
            // not checked.
            return !TextUtils.isEmpty(name) && !TextUtils.isEmpty(description);
        }

        public boolean isRecommend() {
            return recommend == RECOMMEND_YES;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Order is base fields, then id, name, description, icon, button, url, recommend,
            // mirrored by the Parcel constructor below.
            super.writeToParcel(dest, flags);
            dest.writeInt(this.id);
            dest.writeString(this.name);
            dest.writeString(this.description);
            dest.writeString(this.icon);
            dest.writeString(this.button);
            dest.writeString(this.url);
            dest.writeInt(this.recommend);
        }

        public RecommendsBean(Parcel in) {
            super(in);
            this.id = in.readInt();
            this.name = in.readString();
            this.description = in.readString();
            this.icon = in.readString();
            this.button = in.readString();
            this.url = in.readString();
            this.recommend = in.readInt();
        }

        public static final Parcelable.Creator<RecommendsBean> CREATOR = new Parcelable.Creator<RecommendsBean>() {
            @Override
            public RecommendsBean createFromParcel(Parcel source) {
                return new RecommendsBean(source);
            }

            @Override
            public RecommendsBean[] newArray(int size) {
                return new RecommendsBean[size];
            }
        };
    }

    /**
     * Task part of the popup; it uses the same name-and-description legality rule as
     * RecommendsBean, and richName is carried alongside name without any check.
     */
    public static class TaskBean extends BaseStyleDisplay {

        @SerializedName("id")
        private int id;

        @SerializedName("icon")
        private String icon;

        @SerializedName("name")
        private String name;

        @SerializedName("rich_name")
        private String richName;

        @SerializedName("description")
        private String description;

        public TaskBean() {
        }

        public String getDescription() {
            return description;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public String getIcon() {
            return icon;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getRichName() {
            return richName;
        }

        public boolean isLegal() {
            return !TextUtils.isEmpty(name) && !TextUtils.isEmpty(description);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Order is base fields, then id, icon, name, richName, description; the Parcel
            // constructor must keep this exact sequence.
            super.writeToParcel(dest, flags);
            dest.writeInt(this.id);
            dest.writeString(this.icon);
            dest.writeString(this.name);
            dest.writeString(this.richName);
            dest.writeString(this.description);
        }

        public TaskBean(Parcel in) {
            super(in);
            this.id = in.readInt();
            this.icon = in.readString();
            this.name = in.readString();
            this.richName = in.readString();
            this.description = in.readString();
        }

        public static final Parcelable.Creator<TaskBean> CREATOR = new Parcelable.Creator<TaskBean>() {
            @Override
            public TaskBean createFromParcel(Parcel source) {
                return new TaskBean(source);
            }

            @Override
            public TaskBean[] newArray(int size) {
                return new TaskBean[size];
            }
        };
    }
}
