package com.beltezo.model.invest;

/**
 * 记账时选择商家/项目的方式（滚轮中的一项）。
 */
public class CorpProjectSelectWayVo {

    private long id;
    private String name;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
