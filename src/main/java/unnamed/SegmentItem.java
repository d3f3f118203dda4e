/*
 * Mutable subclass of PrecisionAdItem that holds a start point and an end point as double
 * coordinates plus two boolean flags. Each field has a plain getter and setter with no validation,
 * so any double, including NaN, is stored as given.
 */
package unnamed;

public class SegmentItem extends PrecisionAdItem {

    public double startX;

    public double startY;

    public double endX;

    public double endY;

    public boolean flagA;

    public boolean flagB;

    public double getStartX() {
        return this.startX;
    }

    public double getStartY() {
        return this.startY;
    }

    public double getEndX() {
        return this.endX;
    }

    public double getEndY() {
        return this.endY;
    }

    public boolean isFlagB() {
        return this.flagB;
    }

    public boolean isFlagA() {
        return this.flagA;
    }

    public void setStartX(double startX) {
        this.startX = startX;
    }

    public void setStartY(double startY) {
        this.startY = startY;
    }

    public void setEndX(double endX) {
        this.endX = endX;
    }

    public void setEndY(double endY) {
        this.endY = endY;
    }

    public void setFlagA(boolean flagA) {
        this.flagA = flagA;
    }

    public void setFlagB(boolean flagB) {
        this.flagB = flagB;
    }

    /**
     * Returns the fixed value 5 regardless of the field contents, so every instance reports the
     * same type.
     */
    @Override
    public int getType() {
        return 5;
    }

}
