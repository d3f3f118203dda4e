/*
 * Sorts CorporationVo objects by name: each name goes through PinyinConverter.toPinyin, and the
 * two results are compared ignoring case.
 */
package com.beltezo.biz.basicdatamanagement.comparator;

import com.beltezo.book.db.model.CorporationVo;

import java.io.Serializable;
import java.util.Comparator;

import unnamed.PinyinConverter;

public class CorporationSortByNameComparator implements Comparator<CorporationVo>, Serializable {

    @Override
    public int compare(CorporationVo vendorVo1, CorporationVo vendorVo2) {
        String name1 = vendorVo1.getName();
        String name2 = vendorVo2.getName();
        PinyinConverter pinyinConverter = PinyinConverter.getInstance();
        String namePinyin1 = pinyinConverter.toPinyin(name1);
        String namePinyin2 = pinyinConverter.toPinyin(name2);
        // Equal converted names return 0, so corporations whose names convert alike count as equal
        // when sorting.
        return namePinyin1.compareToIgnoreCase(namePinyin2);
    }
}
