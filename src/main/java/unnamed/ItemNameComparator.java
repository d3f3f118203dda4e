package unnamed;

import java.util.Comparator;

/**
 * Orders basic-data rows (projects, members, merchants, categories) by name, after Pinyin
 * conversion and ignoring case, as AccountSortByNameComparator2 orders accounts.
 */
public class ItemNameComparator implements Comparator<Named> {
    @Override
    public int compare(Named item1, Named item2) {
        try {
            PinyinConverter converter = PinyinConverter.getInstance();
            return converter.convert(item1.getName()).compareToIgnoreCase(converter.convert(item2.getName()));
        } catch (Exception e) {
            LogHelper.logDebug("ItemNameComparator", e.getMessage());
            return 0;
        }
    }
}
