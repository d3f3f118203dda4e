package com.beltezo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A 3x3 grid of dots on which the user draws an unlock pattern by dragging through the dots. The
 * listener hears when a pattern starts, grows, is finished and is cleared.
 */
public class LockPatternView extends View {

    /** One dot of the grid. */
    public static final class Cell {
        private static final Cell[][] CELLS = new Cell[3][3];

        static {
            for (int r = 0; r < 3; r++) {
                for (int c = 0; c < 3; c++) {
                    CELLS[r][c] = new Cell(r, c);
                }
            }
        }

        public final int row;
        public final int column;

        private Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        public static Cell of(int row, int column) {
            return CELLS[row][column];
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }

        @Override
        public String toString() {
            return "(row=" + row + ",clmn=" + column + ")";
        }
    }

    public interface OnPatternListener {
        void onPatternStart();

        void onPatternCleared();

        void onPatternCellAdded(List<Cell> pattern);

        void onPatternDetected(List<Cell> pattern);
    }

    /** Display modes for setDisplayMode: the pattern is drawn as entered, animating, or wrong. */
    public static final int DISPLAY_MODE_CORRECT = 0;
    public static final int DISPLAY_MODE_ANIMATE = 1;
    public static final int DISPLAY_MODE_WRONG = 2;

    private static final int COLOR_NORMAL = Color.parseColor("#c8c8c8");
    private static final int COLOR_CORRECT = Color.parseColor("#2f8cf0");
    private static final int COLOR_WRONG = Color.parseColor("#e95643");

    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ArrayList<Cell> pattern = new ArrayList<>(9);
    private final boolean[][] selected = new boolean[3][3];

    private OnPatternListener onPatternListener;
    private int displayMode = DISPLAY_MODE_CORRECT;
    private boolean inputEnabled = true;
    private boolean inProgress;
    private float inProgressX = -1;
    private float inProgressY = -1;
    private boolean showLocus = true;
    private boolean tactileFeedbackEnabled = true;

    public LockPatternView(Context context) {
        this(context, null);
    }

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(3 * density);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        dotPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * The pattern as text: each cell in drawing order as the digit row * 3 + column.
     */
    public static String patternToString(List<Cell> pattern) {
        if (pattern == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(pattern.size());
        for (Cell cell : pattern) {
            sb.append((char) ('0' + cell.row * 3 + cell.column));
        }
        return sb.toString();
    }

    public void setOnPatternListener(OnPatternListener onPatternListener) {
        this.onPatternListener = onPatternListener;
    }

    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
        invalidate();
    }

