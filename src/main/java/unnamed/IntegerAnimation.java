/*
 * Keyframe set of Integer values whose value callback is an IntegerKeyframeAnimation2 built over
 * the inherited values.
 */
package unnamed;

import java.util.List;

public class IntegerAnimation extends BaseKeyframeSet<Integer, Integer> {
  public IntegerAnimation(
      List<AnimationKeyframe<Integer>> keyframes) {
    super(keyframes);
  }

  @Override
  public AnimatableValue<Integer, Integer> getValueCallback() {
    return new IntegerKeyframeAnimation2(values);
  }
}
