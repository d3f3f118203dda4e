package unnamed;

import java.util.Comparator;

/**
 * Orders account rows of the multi-edit list by the pinyin form of their names, ignoring case (as
 * AccountSortByNameComparator orders accounts).
 */
public class AccountSortComparator implements Comparator<ItemNode> {

    @Override
    public int compare(ItemNode item1, ItemNode item2) {
        PinyinConverter pinyinConverter = PinyinConverter.getInstance();
        String name1 = pinyinConverter.toPinyin(item1.getName());
        String name2 = pinyinConverter.toPinyin(item2.getName());
        return name1.compareToIgnoreCase(name2);
    }
}
