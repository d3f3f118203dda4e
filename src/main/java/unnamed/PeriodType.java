package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The time units a trend chart can step by: day (1), week (2), month (3), quarter (4) and year
 * (5). A chart stores the unit's id as its time id or time type; month is the default.
 */
public final class PeriodType {

    private static final int DEFAULT_ID = 3;

    private PeriodType() {
    }

    /** One entry of the time list; the id doubles as the type the charts switch on. */
    public static class PeriodOptions {
        private final int id;
        private final String title;
        private boolean selected;

        public PeriodOptions(int id, String title) {
            this.id = id;
            this.title = title;
        }

        public int getId() {
            return id;
        }

        public int getType() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getName() {
            return title;
        }

        public String getLabel() {
            return title;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }

    /** A new list on each call, so callers may drop entries or mark one selected. */
    public static List<PeriodOptions> getPeriodOptions() {
        List<PeriodOptions> options = new ArrayList<>(5);
        options.add(new PeriodOptions(1, "日"));
        options.add(new PeriodOptions(2, "周"));
        options.add(new PeriodOptions(3, "月"));
        options.add(new PeriodOptions(4, "季"));
        options.add(new PeriodOptions(5, "年"));
        return options;
    }

    /** The entry with this id, or null when there is none. */
    public static PeriodOptions findOption(int id) {
        for (PeriodOptions option : getPeriodOptions()) {
            if (option.getId() == id) {
                return option;
            }
        }
        return null;
    }

    public static PeriodOptions fromType(int type) {
        return findOption(type);
    }

    public static PeriodOptions defaultOption() {
        return findOption(DEFAULT_ID);
    }

    public static PeriodOptions getDefault() {
        return defaultOption();
    }

    // The chart builders need an entry: an unknown id gives the default one.
    public static PeriodOptions fromId(int id) {
        PeriodOptions option = findOption(id);
        return option != null ? option : defaultOption();
    }

    public static PeriodOptions fromTimeId(int id) {
        return fromId(id);
    }

    public static PeriodOptions fromCode(int code) {
        return fromId(code);
    }
}
