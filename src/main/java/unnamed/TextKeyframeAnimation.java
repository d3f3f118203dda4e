/*
 * Supplies text document values as steps rather than blends. Each keyframe yields its start value
 * until progress is exactly 1, and then its end value. A value callback, when set, overrides this.
 * setTextCallback lets a caller supply only the string, while the other document fields come from
 * the keyframe.
 */
package unnamed;

import com.airbnb.lottie.model.DocumentData;

import java.util.List;

public class TextKeyframeAnimation extends KeyframeAnimation<DocumentData> {
    public TextKeyframeAnimation(List<AnimationKeyframe<DocumentData>> keyframes) {
        super(keyframes);
    }

    @Override
    public DocumentData getValue(AnimationKeyframe<DocumentData> keyframe, float keyframeProgress) {
        DocumentData end;
        // With a callback set, a missing end frame becomes Float.MAX_VALUE and a missing end value
        // reuses the start value, so the callback gets non-null end bounds.
        if (this.valueCallback != null) {
            float startFrame = keyframe.startFrame;
            Float endFrame = keyframe.endFrame;
            DocumentData documentData = keyframe.startValue;
            Float valueOf = Float.valueOf(startFrame);
            if (endFrame == null) {
                endFrame = Float.valueOf(Float.MAX_VALUE);
            }
            float endFrameFloat = endFrame.floatValue();
            if (keyframe.endValue != null) {
                end = keyframe.endValue;
            } else {
                end = (DocumentData) documentData;
            }
            return (DocumentData) this.valueCallback.getValueAt(valueOf.floatValue(), endFrameFloat, (DocumentData) documentData, end, keyframeProgress, getLinearProgress(), getProgress());
        } else if (keyframeProgress != 1.0f || keyframe.endValue == null) {
            return keyframe.startValue;
        } else {
            return keyframe.endValue;
        }
    }

    public void setTextCallback(final ValueCallback<String> textValueCallback) {
        // One FrameInfo and one DocumentData are reused on every call. Each returned object is
        // therefore overwritten by the next frame and must not be kept.
        final FrameInfo<String> frameInfo = new FrameInfo<>();
        final DocumentData documentData = new DocumentData();
        super.setValueCallback(new ValueCallback<DocumentData>() {
            @Override
            public DocumentData getValue(FrameInfo<DocumentData> frameInfo2) {
                frameInfo.set(frameInfo2.getStartFrame(), frameInfo2.getEndFrame(), frameInfo2.getStartValue().a, frameInfo2.getEndValue().a, frameInfo2.getLinearKeyframeProgress(), frameInfo2.getInterpolatedKeyframeProgress(), frameInfo2.getOverallProgress());
                String s = textValueCallback.getValue(frameInfo);
                // Takes the end keyframe's data only at an interpolated progress of 1.0, matching
                // the stepped behaviour of getValue.
                DocumentData documentData2 = frameInfo2.getInterpolatedKeyframeProgress() == 1.0f ? frameInfo2.getEndValue() : frameInfo2.getStartValue();
                DocumentData documentData3 = documentData;
                // Passes the callback's string, together with fields b through m of the chosen
                // data, to the shared instance's a method.
                documentData3.a(s, documentData2.b, documentData2.c, documentData2.d, documentData2.e, documentData2.f, documentData2.g, documentData2.h, documentData2.i, documentData2.j, documentData2.k, documentData2.l, documentData2.m);
                return documentData3;
            }
        });
    }
}
