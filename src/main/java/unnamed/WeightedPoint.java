/*
 * Immutable 2D point that carries a running average value and the number of samples merged into
 * it. merge returns a new point whose coordinates and average are count-weighted means.
 */
package unnamed;

/**
 * 权重因子点
 */
public final class WeightedPoint extends Point2F {
    public final int count;
    public final float averageValue;

    public WeightedPoint(float posX, float posY, float averageValue) {
        this(posX, posY, averageValue, 1);
    }

    public WeightedPoint(float posX, float posY, float averageValue, int count) {
        super(posX, posY);
        this.averageValue = averageValue;
        this.count = count;
    }

    /**
     * 判断是否匹配当前对象
     *
     * @param precision   精度, 同时与加权值比较
     * @param averageType 比较点纵坐标
     * @param posY        比较点横坐标
     * @return 是否匹配
     */
    public boolean matches(float precision, float averageType, float posY) {
        // 先比较坐标点
        if (Math.abs(averageType - getPosY()) <= precision) {
            if (Math.abs(posY - getPosX()) <= precision) {
                // 其次比较加权系数
                float absDiff = Math.abs(precision - averageValue);
                // Besides position, precision must be within 1 of averageValue or within
                // averageValue itself. For example, precision 2 with an average of 0.5 gives a
                // difference of 1.5, so there is no match.
                return absDiff <= 1 || absDiff <= averageValue;
            }
        }

        return false;
    }

    public WeightedPoint merge(float posY, float posX, float averageType) {
        int newCount = count + 1;

        // The parameter order is y, x, average. With count 1 at x 1 and a new x of 3, the merged x
        // is (3 + 1*1) / 2 = 2.
        float combineX = (posX + count * getPosX()) / (float) newCount;
        float combineY = (posY + count * getPosY()) / (float) newCount;
        float combineAverage = (averageType + count * averageValue) / (float) newCount;

        return new WeightedPoint(combineX, combineY, combineAverage, newCount);
    }

    public float getAverageValue() {
        return averageValue;
    }

    public int getCount() {
        return count;
    }
}
