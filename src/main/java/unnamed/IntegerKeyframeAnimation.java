/*
 * Keyframe set for integer values, whose createAnimatableValue wraps the inherited values in a new
 * IntegerValue on each call.
 */
package unnamed;

import java.util.List;

public class IntegerKeyframeAnimation extends BaseKeyframeSet<Integer, Integer> {

  public IntegerKeyframeAnimation(List<Keyframe2<Integer>> frames) {
    super(frames);
  }

  @Override public AnimatableValue<Integer, Integer> createAnimatableValue() {
    return new IntegerValue(values);

  }
}
