/*
 * Sorts ProjectVo objects by name: each name goes through PinyinConverter.toPinyin, and the two
 * results are compared ignoring case.
 */
package com.beltezo.biz.basicdatamanagement.comparator;

import com.beltezo.book.db.model.ProjectVo;

import java.io.Serializable;
import java.util.Comparator;

import unnamed.PinyinConverter;

public class ProjectSortByNameComparator implements Comparator<ProjectVo>, Serializable {

    @Override
    public int compare(ProjectVo projectVo1, ProjectVo projectVo2) {
        String name1 = projectVo1.getName();
        String name2 = projectVo2.getName();
        PinyinConverter pinyinConverter = PinyinConverter.getInstance();
        String namePinyin1 = pinyinConverter.toPinyin(name1);
        String namePinyin2 = pinyinConverter.toPinyin(name2);
        // Equal converted names return 0, so projects whose names convert alike count as equal
        // when sorting.
        return namePinyin1.compareToIgnoreCase(namePinyin2);
    }
}
