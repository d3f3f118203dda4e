package com.zenlanix.widget.slideswitchbutton;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import unnamed.MathUtils;
import unnamed.SpringConfig;
import unnamed.Spring;
import unnamed.SpringListener;
import unnamed.SpringSystem;

/**
 * A switch drawn as a pill track with a round spot. One spring value drives it: 0 is off with the
 * spot on the left, 1 is on with the spot on the right.
 */
public class SlideSwitchButton extends View {

    public interface SwitchListener {
        void onSwitchedOn();
        void onSwitchedOff();
    }

    /**
     * Event handler to cope with the touch feedback from the user.
     */
    public class TouchHandler implements OnTouchListener {

        //touch start point X
        public float downX;
        //touch start point Y
        public float downY;
        //touch up X
        public float upX;
        // last touch point
        public float lastX;
        // whether the touch started on the spot
        public boolean dragging;

        /**
         * Returning false lets the view handle the event itself, so a tap reaches ClickHandler.
         * Returning true keeps a drag from also counting as a click.
         */
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Touch is disabled by default, so taps then fall through to the click listener.
            if (!touchEnabled) return false;

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();
                    downY = event.getY();
                    lastX = downX;

                    // Can not drag spot if touch was outside of spot's area
                    dragging = hitTest(lastX, downY);
                    // A down outside the spot is left to the click listener.
                    if (!dragging) {
                        return false;
                    }

                    // Clamped x over width gives spring units: width 150 and x 75 give 0.5.
                    updatePosition(clamp(lastX, 0, getWidth()) / (float)getWidth());
                    break;

                case MotionEvent.ACTION_MOVE:
                    // Can not drag spot if dragging was not previously started
                    if (!dragging) return false;

                    lastX = event.getX();
                    updatePosition(clamp(lastX, 0, getWidth()) / (float)getWidth());
                    break;

                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // Can not switch from current state if dragging was not previously started
                    if (!dragging) return false;

                    upX = event.getX();
                    // Past the midpoint means on. With width 150, a release at 76 is on and one at
                    // 75 is off. A cancel is settled like a release.
                    final boolean on = (upX > getWidth()/2) ? true : false;
                    // Only toggle notifies the listener; an unchanged side just springs back.
                    if (on != checked) {
                        toggle();
                    } else {
                        snapSpot();
                    }
                    break;
            }

