/*
 * Holds the lines of a chart as ChartStyle objects and forwards animation updates and finishes to
 * each one. createDefault provides a single sample line.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Line chart data: the lines (one ChartStyle each) and, from BaseAnimation, axes and value labels.
 * (The first commit had it as AnimationGroup; its callers name LineChartData.)
 */
public class LineChartData extends BaseAnimation {

    public static LineChartData createDefault() {

        // The sample line has four points: (0,2), (1,4), (2,3), (3,4).
        LineChartData group = new LineChartData();
        List<PointValue> values = new ArrayList<>(4);
        values.add(new PointValue(0, 2));
        values.add(new PointValue(1, 4));
        values.add(new PointValue(2, 3));
        values.add(new PointValue(3, 4));
        ChartStyle style = new ChartStyle(values);

        List<ChartStyle> animations = new ArrayList<>(1);
        animations.add(style);

        group.setAnimations(animations);

        return group;
    }

    public float progress = 0;
    public List<ChartStyle> animations = new ArrayList<>();

    public LineChartData() {
    }

    public LineChartData(List<ChartStyle> animations) {
        setAnimations(animations);
    }

    @Override
    public void finish() {
        // Resets every line's values when the animation finishes.
        for (ChartStyle animation : animations) {
            animation.resetValues();
        }
    }

    @Override
    public void update(float v) {
        // Passes the same progress value to every line.
        for (ChartStyle animation : animations) {
            animation.update(v);
        }
    }

    public float getProgress() {
        return progress;
    }

    public List<ChartStyle> getAnimations() {
        return animations;
    }

    /**
     * A null argument becomes a new empty list, so the loops in update and finish never see null.
     * A non-null list is stored as given, not copied.
     */
    public LineChartData setAnimations(List<ChartStyle> animations) {
        if (animations == null) {
            this.animations = new ArrayList<>();
        } else {
            this.animations = animations;
        }

        return this;
    }
}
