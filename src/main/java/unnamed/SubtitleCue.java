/*
 * Timed subtitle cue that adds start and end times to the text and layout parameters kept by
 * TextParams, plus a mutable builder that assembles cues field by field. Float.MIN_VALUE and
 * Integer.MIN_VALUE mark a layout field as unset, and the short constructors and the builder's
 * reset fill every layout field with these markers. When a position is set without an anchor,
 * build derives the anchor from the alignment.
 */
package unnamed;

import android.text.Layout;
import android.text.SpannableStringBuilder;

public final class SubtitleCue extends TextParams {
    public final long endTime;
    public final long startTime;

    /**
     * Creates a cue with zero start and end times and every layout field unset.
     */
    public SubtitleCue(CharSequence charSequence) {
        this(0L, 0L, charSequence);
    }

    /**
     * Checks the scale and lineSpacing fields inherited from TextParams against the
     * Float.MIN_VALUE marker, and returns true only when both are unset.
     */
    public boolean isLineAndSizeUnset() {
        return this.scale == Float.MIN_VALUE && this.lineSpacing == Float.MIN_VALUE;
    }

    /**
     * Leaves the alignment null and every other layout field at its unset marker.
     */
    public SubtitleCue(long startTime, long endTime, CharSequence text) {
        this(startTime, endTime, text, null, Float.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, Float.MIN_VALUE, Integer.MIN_VALUE, Float.MIN_VALUE);
    }

    public SubtitleCue(long startTime, long endTime, CharSequence text, Layout.Alignment alignment, float line, int lineType, int lineAnchor, float position, int positionAnchor, float size) {
        super(text, alignment, line, lineType, lineAnchor, position, positionAnchor, size);
        this.startTime = startTime;
        this.endTime = endTime;
    }

    /**
     * The builder is reusable and chains by returning itself from each setter. build does not
     * clear its state, so reset must be called before assembling an unrelated cue.
     */
    public static class SubtitleCueBuilder {
        public long startTime;
        public long endTime;
        public SpannableStringBuilder text;
        public Layout.Alignment alignment;
        public float line;
        public int lineType;
        public int lineAnchor;
        public float position;
        public int positionAnchor;
        public float size;

        /**
         * Starts from the same unset markers that the short constructors use.
         */
        public SubtitleCueBuilder() {
            this.reset();
        }

        public SubtitleCue build() {
            float f = this.position;
            // An anchor that was set explicitly is kept, and only an unset one is derived. For
            // example, position 0.5 with ALIGN_CENTER and no anchor yields anchor 1.
            if (f != Float.MIN_VALUE && this.positionAnchor == Integer.MIN_VALUE) {
                this.resolvePositionAnchor();
            }
            return new SubtitleCue(this.startTime, this.endTime, this.text, this.alignment, this.line, this.lineType, this.lineAnchor, this.position, this.positionAnchor, this.size);
        }

        public final SubtitleCueBuilder resolvePositionAnchor() {
            // Without an alignment, the anchor stays at its unset marker.
            if (this.alignment == null) {
                this.positionAnchor = Integer.MIN_VALUE;
            } else {
                Layout.Alignment align = this.alignment;
                int i;
                if (align == Layout.Alignment.ALIGN_NORMAL) {
                    i = 0;
                } else if (align == Layout.Alignment.ALIGN_OPPOSITE) {
                    i = 2;
                } else if (align == Layout.Alignment.ALIGN_CENTER) {
                    i = 1;
                } else {
                    new StringBuilder().append("Unrecognized alignment: ").append(this.alignment);
                    // Any other alignment falls back to anchor 0, the same as ALIGN_NORMAL.
                    i = 0;
                }
                this.positionAnchor = i;
            }
            return this;
        }

        /**
         * Restores the state of a fresh builder, which is zero times, null text and alignment, and
         * unset markers for everything else.
         */
        public void reset() {
            this.startTime = 0L;
            this.endTime = 0L;
            this.text = null;
            this.alignment = null;
            this.line = Float.MIN_VALUE;
            this.lineType = Integer.MIN_VALUE;
            this.lineAnchor = Integer.MIN_VALUE;
            this.position = Float.MIN_VALUE;
            this.positionAnchor = Integer.MIN_VALUE;
            this.size = Float.MIN_VALUE;
        }

        public SubtitleCueBuilder setAlignment(Layout.Alignment alignment) {
            this.alignment = alignment;
            return this;
        }

        public SubtitleCueBuilder setEndTime(long endTime) {
            this.endTime = endTime;
            return this;
        }

        public SubtitleCueBuilder setLine(float line) {
            this.line = line;
            return this;
        }

        public SubtitleCueBuilder setLineAnchor(int lineAnchor) {
            this.lineAnchor = lineAnchor;
            return this;
        }

        public SubtitleCueBuilder setLineType(int lineType) {
            this.lineType = lineType;
            return this;
        }

        public SubtitleCueBuilder setPosition(float position) {
            this.position = position;
            return this;
        }

        public SubtitleCueBuilder setPositionAnchor(int positionAnchor) {
            this.positionAnchor = positionAnchor;
            return this;
        }

        public SubtitleCueBuilder setSize(float size) {
            this.size = size;
            return this;
        }

        public SubtitleCueBuilder setStartTime(long startTime) {
            this.startTime = startTime;
            return this;
        }

        public SubtitleCueBuilder setText(SpannableStringBuilder text) {
            this.text = text;
            return this;
        }
    }

}