            return true;
        }
    }

    /**
     * Click handler
     */
    public class ClickHandler implements OnClickListener {

        @Override
        public void onClick(View v) {
            toggle();
        }
    }

    private static final double SPRING_INIT = 0d;
    private static final double SPRING_MIN = 0d;
    private static final double SPRING_MAX = 1d;
    private static final double SPRING_INTERPOLATE_MIN = 0d;

    public SpringSystem springSystem;
    public Spring spring;
    public SpringListener springListener = new SpringListener() {
        @Override
        public void onSpringUpdate(Spring spring) {
            super.onSpringUpdate(spring);
            double value = spring.getCurrentValue();
            updatePosition(value);
        }

        @Override
        public void onSpringAtRest(Spring spring) {
            super.onSpringAtRest(spring);
        }

        @Override
        public void onSpringActivate(Spring spring) {
            super.onSpringActivate(spring);
        }

        @Override
        public void onSpringEndStateChange(Spring spring) {
            super.onSpringEndStateChange(spring);
        }
    };

    public OnTouchListener touchListener = new TouchHandler();
    public OnClickListener clickListener = new ClickHandler();

    /**
     * Listener notified when the switch state changes.
     */
    public SwitchListener switchListener;

    public int onColor = Color.parseColor("#0BBA62");
    public int offColor = Color.parseColor("#EEEEEE");
    public int spotColor = Color.parseColor("#FFFFFF");

    /**
     * Cached from the default colors. computeColorChannels must run again after onColor or
     * offColor change.
     */
    public int onRed = Color.red(onColor);
    public int onGreen = Color.green(onColor);
    public int onBlue = Color.blue(onColor);

    public int offRed = Color.red(offColor);
    public int offGreen = Color.green(offColor);
    public int offBlue = Color.blue(offColor);

    /**
     * updatePosition replaces this with the on/off blend on every position update.
     */
    public int borderColor = offColor;
    /**
     * A value of -1 from readAttributes means the attribute is absent; onLayout then uses 10% of
     * the height.
     */
    public int borderWidth = 2;

    public boolean checked = false;
    public boolean animated = true;
    public boolean touchEnabled = false;

    public float leftPos;
    public float rightPos;

    public float centerY;
    public float spotX;
    public float spotRadius;
    public float spotOffset;
    public float spotStretch;

    public boolean textEnabled = true;
    public boolean notifying = false;
    public boolean hasText = false;
    public Paint textPaint = new Paint();

    public int textAlpha;
    public int onTextColor = 0xFFFFFFFF;
    public int offTextColor = 0xFFFFFFFF;

    public String onText;
    public String offText;

    public float textSize = 15.0f;
    public float textAreaWidth;
    public float textBaseline;
    public float offTextX;
    public float onTextX;

    public boolean autoTextSize = false;
    public float tension = 50.0f;
    public float friction = 10.0f;

    public float radius;
    public RectF trackRect = new RectF();
    public Paint paint = new Paint();

    public SlideSwitchButton(Context context) {
        this(context, null);
    }

    /**
     * Paint order: track, off-color stretch, both texts, then the spot on top of the text.
     */
    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        // The whole view is the track. Using half the shorter side as the corner radius gives
        // round ends.
        trackRect.set(0, 0, getWidth(), getHeight());
        paint.setColor(borderColor);
        canvas.drawRoundRect(trackRect, radius, radius, paint);

        if (spotStretch > 0) {
            // Half-height of the off-color pill running from the spot to rightPos, capped so it is
            // never taller than the spot.
            final float stretchAmount = clamp(spotStretch * 0.5f, 0, spotRadius);
            trackRect.set(spotX - stretchAmount, centerY - stretchAmount,
                    rightPos + stretchAmount, centerY + stretchAmount);
            paint.setColor(offColor);
            canvas.drawRoundRect(trackRect, stretchAmount, stretchAmount, paint);
        }

        if (shouldDrawText()) {
            // setColor also sets alpha, so setAlpha must follow it. The two texts crossfade with
            // alphas that sum to 255.
            textPaint.setColor(onTextColor);
            textPaint.setAlpha(textAlpha);
            canvas.drawText(onText, onTextX, textBaseline, textPaint);

            textPaint.setColor(offTextColor);
            textPaint.setAlpha(0xFF - textAlpha);
            canvas.drawText(offText, offTextX, textBaseline, textPaint);
        }

        trackRect.set(spotX - spotRadius, centerY - spotRadius, spotX + spotRadius, centerY + spotRadius);
        paint.setColor(spotColor);
        canvas.drawRoundRect(trackRect, spotRadius, spotRadius, paint);
    }

    /**
     * Animate switch to final state.
     */
    public final void animateToState(boolean animate) {
        // Reads checked, so callers set it first. Without animation, updatePosition is called
        // directly with the final value 0 or 1.
        if (animate) {
            double spot = (float)spotOffset / (float)getWidth();
            spring.setEndValue(spot);

            double springValue = checked ? SPRING_MAX : SPRING_INIT;
            spring.setCurrentValue(springValue);
        } else {
            double springValue = checked ? SPRING_MAX : SPRING_MIN;
            spring.setCurrentValue(springValue);
            updatePosition(springValue);
        }
    }

    /**
     * Get current state of switch.
     *
     * @return Current state of switch.
     */
    public boolean getCurrentState() {
        return checked;
    }

    /**
     * @return the current friction set on this slider.
     */
    public float getFriction() {
        return friction;
    }

    /**
     * Get off text object.
     *
     * @return off text.
     */
    public String getOffText() {
        return offText;
    }


    /**
     * @return current text color on off status.
     */
    public int getOffTextColor() {
        return offTextColor;
    }

    /**
     * Get on text object.
     *
     * @return on text.
     */
    public String getOnText() {
        return onText;
    }

    /**
     * @return current text color on on status.
     */
    public int getOnTextColor() {
        return onTextColor;
    }

    /**
     * @return the current tension set on this slider.
     */
    public float getTension() {
        return tension;
    }

    /**
     * Updates current animation position.
     */
    public final void updatePosition(double value) {

        spotX = (float)MathUtils.interpolate(value, SPRING_INTERPOLATE_MIN, SPRING_MAX, leftPos, rightPos);
        // Keeps the whole circle inside the view.
        spotX = clamp(spotX, spotRadius, getWidth() - spotRadius);

        // Pixel position. snapSpot and animateToState divide it by width to get back to spring
        // units.
        spotOffset = (float)MathUtils.interpolate(value, SPRING_INTERPOLATE_MIN, SPRING_MAX, 0f, (float)getWidth());

        spotStretch = (float)MathUtils.interpolate(SPRING_MAX-value, SPRING_INTERPOLATE_MIN, SPRING_MAX, 0f, spotRadius * 2);
        spotStretch = clamp(spotStretch, 0, (float)getWidth());

        // Keeps textAlpha within 0..255 even if value leaves 0..1. The color blend uses the same
        // clamped value.
        float clampedValue = clamp((float)value, 0f, 1f);
        double offValue = 1f - clampedValue;

        int newRed = (int)MathUtils.interpolate(offValue, SPRING_INTERPOLATE_MIN, SPRING_MAX, onRed, offRed);
        int newGreen = (int)MathUtils.interpolate(offValue, SPRING_INTERPOLATE_MIN, SPRING_MAX, onGreen, offGreen);
        int newBlue = (int)MathUtils.interpolate(offValue, SPRING_INTERPOLATE_MIN, SPRING_MAX, onBlue, offBlue);

        // 0.5 gives 127, because the cast truncates 127.5.
        textAlpha = (int)(clampedValue * 255);
        // Color.rgb is opaque, so any alpha in onColor or offColor never reaches the track.
        borderColor = Color.rgb(newRed, newGreen, newBlue);
        postInvalidate();
    }

    /**
     * Notify listener about current switch state.
     */
    public final void notifySwitchListener() {
        // A listener that switches the button inside its callback changes the state but gets no
        // nested callback. checked is already updated when the listener runs.
        if (notifying) return;

        notifying = true;
        if (switchListener != null) {
            if (checked) {
                switchListener.onSwitchedOn();
            } else {
                switchListener.onSwitchedOff();
            }
        }
        notifying = false;
    }

    /**
     * Toggle switch. Toggling switch will call the on switch listener
     * and trigger the switch's on or off animation.
     */
    public void toggle() {
        if (checked) {
            switchOff(animated);
        } else {
            switchOn(animated);
        }
    }

    /**
     * Should the switch text be drawn in current state?
     *
     * @return True if text should be drawn, else false.
     */
    public final boolean shouldDrawText() {
        return hasText && textEnabled;
    }

    /**
     * Read and apply xml attribute.
     *
     * @param attrs Attribute set from constructor.
     */
    public final void readAttributes(AttributeSet attrs) {
        final TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.SlideSwitchButton);

        onColor = array.getColor(R.styleable.SlideSwitchButton_switch_on_color, onColor);
        offColor = array.getColor(R.styleable.SlideSwitchButton_switch_off_color, offColor);
        spotColor = array.getColor(R.styleable.SlideSwitchButton_switch_spot_color, spotColor);
        borderColor = array.getColor(R.styleable.SlideSwitchButton_switch_border_color, offColor);
        // Null when absent. updateTextLayout then shows no text unless both texts are set.
        onText = array.getString(R.styleable.SlideSwitchButton_switch_on_text);
        offText = array.getString(R.styleable.SlideSwitchButton_switch_off_text);
        onTextColor = array.getColor(R.styleable.SlideSwitchButton_switch_on_text_color, onTextColor);
        offTextColor = array.getColor(R.styleable.SlideSwitchButton_switch_off_text_color, offTextColor);
        textSize = array.getDimension(R.styleable.SlideSwitchButton_switch_text_size, textSize);
        textEnabled = array.getBoolean(R.styleable.SlideSwitchButton_switch_text_enable, true);
        autoTextSize = array.getBoolean(R.styleable.SlideSwitchButton_switch_text_auto_width, false);
        borderWidth = array.getDimensionPixelOffset(R.styleable.SlideSwitchButton_switch_border_width, -1);
        tension = array.getFloat(R.styleable.SlideSwitchButton_switch_tension, 50.0f);
        friction = array.getFloat(R.styleable.SlideSwitchButton_switch_friction, 10.0f);

        array.recycle();
    }

    /**
     * Placeholder for default switch values; nothing to initialize.
     */
    public final void initDefaults() {

    }

    /**
     * Initialize paints
     */
    public final void initPaints() {
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(textSize);
        // Centered alignment makes onTextX and offTextX the centers of the texts.
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Apply color changes and re-calculate separate
     * color channels in algorithmically friendly int format.
     */
    public final void computeColorChannels() {
        onRed = Color.red(onColor);
        onGreen = Color.green(onColor);
        onBlue = Color.blue(onColor);

        offRed = Color.red(offColor);
        offGreen = Color.green(offColor);
        offBlue = Color.blue(offColor);
    }

    /**
     * Listen for spring updates.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Spring updates redraw the view only while it is attached; onDetachedFromWindow removes
        // the listener.
        spring.addListener(springListener);
    }

    /**
     * Stop listening for spring updates.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        spring.removeListener(springListener);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        final int width = getWidth();
        final int height = getHeight();

        // Set once from the first layout height, e.g. 90 px gives 9, and kept on later resizes.
        if (borderWidth == -1) {
            borderWidth = (int)(height * 0.1f);
        }

        // For a 150 x 90 view: radius 45, leftPos 45, rightPos 105. With borderWidth 9, spotRadius
        // is 36 and textAreaWidth is 105 - 36 - 9 = 60.
        radius = 0.5f * (float)Math.min(width, height);
        centerY = radius;
        leftPos = radius;
        rightPos = width - radius;
        spotRadius = radius - borderWidth;
        spotX = checked ? rightPos : leftPos;
        spotOffset = checked ? width : 0f;
        textAreaWidth = rightPos - spotRadius - borderWidth;

        // Reads textAreaWidth and centerY, so it must run after they are set.
        updateTextLayout();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        final Resources resources = Resources.getSystem();
        // Wrap-content or unspecified sizes become exactly 50 x 30 dp by the system display
        // metrics, which is 150 x 90 px at density 3. EXACTLY sizes pass through unchanged.
        if (widthMode == MeasureSpec.UNSPECIFIED || widthMode == MeasureSpec.AT_MOST) {
            int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50f, resources.getDisplayMetrics());
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
        }

        if (heightMode == MeasureSpec.UNSPECIFIED || heightMode == MeasureSpec.AT_MOST) {
            int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30f, resources.getDisplayMetrics());
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Create spring object that takes care of current switch animation
     * between spot states (right and left alignment).
     */
    public final void initSpring() {
        springSystem = SpringSystem.create();
        spring = springSystem.createSpring();
        spring.setSpringConfig(SpringConfig.of(tension, friction));
    }

    /**
     * Update size of text on layout or size changes.
     */
    public final void updateTextLayout() {
        if (TextUtils.isEmpty(onText) || TextUtils.isEmpty(offText)) {
            hasText = false;
            return;
        } else {
            hasText = true;
        }

        String longText = "";
        // Longer by character count; a tie picks offText.
        if (onText.length() > offText.length()) {
            longText = onText;
        } else {
            longText = offText;
        }

        // Fits the longer text to textAreaWidth: text 80 px wide in a 60 px area scales the size
        // from 15 to 11.25.
        if (isAutoTextSize() && this.textAreaWidth > 0) {
            float textWidth = textPaint.measureText(longText);
            float scale = this.textAreaWidth / textWidth;
            this.textSize *= scale;
            textPaint.setTextSize(this.textSize);
        }

        Rect textBounds = new Rect();
        textPaint.getTextBounds(longText, 0, longText.length(), textBounds);
        // On text is centered in the space the spot leaves when on: 60 / 2 + 9 = 39. Off text
        // mirrors it at 150 - 39 = 111.
        onTextX = this.textAreaWidth / 2f + borderWidth;
        offTextX = getWidth() - onTextX;

        float fontHeight = textPaint.descent() - textPaint.ascent();
        // Equals centerY - (ascent + descent) / 2, which centers the font box on centerY.
        textBaseline = centerY + fontHeight / 2.0f - textPaint.descent();
    }

    /**
     * @return {@code true} if text size is scaled to fit the text area.
     */
    public boolean isAutoTextSize() {
        return autoTextSize;
    }

    /**
     * Quick test whether touch occurred on top of switch handle.
     *
     * @param touchX Coordinate of touch x origin
     * @param touchY Coordinate of touch y origin
     */
    public final boolean hitTest(float touchX, float touchY) {
        RectF spotRect = new RectF();
        // Uses the full radius and a square box, so touches on the border or just outside the
        // circle still hit.
        spotRect.set(spotX - radius, centerY - radius, spotX + radius, centerY + radius);
        return spotRect.contains(touchX, touchY);
    }

    /**
     * Enable or disable scaling the text size to fit the text area.
     *
     * @param enable Whether should use auto text size.
     */
    public void setAutoTextSizeEnable(boolean enable) {
        // Turning auto size off keeps the last scaled textSize.
        this.autoTextSize = enable;
        updateTextLayout();
        postInvalidate();
    }

    /**
     * Change the friction of this slider.  This is a spring setting.
     *
     * @param friction new friction to set
     */
    public void setFriction(float friction) {
        this.friction = friction;
        updateSpringConfig();
    }

    /**
     * Set off text content.
     *
     * @param text String to be off text.
     */
    public void setOffText(String text) {
        this.offText = text;
        updateTextLayout();
        postInvalidate();
    }


    /**
     * @param color Set current text color on off status.
     */
    public void setOffTextColor(int color) {
        // There is no invalidate here; the new color shows at the next redraw.
        this.offTextColor = color;
    }

    /**
     * Set switch listener.
     *
     * @param listener Switch listener.
     */
    public void setOnSwitchListener(SwitchListener listener) {
        this.switchListener = listener;
    }

    /**
     * Set on text content.
     *
     * @param text String to be on text.
     */
    public void setOnText(String text) {
        this.onText = text;
        updateTextLayout();
        postInvalidate();
    }

    /**
     * @param color Set current text color on on status.
     */
    public void setOnTextColor(int color) {
        this.onTextColor = color;
        postInvalidate();
    }

    /**
     * Change the tension of this slider.  This is a spring setting.
     *
     * @param tension new tension to set
     */
    public void setTension(float tension) {
        this.tension = tension;
        updateSpringConfig();
    }

    /**
     * Enable or disable showing text.
     *
     * @param textEnable Whether should enable text.
     */
    public void setTextEnable(boolean textEnable) {
        this.textEnabled = textEnable;
        postInvalidate();
    }

    /**
     * Enable or disable touch drag switch.
     *
     * @param touchEnable Whether should enable touch drag.
     */
    public void setTouchEnable(boolean touchEnable) {
        this.touchEnabled = touchEnable;
    }

    /**
     * Ensure that value falls between lower and upper.
     *
     * @param value Value to be checked.
     * @param lower Lower bounding limit.
     * @param upper Upper bounding limit.
     */
    public final float clamp(float value, float lower, float upper) {
        return Math.min(Math.max(value, lower), upper);
    }

    /**
     * Update spring configuration to match the current
     * friction and tension forces set on the slider.
     */
    public final void updateSpringConfig() {
        if (spring == null) {
            initSpring();
        } else {
            spring.setSpringConfig(SpringConfig.of(tension, friction));
        }
    }

    /**
     * Snap spot back to the side of the current state.
     */
    public final void snapSpot() {
        final float animationLimit = checked ? getWidth() : 0f;
        // Skips the spring when the spot already sits exactly on its side.
        if (animationLimit != spotOffset) {
            spring.setEndValue(spotOffset / (float)getWidth());
            spring.setCurrentValue(checked ? SPRING_MAX : SPRING_INIT);
        }
    }

    /**
     * Switch off switch. Requires animatable parameter in order
     * to disable animations.
     *
     * @param animate Whether should animate switching process.
     */
    public void switchOff(boolean animate) {
        // No change, callback or animation when the switch is already off.
        if (checked) {
            checked = false;
            notifySwitchListener();
            animateToState(animate);
        }
    }

    /**
     * Switch on switch. Requires animatable parameter in order
     * to disable animations.
     *
     * @param animate Whether should animate switching process.
     */
    public void switchOn(boolean animate) {
        // No change, callback or animation when the switch is already on.
        if (!checked) {
            checked = true;
            notifySwitchListener();
            animateToState(animate);
        }
    }

    public SlideSwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideSwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDefaults();
        // Attributes are read first, because the color channels, paints and spring then use the
        // colors, textSize, tension and friction set here.
        readAttributes(attrs);
        computeColorChannels();
        initPaints();
        initSpring();
        setOnTouchListener(touchListener);
        setOnClickListener(clickListener);
    }
}
