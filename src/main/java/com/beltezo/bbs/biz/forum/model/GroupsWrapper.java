/*
 * Holds one titled team section: a title string, an info string and a list of GroupBean entries,
 * each set and read through plain accessors with no checks.
 */
package com.beltezo.bbs.biz.forum.model;

import java.io.Serializable;
import java.util.List;

public class GroupsWrapper implements Serializable {
    private String teamInfo;
    private List<GroupBean> teamList;
    private String teamTitle;

    public String getTeamInfo() {
        return this.teamInfo;
    }

    public List<GroupBean> getTeamList() {
        return this.teamList;
    }

    public String getTeamTitle() {
        return this.teamTitle;
    }

    public void setTeamInfo(String teamInfo) {
        this.teamInfo = teamInfo;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to that list show
     * through getTeamList; null is accepted.
     */
    public void setTeamList(List<GroupBean> teamList) {
        this.teamList = teamList;
    }

    public void setTeamTitle(String teamTitle) {
        this.teamTitle = teamTitle;
    }
}
