package unnamed;

/**
 * Group 0 of the investment center's list: the header with the totals and the seven-day trend.
 */
public class HeaderGroupItem extends ProductBase {
    public final ChildSelectionInfo summaryInfo;
    public final EntryListBuilder entryListBuilder;

    public HeaderGroupItem(ChildSelectionInfo summaryInfo, EntryListBuilder entryListBuilder) {
        this.summaryInfo = summaryInfo;
        this.entryListBuilder = entryListBuilder;
    }

    public ChildSelectionInfo getSummaryInfo() {
        return summaryInfo;
    }

    public EntryListBuilder getEntryListBuilder() {
        return entryListBuilder;
    }
}
