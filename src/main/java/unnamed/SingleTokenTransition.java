/*
 * An ANTLR transition for exactly one token type. label() returns a one-element set, and matches
 * ignores the vocabulary bounds and compares the symbol only with label. getSerializationType
 * returns 5.
 */
package unnamed;

import org.antlr.v4.runtime.atn.ATNState;
import org.antlr.v4.runtime.misc.IntervalSet;

import org.antlr.v4.runtime.atn.Transition;

public final class SingleTokenTransition extends Transition {

   public final int label;

   public SingleTokenTransition(ATNState target, int label) {
      super(target);
      this.label = label;
   }

   @Override
   public int getSerializationType() {
      return 5;
   }

   @Override
   public IntervalSet label() {
      return IntervalSet.of(this.label);
   }

   @Override
   public boolean matches(int symbol, int minVocabSymbol, int maxVocabSymbol) {
      return this.label == symbol;
   }

   @Override
   public String toString() {
      return String.valueOf(this.label);
   }
}
