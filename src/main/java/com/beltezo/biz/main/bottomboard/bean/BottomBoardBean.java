package com.beltezo.biz.main.bottomboard.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One bottom-board entry: its kind (type, id, name, createTime) and the text of a configured board
 * (title, content with its mark colour, description, url, enable flag).
 */
public class BottomBoardBean {
    private String id;
    private String name;
    private String type;
    private String createTime;
    private String title;
    private String content;
    private String contentColor;
    private String description;
    private String url;
    private int enable;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContentColor(String contentColor) {
        this.contentColor = contentColor;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    /** The stored form of a configured item, under the keys BottomBoardConfig.parseItems reads. */
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("type", type);
        json.put("id", id);
        json.put("created_time", createTime);
        json.put("name", name);
        return json;
    }
}
