/*
 * ANTLR ATN transition that matches any symbol in its IntervalSet label. It serializes as the SET
 * type and prints as the set's text.
 */
package unnamed;

import org.antlr.v4.runtime.atn.ATNState;
import org.antlr.v4.runtime.misc.IntervalSet;

import org.antlr.v4.runtime.atn.Transition;

/** 使用一个{@link IntervalSet}集合标签的转换. */

public class SetTransition extends Transition {

	/**
	 * The matching labels.
	 */

	public final IntervalSet labelSet;

	public SetTransition(ATNState target, IntervalSet set) {
		super(target);

		// A null set becomes the set holding only symbol 0, so labelSet is never null.
		if (set == null) {
			set = IntervalSet.of(0);
		}

		this.labelSet = set;
	}

	//------------------------------------------------------------------------------------------------------- Method

	@Override
	public int getSerializationType() {
		return SET;
	}

	@Override
	public IntervalSet label() {
		return labelSet;
	}

	/**
	 * Ignores the vocabulary bounds and tests only set membership.
	 */
	@Override
	public boolean matches(int symbol, int minVocabSymbol, int maxVocabSymbol) {
		return labelSet.contains(symbol);
	}

	@Override
	public String toString() {
		return labelSet.toString();
	}

}
