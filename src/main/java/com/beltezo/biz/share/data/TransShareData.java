package com.beltezo.biz.share.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * What a transaction share shows: section title -> transaction ids, in order, and the kind of
 * grouping the titles are ("时间", a category, ...). Passed to the share preview as an intent extra.
 */
public class TransShareData implements Parcelable {
    private final LinkedHashMap<String, ArrayList<Long>> dataMap;
    private String groupType;

    public TransShareData() {
        this.dataMap = new LinkedHashMap<>();
    }

    public TransShareData(Map<String, ArrayList<Long>> dataMap) {
        this.dataMap = new LinkedHashMap<>(dataMap);
    }

    public LinkedHashMap<String, ArrayList<Long>> getDataMap() {
        return dataMap;
    }

    public String getGroupType() {
        return groupType;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(groupType);
        dest.writeInt(dataMap.size());
        for (Map.Entry<String, ArrayList<Long>> entry : dataMap.entrySet()) {
            dest.writeString(entry.getKey());
            ArrayList<Long> ids = entry.getValue();
            dest.writeInt(ids == null ? -1 : ids.size());
            if (ids != null) {
                for (Long id : ids) {
                    dest.writeLong(id);
                }
            }
        }
    }

    public static final Creator<TransShareData> CREATOR = new Creator<TransShareData>() {
        @Override
        public TransShareData createFromParcel(Parcel in) {
            TransShareData data = new TransShareData();
            data.groupType = in.readString();
            int size = in.readInt();
            for (int i = 0; i < size; i++) {
                String key = in.readString();
                int count = in.readInt();
                ArrayList<Long> ids = null;
                if (count >= 0) {
                    ids = new ArrayList<>(count);
                    for (int j = 0; j < count; j++) {
                        ids.add(in.readLong());
                    }
                }
                data.dataMap.put(key, ids);
            }
            return data;
        }

        @Override
        public TransShareData[] newArray(int size) {
            return new TransShareData[size];
        }
    };
}
