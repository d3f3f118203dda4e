/*
 * Holds one top-board template (type, name, id, ordered entry strings and a background) built from
 * JSON and turned back into JSON by toJson. Parceling reuses that path: writeToParcel writes the
 * toJson string and CREATOR rebuilds the object through the JSON constructor. Equality checks id,
 * case-insensitive type, background and entries, while compareTo orders by id alone. The
 * background getters and setters pass through to the TopBoardBackground and do nothing, or return
 * -1 or null, when it is absent.
 */
package com.beltezo.biz.main.maintopboard;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CollectionUtilsKt;
import unnamed.LogHelper;
import unnamed.TopBoardBackground;

/**
 * 账本顶部展板模版vo
 */
public class MainTopBoardTemplateVo implements Comparable<MainTopBoardTemplateVo>, Parcelable {

    /**
     * Falls back to "customize" when the JSON has no "type" key.
     */
    private String type;//模板类型
    private String name;
    /**
     * Becomes 0 when "id" is missing or not a number.
     */
    private int id;//模板id
    /**
     * Non-null after the JSON constructor with a non-null object, since parseEntries returns an
     * empty list for a missing array; stays null when built from a null object.
     */
    private List<String> entries;
    private TopBoardBackground backgroundVo;//背景

    /**
     * Reads the single string that writeToParcel writes; an empty string or invalid JSON is logged
     * and yields null instead of a template.
     */
    public static final Parcelable.Creator<MainTopBoardTemplateVo> CREATOR = new Creator<MainTopBoardTemplateVo>() {
        @Override
        public MainTopBoardTemplateVo createFromParcel(Parcel in) {
            String json = in.readString();
            if (!TextUtils.isEmpty(json)) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    return new MainTopBoardTemplateVo(jsonObject);
                } catch (JSONException e) {
                    LogHelper.error("", "MyMoney", "MainTopBoardTemplateVo", e);
                }
            }
            return null;
        }

        @Override
        public MainTopBoardTemplateVo[] newArray(int size) {
            return new MainTopBoardTemplateVo[size];
        }
    };

    /**
     * A null object leaves every field at its default, so entries and backgroundVo are null and id
     * is 0.
     */
    public MainTopBoardTemplateVo(JSONObject jsonObject) {
        if (jsonObject != null) {
            type = jsonObject.optString("type", "customize");
            name = jsonObject.optString("name");
            id = jsonObject.optInt("id");
            entries = parseEntries(jsonObject.optJSONArray("entries"));
            // A background is always created here, even without "bgimg"; optJSONObject then passes
            // null, as it also does when "bgimg" was written as an empty string.
            backgroundVo = new TopBoardBackground(jsonObject.optJSONObject("bgimg"));
        }
    }

    public MainTopBoardTemplateVo(MainTopBoardTemplateVo other) {
        if (other != null) {
            this.id = other.id;
            this.type = other.type;
            this.name = other.name;
            // Copies the list into a new one, so edits to this copy's entries do not change the
            // source's list.
            this.entries = new ArrayList<>(other.entries);
            this.backgroundVo = new TopBoardBackground(other.backgroundVo);
        }
    }

    /**
     * Null and empty entries are dropped, so a round trip can shorten the list: ["a", "", "b"]
     * comes back as ["a", "b"]. On a JSONException the partly filled object is still returned.
     */
    public JSONObject toJson() {
        JSONObject object = new JSONObject();
        try {
            object.put("type", type);
            object.put("name", name);
            object.put("id", id);
            JSONArray jsonArray = new JSONArray();
            if (CollectionUtilsKt.isNotEmptyCollection(entries)) {
                for (String entry : entries) {
                    if (!TextUtils.isEmpty(entry)) {
                        jsonArray.put(entry);
                    }
                }
            }
            object.put("entries", jsonArray);
            if (backgroundVo != null) {
                object.put("bgimg", backgroundVo.toJson());
            } else {
                // A missing background is written as an empty string, which the JSON constructor
                // reads back as no background object.
                object.put("bgimg", "");
            }
        } catch (JSONException e) {
            LogHelper.error("", "MyMoney", "MainTopBoardTemplateVo", e);
        }
        return object;
    }

    /**
     * 根据模板id比较大小
     */
    @Override
    public int compareTo(MainTopBoardTemplateVo another) {
        // A null argument and equal ids both give 0, so two templates with the same id compare as
        // equal even when equals says they differ.
        if (another != null) {
            if (id < another.id) {
                return -1;
            } else if (id > another.id) {
                return 1;
            }
        }
        return 0;
    }

    /**
     * 判断模板模板中的entries字段是否相等
     *
     * @return true:相等
     */
    public boolean entriesEqual(MainTopBoardTemplateVo templateVo) {
        // A null argument gives false; two null lists count as equal, but a null list and a
        // non-null list do not.
        if (templateVo != null) {
            List<String> another = templateVo.getEntries();
            if (entries != null && another != null) {
                if (entries.size() != another.size()) {
                    return false;
                }
                // Order matters: ["a", "b"] and ["b", "a"] have the same size but differ at index
                // 0.
                for (int i = 0, size = entries.size(); i < size; i++) {
                    String item = entries.get(i);
                    String itemAnother = another.get(i);
                    if (!item.equals(itemAnother)) {
                        return false;
                    }
                }
            } else {
                if (entries != null || another != null) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * 获取背景图id
     */
    public int getBackgroundId() {
        // -1 marks that no background is set.
        if (backgroundVo != null) {
            return backgroundVo.getBackgroundResId();
        }
        return -1;
    }

    public TopBoardBackground getBackgroundVo() {
        return backgroundVo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 获取背景图路径
     */
    public String getBackgroundPath() {
        if (backgroundVo != null) {
            return backgroundVo.getCustomImgName();
        }
        return null;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }

        // Requires the same runtime class, matching id, a non-null type equal ignoring case, and a
        // non-null background equal to the other's; the name is never compared.
        if (getClass() == obj.getClass()) {
            MainTopBoardTemplateVo template = (MainTopBoardTemplateVo) obj;
            if (id == template.id && type != null && type.equalsIgnoreCase(template.type)) {
                if (backgroundVo != null && backgroundVo.equals(template.backgroundVo)) {
                    return entriesEqual(template);
                }
            }
        }
        return false;
    }

    public List<String> getEntries() {
        return entries;
    }

    public int getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    /**
     * @return hashcode
     */
    @Override
    public int hashCode() {
        // The sum of the id, type (ignoring case) and entries hashes. Empty strings add nothing.
        int hashCode = id;

        if (!TextUtils.isEmpty(type)) {
            // Folding case keeps the hash in line with equalsIgnoreCase: "Custom" and "CUSTOM"
            // both hash as "custom".
            hashCode += type.toUpperCase(Locale.ROOT).toLowerCase(Locale.ROOT).hashCode();
        }

        if (entries != null) {
            // Uses the entries in list order, matching the position-by-position check in
            // entriesEqual.
            hashCode += Arrays.hashCode(entries.toArray());
        }

        return hashCode;
    }

    /**
     * 解析entries数组
     */
    public final List<String> parseEntries(JSONArray jsonArray) {
        List<String> result = new ArrayList<>();
        if (jsonArray != null) {
            // An element that getString rejects is logged and skipped, so later entries move down
            // one index.
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    String s = jsonArray.getString(i);
                    result.add(s);
                } catch (JSONException e) {
                    LogHelper.error("", "MyMoney", "MainTopBoardTemplateVo", e);
                }
            }
        }
        return result;
    }

    /**
     * 给模板设置背景id
     */
    public void setBackgroundId(int imageId) {
        if (backgroundVo != null) {
            backgroundVo.selectIdByResource(imageId);
        }
    }

    /**
     * 给模板设置背景类型 自定义或预制
     */
    public void setBackgroundType(String type) {
        if (backgroundVo != null) {
            // Any other value, null included, selects "predefined".
            if ("custom".equals(type)) {
                backgroundVo.setType("custom");
            } else {
                backgroundVo.setType("predefined");
            }
        }
    }

    public void setBackgroundVo(TopBoardBackground vo) {
        backgroundVo = vo;
    }

    /**
     * 给模板设置背景路径
     */
    public void setBackgroundPath(String fullPath) {
        if (backgroundVo != null) {
            backgroundVo.setCustomImgName(fullPath);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // toJson never returns null, so the check always passes and one string is always written.
        JSONObject object = toJson();
        if (object != null) {
            dest.writeString(object.toString());
        }
    }
}
