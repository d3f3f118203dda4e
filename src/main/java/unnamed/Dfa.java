package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * DFA of a single decision. A precedence DFA keeps one start state per precedence value in the
 * edges of its start state.
 */
public class Dfa {
  /**
   * The start state; for a precedence DFA its edges are indexed by precedence value.
   * <p>
   * <b>Note:</b> the edges are updated inside a {@code synchronized (precedenceStartState)} block.
   * </p>
   */
  public volatile DFAState precedenceStartState;

  /**
   * Each state is mapped to itself, so an equal state can be looked up and the stored instance
   * reused.
   */
  public final Map<DFAState, DFAState> states = new HashMap<DFAState, DFAState>();

  /**
   * {@code true} if this DFA is for a precedence decision; otherwise, {@code false}. This is the backing field for {@link #isPrecedenceDfa()}.
   */
  public final boolean precedenceDfa;

  public final BaseSelectableItem atnStartState; // 开始状态
  public final int decision; // 决策

  public Dfa(BaseSelectableItem atnStartState, int decision) {
    this.atnStartState = atnStartState;
    this.decision = decision;
    boolean precedenceDfa = false;
    // Precedence mode is fixed at construction. Otherwise precedenceStartState stays null, and the
    // precedence accessors throw.
    if (atnStartState instanceof ShapeLayer && ((ShapeLayer) atnStartState).visible) {
      DFAState precedenceState = new DFAState(new org.antlr.v4.runtime.atn.b());
      // Starts with no edges. setPrecedenceState grows the array on demand, so a lookup returns
      // null until that precedence has been set.
      precedenceState.edges = new DFAState[0];
      precedenceState.isAcceptState = false;
      precedenceState.requiresFullContext = false;
      precedenceStartState = precedenceState;
      precedenceDfa = true;
    }
    this.precedenceDfa = precedenceDfa;
  }

  /**
   * Gets the start state for a specific precedence value.
   * 获取一个特定精度值的状态。
   * @param precedence The current precedence.
   * @return The start state corresponding to the specified precedence, or {@code null} if no start state exists for the specified precedence.
   * @throws IllegalStateException if this is not a precedence DFA.
   * @see #isPrecedenceDfa()
   */
  public final DFAState getPrecedenceState(int precedence) {
    if (!isPrecedenceDfa()) {
      throw new IllegalStateException("Only precedence DFAs may contain a precedence start state.");
    }

    // precedenceStartState.edges is never null for a precedence DFA
    if (precedence < 0 || precedence >= precedenceStartState.edges.length) {
      // A precedence outside the array gives null, not an exception.
      return null;
    }

    return precedenceStartState.edges[precedence];
  }

  public List<DFAState> getStates() {
    // Returns a new list in ascending stateNumber order; changing it does not touch states.
    List<DFAState> result = new ArrayList<DFAState>(states.keySet());
    Collections.sort(result, new Comparator<DFAState>() {
      @Override
      public int compare(DFAState o1, DFAState o2) {
        return o1.stateNumber - o2.stateNumber;
      }
    });

    return result;
  }

  /**
   * Gets whether this DFA is a precedence DFA.
   */
  public final boolean isPrecedenceDfa() {
    return precedenceDfa;
  }

  /**
   * Set the start state for a specific precedence value.
   * @param precedence The current precedence.
   * @param startState The start state corresponding to the specified precedence.
   * @throws IllegalStateException if this is not a precedence DFA.
   * @see #isPrecedenceDfa()
   */
  public final void setPrecedenceState(int precedence, DFAState startState) {
    if (!isPrecedenceDfa()) {
      throw new IllegalStateException("Only precedence DFAs may contain a precedence start state.");
    }

    if (precedence < 0) {
      // A negative precedence is silently ignored here, while the getter returns null for it.
      return;
    }

    synchronized (precedenceStartState) {
      // synchronization on precedenceStartState ensures that the operation is atomic
      if (precedence >= precedenceStartState.edges.length) {
        // Grows to exactly precedence + 1. For example, length 3 with precedence 7 becomes length
        // 8, and slots 3 to 6 stay null.
        precedenceStartState.edges = Arrays.copyOf(precedenceStartState.edges, precedence + 1);
      }

      precedenceStartState.edges[precedence] = startState;
    }
  }

  public String describe(TokenVocabulary vocabulary) {
    // A DFA that is not a precedence DFA always describes as "", whatever states holds.
    if (precedenceStartState == null) {
      return "";
    }

    DFASerializer serializer = new DFASerializer(this, vocabulary);
    return serializer.toString();
  }

  @Override
  public String toString() {
    return describe(SymbolVocabulary.EMPTY);
  }
}
