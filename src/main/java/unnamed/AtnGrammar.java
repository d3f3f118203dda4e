/*
 * Holds a grammar's state graph, alternatives and rule tables, and works out which symbols can
 * follow a state. States and alternatives are numbered by their list position when added.
 * getReachableSet starts from a state's lookahead, which is computed once per state and cached.
 * While the -2 marker remains, it walks the IndexPath caller chain and merges the lookahead from
 * each return point.
 */
package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.antlr.v4.runtime.atn.ATNType;

public class AtnGrammar {
    public final List<GrammarState> states;
    public final List<BaseSelectableItem> alternatives;
    public final Map<String, RuleEntry> namedRules;
    public final List<RuleEntry> ruleList;
    public final ATNType grammarType;
    public final int maxTokenType;
    public int[] ruleStartIndexes;
    public RuleLink[] ruleTransitions;
    public ImageLayer[] tokenSets;
    public Instruction[] lexerActions;

    public void addState(final GrammarState state) {
        if (state != null) {
            state.owner = this;
            // The number is the list size before the add, so it matches the state's index. A null
            // is still appended and takes up an index.
            state.stateNumber = states.size();
        }

        states.add(state);
    }

    public int addAlternative(BaseSelectableItem alternative) {
        alternatives.add(alternative);
        // The index is the size after adding minus one, so the third alternative gets index 2.
        return alternative.index = alternatives.size() - 1;
    }

    public AtnGrammar(ATNType grammarType, int maxTokenType) {
        states = new ArrayList<>();
        alternatives = new ArrayList<>();
        namedRules = new LinkedHashMap<>();
        ruleList = new ArrayList<>();
        this.grammarType = grammarType;
        this.maxTokenType = maxTokenType;
    }

    public BaseSelectableItem getAlternative(int alt) {
        return alternatives.isEmpty() ? null : alternatives.get(alt);
    }

    public SymbolSet getReachableSet(int stateNumber, IndexPath ctx) {
        if (stateNumber < 0 || stateNumber >= states.size()) {
            throw new IllegalArgumentException("Invalid state number.");
        }

        SymbolSet following = getStateLookahead(states.get(stateNumber));
        if (!following.contains(-2)) {
            return following;
        }

        SymbolSet reach = new SymbolSet();
        reach.addAll(following);
        reach.remove(-2);

        IndexPath parent = ctx;
        // Each step uses the invoking state's first edge, which must be a GraphEntry. The walk
        // stops at a null or negative-index context, or once -2 drops out of the set.
        while (parent != null && parent.index >= 0 && following.contains(-2)) {
            GrammarState invokingState = states.get(parent.index);
            GraphEntry retransition = (GraphEntry) invokingState.getEdge(0);
            following = getStateLookahead(retransition.nextState);
            reach.addAll(following);
            reach.remove(-2);
            parent = parent.parent;
        }

        // With a null ctx and -2 in the state's lookahead, the result is that set with -2 removed
        // and -1 added.
        if (following.contains(-2)) {
            reach.add(-1);
        }

        return reach;
    }

    public int getAlternativeCount() {
        return alternatives.size();
    }

    public SymbolSet getStateLookahead(GrammarState s) {
        SymbolSet following = s.lookahead;
        if (following != null) {
            return following;
        }

        following = computeLookahead(s, null);
        following.setReadonly(true);
        s.lookahead = following;
        return following;
    }

    public SymbolSet computeLookahead(GrammarState s, IndexPath ctx) {
        LookaheadComputer lookAheadCalculator = new LookaheadComputer(this);
        return lookAheadCalculator.compute(s, ctx);
    }
}
