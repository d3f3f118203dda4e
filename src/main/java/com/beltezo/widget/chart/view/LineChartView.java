package com.beltezo.widget.chart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.beltezo.widget.chart.gesture.ZoomType;
import com.beltezo.widget.chart.model.SelectedValue;
import com.beltezo.widget.chart.model.Viewport;

import java.util.List;

import unnamed.AxisConfig;
import unnamed.CharArrayFloatPair;
import unnamed.ChartComputator;
import unnamed.ChartStyle;
import unnamed.LineChartData;
import unnamed.PointValue;
import unnamed.RangeChangeListener;
import unnamed.ViewportScroller;
import unnamed.ViewportZoomHandler;

/**
 * Line chart: lines of {@link LineChartData} drawn in data units through a {@link ChartComputator},
 * with a bottom and a left axis, scroll/zoom gestures and tap selection of one point. The
 * selected point shows its line's icon and its value label.
 */
public class LineChartView extends View implements Chart {
    public final ChartComputator computator = new ChartComputator();
    public LineChartData data;
    public boolean viewportCalculationEnabled = true;
    public boolean interactive = true;
    public boolean zoomEnabled = true;
    public boolean scrollEnabled = true;
    public boolean valueSelectionEnabled;
    /** Grow-line charts: only the first line (the child's) has points and can be selected. */
    public boolean growLineMode;
    /** In dp: the space between a value label's text and its background edge. */
    public int labelMargin = 4;
    public SelectedValue selectedValue;
    public RangeChangeListener onValueTouchListener;

    public final ViewportScroller scroller;
    public final ViewportZoomHandler zoomHandler;
    public final ViewportScroller.ScrollResult scrollResult = new ViewportScroller.ScrollResult();
    public final GestureDetector gestureDetector;
    public final ScaleGestureDetector scaleDetector;

    public final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint labelBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path path = new Path();
    public final char[] labelBuffer = new char[64];
    public final RectF labelRect = new RectF();
    public final PointF touchPoint = new PointF();

    public LineChartView(Context context) {
        this(context, null, 0);
    }