    public void clearPattern() {
        pattern.clear();
        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 3; c++) {
                selected[r][c] = false;
            }
        }
        displayMode = DISPLAY_MODE_CORRECT;
        invalidate();
    }

    /** Whether the entered path (lines and lit dots) is drawn; a wrong pattern is always shown. */
    public void setIsShowLocus(Boolean show) {
        showLocus = Boolean.TRUE.equals(show);
        invalidate();
    }

    /** Whether each dot taken in gives a short vibration. */
    public void setTactileFeedbackEnabled(boolean enabled) {
        tactileFeedbackEnabled = enabled;
    }

    public void enableInput() {
        inputEnabled = true;
    }

    public void disableInput() {
        inputEnabled = false;
    }

    /**
     * Shows the message in the given colour at once, and clears the pattern after the delay.
     */
    public void showErrorTip(long delayMillis, final TextView tipView, String message, String color) {
        if (tipView != null) {
            tipView.setText(message);
            tipView.setTextColor(Color.parseColor(color));
        }
        postDelayed(new Runnable() {
            @Override
            public void run() {
                clearPattern();
            }
        }, delayMillis);
    }

    /**
     * After the delay, clears the pattern and puts the message, in the given colour, in the tip.
     */
    public void resetDelayed(long delayMillis, final TextView tipView, final String message, final String color) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                clearPattern();
                if (tipView != null) {
                    tipView.setText(message);
                    tipView.setTextColor(Color.parseColor(color));
                }
            }
        }, delayMillis);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        int side = Math.min(width, height);
        setMeasuredDimension(side, side);
    }

    private float cellSize() {
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / 3f;
    }

    private float centerX(int column) {
        return getPaddingLeft() + cellSize() * (column + 0.5f);
    }

    private float centerY(int row) {
        return getPaddingTop() + cellSize() * (row + 0.5f);
    }

    private Cell hitCell(float x, float y) {
        float size = cellSize();
        float radius = size * 0.35f;
        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 3; c++) {
                float dx = x - centerX(c);
                float dy = y - centerY(r);
                if (dx * dx + dy * dy <= radius * radius) {
                    return Cell.of(r, c);
                }
            }
        }
        return null;
    }

    private void addCell(Cell cell) {
        if (selected[cell.row][cell.column]) {
            return;
        }
        // A dot passed over between the last one and this one (e.g. the middle of a row) is taken
        // in too.
        if (!pattern.isEmpty()) {
            Cell last = pattern.get(pattern.size() - 1);
            int dRow = cell.row - last.row;
            int dCol = cell.column - last.column;
            if ((Math.abs(dRow) == 2 || dRow == 0) && (Math.abs(dCol) == 2 || dCol == 0)) {
                Cell middle = Cell.of(last.row + dRow / 2, last.column + dCol / 2);
                if (!selected[middle.row][middle.column]) {
                    selected[middle.row][middle.column] = true;
                    pattern.add(middle);
                }
            }
        }
        selected[cell.row][cell.column] = true;
        pattern.add(cell);
        if (tactileFeedbackEnabled) {
            performHapticFeedback(android.view.HapticFeedbackConstants.VIRTUAL_KEY);
        }
        if (onPatternListener != null) {
            onPatternListener.onPatternCellAdded(new ArrayList<>(pattern));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!inputEnabled || !isEnabled()) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                clearPattern();
                if (onPatternListener != null) {
                    onPatternListener.onPatternCleared();
                }
                Cell first = hitCell(x, y);
                if (first != null) {
                    inProgress = true;
                    if (onPatternListener != null) {
                        onPatternListener.onPatternStart();
                    }
                    addCell(first);
                }
                inProgressX = x;
                inProgressY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                Cell cell = hitCell(x, y);
                if (cell != null) {
                    if (!inProgress) {
                        inProgress = true;
                        if (onPatternListener != null) {
                            onPatternListener.onPatternStart();
                        }
                    }
                    addCell(cell);
                }
                inProgressX = x;
                inProgressY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                if (inProgress && !pattern.isEmpty()) {
                    inProgress = false;
                    invalidate();
                    if (onPatternListener != null) {
                        onPatternListener.onPatternDetected(new ArrayList<>(pattern));
                    }
                }
                inProgress = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                inProgress = false;
                clearPattern();
                if (onPatternListener != null) {
                    onPatternListener.onPatternCleared();
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int activeColor = displayMode == DISPLAY_MODE_WRONG ? COLOR_WRONG : COLOR_CORRECT;
        float size = cellSize();
        linePaint.setColor(activeColor);
        boolean drawPath = showLocus || displayMode == DISPLAY_MODE_WRONG;
        for (int i = 1; drawPath && i < pattern.size(); i++) {
            Cell a = pattern.get(i - 1);
            Cell b = pattern.get(i);
            canvas.drawLine(centerX(a.column), centerY(a.row), centerX(b.column), centerY(b.row), linePaint);
        }
        if (drawPath && inProgress && !pattern.isEmpty()) {
            Cell last = pattern.get(pattern.size() - 1);
            canvas.drawLine(centerX(last.column), centerY(last.row), inProgressX, inProgressY, linePaint);
        }
        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 3; c++) {
                boolean on = drawPath && selected[r][c];
                dotPaint.setColor(on ? activeColor : COLOR_NORMAL);
                canvas.drawCircle(centerX(c), centerY(r), size * (on ? 0.14f : 0.1f), dotPaint);
            }
        }
    }
}
