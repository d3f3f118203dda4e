package unnamed;

import android.graphics.drawable.Drawable;

import com.beltezo.cloud.data.PanelConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * The home flow's top panel card (card type 7, "上面板"): for a local book its stat items and
 * background (HomePageDataFetcher.buildMainTopBoard), for a cloud book the panel config from the
 * book's settings (CloudHomeFlowRepository).
 */
public class PanelCard extends BaseCard implements CardItem {
    public TypedName config;
    public boolean selected;
    public List<StatItem> statItems = new ArrayList<>();
    public Drawable bgDrawable;
    public PanelConfig panelConfig;

    public PanelCard() {
    }

    public PanelCard(TypedName config) {
        this.config = config;
    }

    @Override
    public int getCardType() {
        return 7;
    }

    @Override
    public TypedName getConfig() {
        return config;
    }

    @Override
    public void setConfig(TypedName config) {
        this.config = config;
    }

    @Override
    public String getGroup() {
        return "焦点数据";
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public List<StatItem> getStatItems() {
        return statItems;
    }

    public void setStatItems(List<StatItem> statItems) {
        this.statItems = statItems;
    }

    public Drawable getBgDrawable() {
        return bgDrawable;
    }

    public void setBgDrawable(Drawable bgDrawable) {
        this.bgDrawable = bgDrawable;
    }

    /**
     * A local book's board is edited in the top board editor; a cloud panel comes from the cloud
     * book's settings.
     */
    public boolean isEditable() {
        return panelConfig == null;
    }
}