    public LineChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scroller = new ViewportScroller(context);
        zoomHandler = new ViewportZoomHandler(context, ZoomType.HORIZONTAL_AND_VERTICAL);
        gestureDetector = new GestureDetector(context, new GestureListener());
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setTextAlign(Paint.Align.CENTER);
        setLineChartData(null);
    }

    public LineChartData getLineChartData() {
        return data;
    }

    /** Null shows the default data. With viewport calculation on, the viewports fit the points. */
    public void setLineChartData(LineChartData data) {
        this.data = data == null ? LineChartData.createDefault() : data;
        selectedValue = null;
        if (viewportCalculationEnabled) {
            calculateViewport();
        }
        updateContentRect();
        invalidate();
    }

    public void calculateViewport() {
        Viewport v = new Viewport(Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE, Float.MAX_VALUE);
        for (ChartStyle line : data.getAnimations()) {
            for (PointValue p : line.getValues()) {
                v.left = Math.min(v.left, p.getX());
                v.right = Math.max(v.right, p.getX());
                v.bottom = Math.min(v.bottom, p.getY());
                v.top = Math.max(v.top, p.getY());
            }
        }
        if (v.left > v.right) {
            return;
        }
        computator.setMaxViewport(v);
        computator.setCurrentViewport(v);
    }

    public void setViewportCalculationEnabled(boolean enabled) {
        this.viewportCalculationEnabled = enabled;
    }

    public Viewport getMaximumViewport() {
        return computator.getMaximumViewport();
    }

    public void setMaximumViewport(Viewport viewport) {
        computator.setMaxViewport(viewport);
        invalidate();
    }

    public Viewport getCurrentViewport() {
        return computator.getCurrentViewport();
    }

    @Override
    public void setCurrentViewport(Viewport viewport) {
        if (viewport != null) {
            computator.setCurrentViewport(viewport);
        }
        invalidate();
    }

    public float getMaxZoom() {
        return computator.getMaxZoom();
    }

    public void setMaxZoom(float maxZoom) {
        computator.setMaxZoom(maxZoom);
        invalidate();
    }

    public boolean isInteractive() {
        return interactive;
    }

    public void setInteractive(boolean interactive) {
        this.interactive = interactive;
    }

    public boolean isZoomEnabled() {
        return zoomEnabled;
    }

    public void setZoomEnabled(boolean zoomEnabled) {
        this.zoomEnabled = zoomEnabled;
    }

    public void setZoomType(ZoomType zoomType) {
        zoomHandler.setZoomType(zoomType);
    }

    public boolean isScrollEnabled() {
        return scrollEnabled;
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    public boolean isValueSelectionEnabled() {
        return valueSelectionEnabled;
    }

    public void setValueSelectionEnabled(boolean enabled) {
        this.valueSelectionEnabled = enabled;
    }

    public int getLabelMargin() {
        return labelMargin;
    }

    public void setLabelMargin(int labelMargin) {
        this.labelMargin = labelMargin;
        invalidate();
    }

    public boolean getGrowLineMode() {
        return growLineMode;
    }

    public void setGrowLineMode(boolean growLineMode) {
        this.growLineMode = growLineMode;
        invalidate();
    }

    public void setOnValueTouchListener(RangeChangeListener listener) {
        this.onValueTouchListener = listener;
    }

    public SelectedValue getSelectedValue() {
        return selectedValue;
    }

    /** Selects a point without telling the listener; an index outside the data is ignored. */
    public void selectValue(SelectedValue value) {
        if (pointAt(value) != null) {
            selectedValue = value;
            invalidate();
        }
    }

    public PointValue pointAt(SelectedValue value) {
        List<ChartStyle> lines = data.getAnimations();
        if (value == null || value.firstIndex < 0 || value.firstIndex >= lines.size()) {
            return null;
        }
        List<PointValue> values = lines.get(value.firstIndex).getValues();
        return value.secondIndex >= 0 && value.secondIndex < values.size() ? values.get(value.secondIndex) : null;
    }

    @Override
    public void onDataAnimationUpdate(float scale) {
        data.update(scale);
        invalidate();
    }

    @Override
    public void onDataAnimationFinished() {
        data.finish();
        invalidate();
    }

    public float dp(float v) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    public float sp(float v) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, v, getResources().getDisplayMetrics());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateContentRect();
    }

    /** The width an axis' labels take: the widest label, or margin characters when not auto. */
    public float labelWidth(AxisConfig axis) {
        textPaint.setTextSize(sp(axis.getTextSize()));
        if (!axis.isAutoWidth()) {
            return textPaint.measureText("0") * axis.getMargin();
        }
        float width = 0;
        for (CharArrayFloatPair value : axis.getValues()) {
            if (value.getText() != null) {
                width = Math.max(width, textPaint.measureText(value.getText(), 0, value.getText().length));
            }
        }
        return width;
    }

    public float textHeight(AxisConfig axis) {
        textPaint.setTextSize(sp(axis.getTextSize()));
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        return fm.descent - fm.ascent;
    }

    public void updateContentRect() {
        computator.setContentRect(getWidth(), getHeight(), getPaddingLeft(), getPaddingTop(), getPaddingRight(),
                getPaddingBottom());
        if (data == null) {
            return;
        }
        // Room for the selected point's icon and label above the top and beside the edges.
        int edge = (int) dp(6);
        int left = edge;
        int bottom = edge;
        AxisConfig axisY = data.getAxisYLeft();
        if (axisY != null && !axisY.isLabelsInside()) {
            left = (int) (labelWidth(axisY) + axisY.getOffset() + axisY.getPadding());
        }
        AxisConfig axisX = data.getAxisXBottom();
        if (axisX != null && !axisX.isLabelsInside()) {
            bottom = (int) (textHeight(axisX) + axisX.getOffset() + axisX.getPadding());
        }
        computator.insetContentRect(left, (int) dp(24), edge, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Rect content = computator.getContentRect();
        if (content.width() <= 0 || content.height() <= 0) {
            return;
        }
        drawAxes(canvas, content);
        int save = canvas.save();
        canvas.clipRect(content.left - dp(8), 0, content.right + dp(8), content.bottom + dp(8));
        List<ChartStyle> lines = data.getAnimations();
        for (int i = 0; i < lines.size(); i++) {
            drawLine(canvas, lines.get(i), i);
        }
        drawSelection(canvas);
        canvas.restoreToCount(save);
    }

    public void drawAxes(Canvas canvas, Rect content) {
        Viewport viewport = computator.getCurrentViewport();
        AxisConfig axisY = data.getAxisYLeft();
        if (axisY != null) {
            textPaint.setTextSize(sp(axisY.getTextSize()));
            textPaint.setColor(axisY.getTextColor());
            textPaint.setTextAlign(axisY.isLabelsInside() ? Paint.Align.LEFT : Paint.Align.RIGHT);
            float x = axisY.isLabelsInside() ? content.left : content.left - axisY.getOffset();
            float centerOffset = -(textPaint.ascent() + textPaint.descent()) / 2;
            for (CharArrayFloatPair value : axisY.getValues()) {
                if (value.getText() == null || value.getSize() < viewport.bottom || value.getSize() > viewport.top) {
                    continue;
                }
                canvas.drawText(value.getText(), 0, value.getText().length, x,
                        computator.computeRawY(value.getSize()) + centerOffset, textPaint);
            }
            if (axisY.isStacked()) {
                linePaint.setColor(axisY.getAxisColor());
                linePaint.setStrokeWidth(1);
                linePaint.setPathEffect(axisY.pathEffect);
                canvas.drawLine(content.left, content.top, content.left, content.bottom, linePaint);
            }
        }
        AxisConfig axisX = data.getAxisXBottom();
        if (axisX != null) {
            textPaint.setTextSize(sp(axisX.getTextSize()));
            textPaint.setColor(axisX.getTextColor());
            textPaint.setTextAlign(Paint.Align.CENTER);
            float y = axisX.isLabelsInside() ? content.bottom - textPaint.descent()
                    : content.bottom + axisX.getOffset() - textPaint.ascent();
            float lastRight = -Float.MAX_VALUE;
            for (CharArrayFloatPair value : axisX.getValues()) {
                if (value.getText() == null) {
                    continue;
                }
                float x = computator.computeRawX(value.getSize());
                float half = textPaint.measureText(value.getText(), 0, value.getText().length) / 2;
                // Labels outside may run past the content's ends; otherwise they must fit inside.
                float min = axisX.isLabelsOutside() ? content.left - half : content.left + half;
                float max = axisX.isLabelsOutside() ? content.right + half : content.right - half;
                if (x < min - 0.5f || x > max + 0.5f) {
                    continue;
                }
                // Auto hide skips a label that would overlap the one before.
                if (axisX.isAutoHide() && x - half < lastRight) {
                    continue;
                }
                canvas.drawText(value.getText(), 0, value.getText().length, x, y, textPaint);
                lastRight = x + half;
            }
            if (axisX.isStacked()) {
                linePaint.setColor(axisX.getAxisColor());
                linePaint.setStrokeWidth(1);
                linePaint.setPathEffect(axisX.pathEffect);
                canvas.drawLine(content.left, content.bottom, content.right, content.bottom, linePaint);
            }
        }
    }

    public void drawLine(Canvas canvas, ChartStyle line, int lineIndex) {
        List<PointValue> values = line.getValues();
        if (values.isEmpty()) {
            return;
        }
        Rect content = computator.getContentRect();
        if (line.isDividers() && data.getAxisYLeft() != null) {
            // Dividers: light horizontal lines at the left axis' values.
            linePaint.setColor(data.getAxisYLeft().getAxisColor() & 0x40FFFFFF);
            linePaint.setStrokeWidth(1);
            linePaint.setPathEffect(null);
            Viewport viewport = computator.getCurrentViewport();
            for (CharArrayFloatPair value : data.getAxisYLeft().getValues()) {
                if (value.getSize() >= viewport.bottom && value.getSize() <= viewport.top) {
                    float y = computator.computeRawY(value.getSize());
                    canvas.drawLine(content.left, y, content.right, y, linePaint);
                }
            }
        }
        path.reset();
        float prevX = 0;
        float prevY = 0;
        for (int i = 0; i < values.size(); i++) {
            float x = computator.computeRawX(values.get(i).getX());
            float y = computator.computeRawY(values.get(i).getY());
            if (i == 0) {
                path.moveTo(x, y);
            } else if (line.isSmooth()) {
                float midX = (prevX + x) / 2;
                path.cubicTo(midX, prevY, midX, y, x, y);
            } else {
                path.lineTo(x, y);
            }
            prevX = x;
            prevY = y;
        }
        linePaint.setColor(line.getColor());
        linePaint.setStrokeWidth(line.getRadius());
        linePaint.setPathEffect(line.getPathEffect());
        canvas.drawPath(path, linePaint);
        if (line.isFilled()) {
            path.lineTo(prevX, content.bottom);
            path.lineTo(computator.computeRawX(values.get(0).getX()), content.bottom);
            path.close();
            pointPaint.setStyle(Paint.Style.FILL);
            pointPaint.setColor(line.getColor());
            pointPaint.setAlpha(line.getMaxValues());
            canvas.drawPath(path, pointPaint);
        }
        if (growLineMode && lineIndex > 0) {
            return;
        }
        float radius = dp(line.getSpacing());
        for (int i = 0; i < values.size(); i++) {
            PointValue p = values.get(i);
            float x = computator.computeRawX(p.getX());
            float y = computator.computeRawY(p.getY());
            pointPaint.setStyle(Paint.Style.FILL);
            pointPaint.setColor(line.isOutlined() ? Color.WHITE : line.getColor());
            drawPoint(canvas, line, x, y, radius);
            if (line.isOutlined()) {
                pointPaint.setStyle(Paint.Style.STROKE);
                pointPaint.setStrokeWidth(line.getRadius());
                pointPaint.setColor(line.getColor());
                drawPoint(canvas, line, x, y, radius);
            }
            if (line.isHasLabels() && data.isValueLabelsEnabled()) {
                drawLabel(canvas, line, p, x, y - radius);
            }
        }
    }

    public void drawPoint(Canvas canvas, ChartStyle line, float x, float y, float radius) {
        switch (line.getShape()) {
            case SQUARE:
                canvas.drawRect(x - radius, y - radius, x + radius, y + radius, pointPaint);
                break;
            case DIAMOND:
                canvas.save();
                canvas.rotate(45, x, y);
                canvas.drawRect(x - radius, y - radius, x + radius, y + radius, pointPaint);
                canvas.restore();
                break;
            default:
                canvas.drawCircle(x, y, radius, pointPaint);
        }
    }

    /** The value label above (x, bottomY), on a background when the data asks for one. */
    public void drawLabel(Canvas canvas, ChartStyle line, PointValue point, float x, float bottomY) {
        int count = line.getFormatter().matchChars(labelBuffer, point);
        if (count <= 0) {
            return;
        }
        int start = labelBuffer.length - count;
        textPaint.setTextSize(sp(data.getValueLabelTextSize()));
        textPaint.setTextAlign(Paint.Align.CENTER);
        float textWidth = textPaint.measureText(labelBuffer, start, count);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float pad = dp(labelMargin);
        float bottom = bottomY - dp(data.getValueLabelMargin());
        labelRect.set(x - textWidth / 2 - pad, bottom - (fm.descent - fm.ascent) - pad, x + textWidth / 2 + pad, bottom);
        if (data.isValueLabelBackgroundEnabled()) {
            labelBgPaint.setColor(data.isValueLabelBackgroundAuto() ? line.getLabelColor() : data.getValueLabelBackgroundColor());
            float corner = data.valueLabelRoundCorner ? dp(data.valueLabelCornerRadius) : 0;
            canvas.drawRoundRect(labelRect, corner, corner, labelBgPaint);
        }
        textPaint.setColor(data.getValueLabelsTextColor());
        canvas.drawText(labelBuffer, start, count, x, labelRect.bottom - pad / 2 - fm.descent, textPaint);
    }

    public void drawSelection(Canvas canvas) {
        PointValue point = pointAt(selectedValue);
        if (point == null) {
            return;
        }
        ChartStyle line = data.getAnimations().get(selectedValue.firstIndex);
        float x = computator.computeRawX(point.getX());
        float y = computator.computeRawY(point.getY());
        Rect content = computator.getContentRect();
        if (line.isLineVisible()) {
            // A vertical guide from the selected point down to the bottom axis.
            linePaint.setColor(line.getColor());
            linePaint.setStrokeWidth(1);
            linePaint.setPathEffect(null);
            canvas.drawLine(x, y, x, content.bottom, linePaint);
        }
        float radius = dp(line.getSpacing());
        Drawable icon = line.getIconResId() != 0 ? ContextCompat.getDrawable(getContext(), line.getIconResId()) : null;
        if (icon != null) {
            int w = icon.getIntrinsicWidth() > 0 ? icon.getIntrinsicWidth() : (int) (radius * 3);
            int h = icon.getIntrinsicHeight() > 0 ? icon.getIntrinsicHeight() : (int) (radius * 3);
            icon.setBounds((int) x - w / 2, (int) y - h / 2, (int) x + w / 2, (int) y + h / 2);
            icon.draw(canvas);
            radius = h / 2f;
        } else {
            pointPaint.setStyle(Paint.Style.FILL);
            pointPaint.setColor(line.getColor());
            canvas.drawCircle(x, y, radius * 1.5f, pointPaint);
        }
        if (data.isValueLabelsEnabled() && !line.isHasLabels()) {
            drawLabel(canvas, line, point, x, y - radius);
        }
    }

    /** The point nearest to (x, y) within a touch radius, or null. */
    public SelectedValue findValue(float x, float y) {
        float best = dp(24) * dp(24);
        SelectedValue found = null;
        List<ChartStyle> lines = data.getAnimations();
        for (int i = 0; i < lines.size(); i++) {
            if (growLineMode && i > 0) {
                break;
            }
            List<PointValue> values = lines.get(i).getValues();
            for (int j = 0; j < values.size(); j++) {
                float dx = computator.computeRawX(values.get(j).getX()) - x;
                float dy = computator.computeRawY(values.get(j).getY()) - y;
                if (dx * dx + dy * dy <= best) {
                    best = dx * dx + dy * dy;
                    found = new SelectedValue(i, j, SelectedValue.SelectedValueType.LINE);
                }
            }
        }
        return found;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!interactive) {
            return super.onTouchEvent(event);
        }
        boolean handled = scaleDetector.onTouchEvent(event);
        handled = gestureDetector.onTouchEvent(event) || handled;
        if (event.getAction() == MotionEvent.ACTION_DOWN && getParent() != null && (scrollEnabled || zoomEnabled)) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return handled || super.onTouchEvent(event);
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        boolean moved = scrollEnabled && scroller.computeScroll(computator);
        moved = (zoomEnabled && zoomHandler.zoomIn(computator)) || moved;
        if (moved) {
            postInvalidateOnAnimation();
        }
    }

    public class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            if (scrollEnabled) {
                scroller.stopScroll(computator);
            }
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            SelectedValue value = valueSelectionEnabled ? findValue(e.getX(), e.getY()) : null;
            if (value == null) {
                if (selectedValue != null && valueSelectionEnabled) {
                    selectedValue = null;
                    invalidate();
                    if (onValueTouchListener != null) {
                        onValueTouchListener.onValueDeselected();
                    }
                }
                return performClick();
            }
            selectedValue = value;
            invalidate();
            if (onValueTouchListener != null) {
                onValueTouchListener.onItemRangeChanged(value.firstIndex, value.secondIndex, pointAt(value));
            }
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (zoomEnabled && zoomHandler.startZoom(e, computator)) {
                postInvalidateOnAnimation();
                return true;
            }
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (scrollEnabled && scroller.scroll(computator, distanceX, distanceY, scrollResult)) {
                postInvalidateOnAnimation();
                return true;
            }
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(false);
            }
            return false;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (scrollEnabled && scroller.fling((int) -velocityX, (int) -velocityY, computator)) {
                postInvalidateOnAnimation();
                return true;
            }
            return false;
        }
    }

    public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            if (!zoomEnabled) {
                return false;
            }
            float scale = 2.0f - detector.getScaleFactor();
            if (Float.isInfinite(scale)) {
                scale = 1;
            }
            if (zoomHandler.zoomAt(computator, detector.getFocusX(), detector.getFocusY(), scale)) {
                postInvalidateOnAnimation();
            }
            return true;
        }
    }
}
