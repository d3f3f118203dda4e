package unnamed;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * A home-flow card the settings page can pick: its config entry, title, group and whether it is
 * selected.
 */
public interface CardItem {
    /**
     * The settings page lists the card groups in the order the home flow offers its cards
     * (HomePageFlowConfig.getConfigurableFlows); a group not listed here goes last, by name.
     */
    List<String> GROUP_NAMES = Arrays.asList("焦点数据", "时间流水", "功能", "投资钱包", "超级流水", "理财资讯",
            "最近流水", "条形图统计", "项目", "工资明细", "预算卡片", "生活动态", "最近发票", "社区卡片", "生长记录",
            "喂养记录", "疫苗记录", "习惯打卡", "待办清单卡片", "时间轴流水");

    Comparator<String> GROUP_ORDER = new Comparator<String>() {
        @Override
        public int compare(String a, String b) {
            int ia = GROUP_NAMES.indexOf(a);
            int ib = GROUP_NAMES.indexOf(b);
            if (ia < 0) {
                ia = GROUP_NAMES.size();
            }
            if (ib < 0) {
                ib = GROUP_NAMES.size();
            }
            return ia != ib ? Integer.compare(ia, ib) : a.compareTo(b);
        }
    };

    TypedName getConfig();

    void setConfig(TypedName config);

    /** The config entry's name, unless the card names itself. */
    default CharSequence getTitle() {
        return CardTitleProvider.getTitle(this);
    }

    String getGroup();

    boolean isSelected();

    void setSelected(boolean selected);

    /** A hidden card is left out of the settings page's groups (ToggleConfigItem, TimelineSettingItem can hide). */
    default boolean isHidden() {
        return false;
    }
}
