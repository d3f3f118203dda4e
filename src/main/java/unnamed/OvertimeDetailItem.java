package unnamed;

/**
 * An overtime row of the overtime-book statistics (view type 5): one pay multiple with its hours, its amounts and the
 * first/last-row marks (StatisticViewModel builds it, StatisticAdapter shows it).
 */
public class OvertimeDetailItem extends QueryItem {
    public double startX;
    public double startY;
    public double endX;
    public double endY;
    public boolean flagA;
    public boolean flagB;

    @Override
    public int getType() {
        return 5;
    }

    public double getStartX() {
        return startX;
    }

    public void setStartX(double startX) {
        this.startX = startX;
    }

    public double getStartY() {
        return startY;
    }

    public void setStartY(double startY) {
        this.startY = startY;
    }

    public double getEndX() {
        return endX;
    }

    public void setEndX(double endX) {
        this.endX = endX;
    }

    public double getEndY() {
        return endY;
    }

    public void setEndY(double endY) {
        this.endY = endY;
    }

    public boolean isFlagA() {
        return flagA;
    }

    public void setFlagA(boolean flagA) {
        this.flagA = flagA;
    }

    public boolean isFlagB() {
        return flagB;
    }

    public void setFlagB(boolean flagB) {
        this.flagB = flagB;
    }
}
