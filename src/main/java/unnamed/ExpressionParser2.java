/*
 * Parses a token stream into a tree for an expression language of numbers, booleans, variables,
 * strings, function calls, prefix `!` and `-`, parentheses, and six levels of binary operators.
 * `expression(int)` parses one prefix or primary form, then loops: adaptive prediction picks a
 * binary alternative and a precedence predicate gates it, and each accepted operator wraps the
 * tree built so far as its left operand. `atom()` parses the leaf forms, and `expressionList()`
 * parses comma-separated arguments for function calls. The deserialized ATN, the DFA array and the
 * context cache are static, so every parser instance shares them through the constructor. Each
 * alternative produces its own context subclass, which dispatches to the matching
 * `ExpressionVisitor` method.
 */
package unnamed;

import java.util.List;

import org.antlr.v4.runtime.FailedPredicateException;
import org.antlr.v4.runtime.NoViableAltException;
import org.antlr.v4.runtime.RecognitionException;
import org.antlr.v4.runtime.atn.ParserATNSimulator;

/**
 * Token types, rule indices and name tables are static and fixed. Parsing state such as the
 * current context, input and error handler comes from `Parser2`.
 */
public class ExpressionParser2 extends Parser2 {
    static { VersionCheck.check("4.11.1","4.11.1"); }

    /**
     * Prediction context cache passed to every instance's simulator, so contexts interned by one
     * parser can be reused by later ones.
     */
    public static final InternPool sharedContextCache =
        new InternPool();

    /**
     * Token type numbers are positions in `literalNames` and `symbolicNames`, so `LPAREN=2` pairs
     * with `"'('"` at index 2. The bit-set tests below also shift `1L` by these values, which
     * works because all of them are below 64.
     */
    public static final int FUNCTION_START=1, LPAREN=2, RPAREN=3, LBRACE=4, 
        RBRACE=5, LBRACK=6, RBRACK=7, SEMI=8, COMMA=9, DOT=10, OR=11, 
        AND=12, EQUALS=13, NEQUALS=14, GT=15, LT=16, GTEQ=17, LTEQ=18, 
        PLUS=19, MINUS=20, MUL=21, DIV=22, MOD=23, POW=24, NOT=25, 
        Variable=26, Bool=27, INT=28, DOUBLE=29, Identifier=30, String=31, 
        SPACE=32;
    /**
     * Rule indices are the positions in `ruleNames` and the `ruleIndex` values that `sempred`
     * switches on. `RULE_expression` is 0, so its predicates are routed through `case 0`.
     */
    public static final int RULE_expression=0, RULE_atom=1, RULE_expressionList=2;
    /**
     * Returns a new array on each call; `ruleNames` keeps the one built at class load.
     */
    public static String[] createRuleNames() {
        return new String[] {
            "expression", "atom", "expressionList"
        };
    }
    public static final String[] ruleNames = createRuleNames();

    /**
     * Index 0 and index 1 (`FUNCTION_START`) hold null because those token types have no single
     * fixed spelling in this table. The array stops after `NOT`, at index 25.
     */
    public static String[] createLiteralNames() {
        return new String[] {
            null, null, "'('", "')'", "'{'", "'}'", "'['", "']'", "';'", "','", 
            "'.'", "'||'", "'&&'", "'=='", "'!='", "'>'", "'<'", "'>='", "'<='", 
            "'+'", "'-'", "'*'", "'/'", "'%'", "'^'", "'!'"
        };
    }
    public static final String[] literalNames = createLiteralNames();

    /**
     * Indexed by token type like `literalNames`, with index 0 null because no token type 0 is
     * declared above.
     */
    public static String[] createSymbolicNames() {
        return new String[] {
            null, "FUNCTION_START", "LPAREN", "RPAREN", "LBRACE", "RBRACE", 
            "LBRACK", "RBRACK", "SEMI", "COMMA", "DOT", "", "AND", "", 
            "", "", "", "", "LTEQ", "PLUS", "MINUS", "MUL", "DIV", 
            "MOD", "POW", "NOT", "Variable", "Bool", "INT", "DOUBLE", "Identifier", 
            "String", "SPACE"
        };
    }
    public static final String[] symbolicNames = createSymbolicNames();
    /**
     * Built once from the two arrays above, and returned by `getVocabulary()` for every instance.
     */
    public static final Vocabulary vocabulary = new SymbolVocabulary(literalNames, symbolicNames);

    /**
     * @deprecated Use {@link #getVocabulary()} instead.
     */
    @Deprecated
    public static final String[] tokenNames;
    static {
        // Each entry prefers the literal spelling, then the symbolic name, then `"<INVALID>"`. For
        // example, index 2 becomes `"'('"`, index 1 has a null literal and becomes
        // `"FUNCTION_START"`, and index 0 is null in both arrays and becomes `"<INVALID>"`.
        tokenNames = new String[symbolicNames.length];
        for (int i = 0; i < tokenNames.length; i++) {
            tokenNames[i] = vocabulary.getLiteralName(i);
            if (tokenNames[i] == null) {
                tokenNames[i] = vocabulary.getSymbolicName(i);
            }

            if (tokenNames[i] == null) {
                tokenNames[i] = "<INVALID>";
            }
        }
    }

    @Deprecated
    @Override
    public String[] getTokenNames() {
        return tokenNames;
    }

    @Override

    public Vocabulary getVocabulary() {
        return vocabulary;
    }

    @Override
    public String[] getRuleNames() { return ruleNames; }

    @Override
    public AtnGrammar getATN() { return _ATN; }

    /**
     * The simulator gets the static `_decisionToDFA` and `sharedContextCache`. DFA states learned
     * while predicting for one parser are therefore seen by every other instance.
     */
    public ExpressionParser2(TokenStream input) {
        super(input);
        interpreter = new ParserATNSimulator(this,_ATN,_decisionToDFA,sharedContextCache);
    }

    /**
     * Base context for the expression rule. The parser first creates a plain instance and then
     * swaps in the subclass for the chosen alternative, which copies the plain one's state through
     * `copyFrom`.
     */
    public static class ExpressionContext extends ParseContext {
        public ExpressionContext(ParseContext parent, int invokingState) {
            super(parent, invokingState);
        }
        @Override public int getRuleIndex() { return RULE_expression; }
     
        /**
         * Needed by the alternative subclasses, whose constructors call `copyFrom` instead of
         * passing a parent and invoking state.
         */
        public ExpressionContext() { }
        public void copyFrom(ExpressionContext ctx) {
            super.copyFrom(ctx);
        }
    }
    /**
     * Base for the five atom alternatives, which `atom()` swaps in the same way as the expression
     * subclasses.
     */
    public static class AtomContext extends ParseContext {
        public AtomContext(ParseContext parent, int invokingState) {
            super(parent, invokingState);
        }
        @Override public int getRuleIndex() { return RULE_atom; }

        public AtomContext() { }
        public void copyFrom(AtomContext ctx) {
            super.copyFrom(ctx);
        }
    }
    /**
     * Tree node for a single `String` token. `String()` here is the token accessor and is
     * unrelated to `java.lang.String`.
     */
    public static class StringAtomContext extends AtomContext {
        public TerminalNode String() { return getToken(ExpressionParser2.String, 0); }
        public StringAtomContext(AtomContext ctx) { copyFrom(ctx); }
        /**
         * Visitors that are not an `ExpressionVisitor` fall back to visiting the children
         * generically, so generic tree walkers still reach the leaf token.
         */
        @Override
        public <T> T accept(TreeVisitor<? extends T> visitor) {
            if ( visitor instanceof ExpressionVisitor ) return ((ExpressionVisitor<? extends T>)visitor).visitStringAtom(this);
            else return visitor.visitChildren(this);
        }
        @Override
        public void enterRule(ListenerCallbacks listener) {
            if(listener instanceof PlayerListenerRegistry) ((PlayerListenerRegistry) listener).addSpeedListener(this);
        }
        @Override
        public void exitRule(ListenerCallbacks listener) {
            if(listener instanceof PlayerListenerRegistry) ((PlayerListenerRegistry) listener).removeSpeedListener(this);
        }
    }
    /**
     * Logical-and node. `expression()` returns the left operand at index 0 and the right operand
     * at index 1, in the order they were parsed.
     */
    public static class AndExpressionContext extends ExpressionContext {
        public TerminalNode AND() { return getToken(ExpressionParser2.AND, 0); }
        public List<ExpressionContext> expression() {
            return getRuleContexts(ExpressionContext.class);
        }
        public AndExpressionContext(ExpressionContext ctx) { copyFrom(ctx); }
        @Override
        public <T> T accept(TreeVisitor<? extends T> visitor) {
            if ( visitor instanceof ExpressionVisitor ) return ((ExpressionVisitor<? extends T>)visitor).visitAndExpression(this);
            else return visitor.visitChildren(this);
        }
        @Override
        public void enterRule(ListenerCallbacks listener) {
            if(listener instanceof PlayerListenerRegistry) ((PlayerListenerRegistry) listener).removeCancelListener(this);
        }
        @Override
        public void exitRule(ListenerCallbacks listener) {
            if(listener instanceof PlayerListenerRegistry) ((PlayerListenerRegistry) listener).addCancelListener(this);
        }
    }
    /**
     * Equality node. `operator` holds the `==` or `!=` token that was matched, or the token
     * returned by inline recovery.
     */
    public static class EqualityExpressionContext extends ExpressionContext {
        public Token operator;
        public List<ExpressionContext> expression() {
            return getRuleContexts(ExpressionContext.class);
        }
        public EqualityExpressionContext(ExpressionContext ctx) { copyFrom(ctx); }
        @Override
        public <T> T accept(TreeVisitor<? extends T> visitor) {
            if ( visitor instanceof ExpressionVisitor ) return ((ExpressionVisitor<? extends T>)visitor).visitEqualityExpression(this);
            else return visitor.visitChildren(this);
        }
        @Override
        public void enterRule(ListenerCallbacks listener) {
            if(listener instanceof PlayerListenerRegistry) ((PlayerListenerRegistry) listener).removeFinishListener(this);
        }
        @Override
        public void exitRule(ListenerCallbacks listener) {
            if(listener instanceof PlayerListenerRegistry) ((PlayerListenerRegistry) listener).addFinishListener(this);
        }
    }
    /**
     * Parenthesized node. Its single child expression was parsed at precedence 0, so any operator
     * may appear inside.
     */
    public static class ParenthesizedExpressionContext extends ExpressionContext {
        public ExpressionContext expression() {
            return getRuleContext(ExpressionContext.class,0);
        }
        public ParenthesizedExpressionContext(ExpressionContext ctx) { copyFrom(ctx); }
        @Override
        public <T> T accept(TreeVisitor<? extends T> visitor) {
            if ( visitor instanceof ExpressionVisitor ) return ((ExpressionVisitor<? extends T>)visitor).visitParenthesizedExpression(this);
            else return visitor.visitChildren(this);
        }
        @Override
        public void enterRule(ListenerCallbacks listener) {
            if(listener instanceof PlayerListenerRegistry) ((PlayerListenerRegistry) listener).addPauseListener(this);
        }
        @Override
        public void exitRule(ListenerCallbacks listener) {
            if(listener instanceof PlayerListenerRegistry) ((PlayerListenerRegistry) listener).removePauseListener(this);
        }
    }
    /**
     * Number node built from one `INT` or one `DOUBLE` token. The alternative consumes exactly one
     * of them, so one accessor returns the token and the other has nothing to return.
     */
    public static class NumberAtomContext extends AtomContext {
        public TerminalNode INT() { return getToken(ExpressionParser2.INT, 0); }
        public TerminalNode DOUBLE() { return getToken(ExpressionParser2.DOUBLE, 0); }
        public NumberAtomContext(AtomContext ctx) { copyFrom(ctx); }
        @Override
        public <T> T accept(TreeVisitor<? extends T> visitor) {
            if ( visitor instanceof ExpressionVisitor ) return ((ExpressionVisitor<? extends T>)visitor).visitNumberAtom(this);
            else return visitor.visitChildren(this);
        }
        @Override
        public void enterRule(ListenerCallbacks listener) {
            if(listener instanceof PlayerListenerRegistry) ((PlayerListenerRegistry) listener).removeVolumeListener(this);
        }
        @Override
        public void exitRule(ListenerCallbacks listener) {
            if(listener instanceof PlayerListenerRegistry) ((PlayerListenerRegistry) listener).addVolumeListener(this);
        }
    }
    /**
     * Relational node. `operator` is one of `>`, `<`, `>=` or `<=`.
     */
    public static class RelationalExpressionContext extends ExpressionContext {
        public Token operator;
        public List<ExpressionContext> expression() {
            return getRuleContexts(ExpressionContext.class);
        }
        public RelationalExpressionContext(ExpressionContext ctx) { copyFrom(ctx); }
        @Override
        public <T> T accept(TreeVisitor<? extends T> visitor) {
            if ( visitor instanceof ExpressionVisitor ) return ((ExpressionVisitor<? extends T>)visitor).visitRelationalExpression(this);
            else return visitor.visitChildren(this);
        }
        @Override
        public void enterRule(ListenerCallbacks listener) {
            if(listener instanceof PlayerListenerRegistry) ((PlayerListenerRegistry) listener).removeSeekListener(this);
        }
        @Override
        public void exitRule(ListenerCallbacks listener) {
            if(listener instanceof PlayerListenerRegistry) ((PlayerListenerRegistry) listener).addSeekListener(this);
        }
    }
    /**
     * Multiplicative node. `operator` is one of `*`, `/` or `%`, and the two operands are at index
     * 0 and index 1 of `expression()`.
     */
    public static class MultiplicativeExpressionContext extends ExpressionContext {
        public Token operator;
        public List<ExpressionContext> expression() {
            return getRuleContexts(ExpressionContext.class);
        }
        public MultiplicativeExpressionContext(ExpressionContext ctx) { copyFrom(ctx); }
        @Override
        public <T> T accept(TreeVisitor<? extends T> visitor) {
            if ( visitor instanceof ExpressionVisitor ) return ((ExpressionVisitor<? extends T>)visitor).visitMultiplicativeExpression(this);
            else return visitor.visitChildren(this);
        }
        @Override
        public void enterRule(ListenerCallbacks listener) {
            if(listener instanceof PlayerListenerRegistry) ((PlayerListenerRegistry) listener).removeResumeListener(this);
        }
        @Override
        public void exitRule(ListenerCallbacks listener) {
            if(listener instanceof PlayerListenerRegistry) ((PlayerListenerRegistry) listener).addResumeListener(this);
        }
    }
    /**
     * Logical-or node, the lowest binary precedence the parse loop accepts (2).
     */
    public static class OrExpressionContext extends ExpressionContext {
        public TerminalNode OR() { return getToken(ExpressionParser2.OR, 0); }
        public List<ExpressionContext> expression() {
            return getRuleContexts(ExpressionContext.class);
        }
        public OrExpressionContext(ExpressionContext ctx) { copyFrom(ctx); }
        @Override
        public <T> T accept(TreeVisitor<? extends T> visitor) {
            if ( visitor instanceof ExpressionVisitor ) return ((ExpressionVisitor<? extends T>)visitor).visitOrExpression(this);
            else return visitor.visitChildren(this);
        }
        @Override
        public void enterRule(ListenerCallbacks listener) {
            if(listener instanceof PlayerListenerRegistry) ((PlayerListenerRegistry) listener).addProgressListener(this);
        }
        @Override
        public void exitRule(ListenerCallbacks listener) {
            if(listener instanceof PlayerListenerRegistry) ((PlayerListenerRegistry) listener).removeProgressListener(this);
        }
    }
    /**
     * Boolean literal node holding a single `Bool` token.
     */
    public static class BoolAtomContext extends AtomContext {
        public TerminalNode Bool() { return getToken(ExpressionParser2.Bool, 0); }
        public BoolAtomContext(AtomContext ctx) { copyFrom(ctx); }
        @Override
        public <T> T accept(TreeVisitor<? extends T> visitor) {
            if ( visitor instanceof ExpressionVisitor ) return ((ExpressionVisitor<? extends T>)visitor).visitBoolAtom(this);
            else return visitor.visitChildren(this);
        }
        @Override
        public void enterRule(ListenerCallbacks listener) {
            if(listener instanceof PlayerListenerRegistry) ((PlayerListenerRegistry) listener).addDataListener(this);
        }
        @Override
        public void exitRule(ListenerCallbacks listener) {
            if(listener instanceof PlayerListenerRegistry) ((PlayerListenerRegistry) listener).removeDataListener(this);
        }
    }
    /**
     * Wraps an atom as an expression. Its only child is the `AtomContext` subclass produced by
     * `atom()`.
     */
    public static class AtomExpressionContext extends ExpressionContext {
        public AtomExpressionContext(ExpressionContext ctx) { copyFrom(ctx); }
        @Override
        public <T> T accept(TreeVisitor<? extends T> visitor) {
            if ( visitor instanceof ExpressionVisitor ) return ((ExpressionVisitor<? extends T>)visitor).visitAtomExpression(this);
            else return visitor.visitChildren(this);
        }
        @Override
        public void enterRule(ListenerCallbacks listener) {
            if(listener instanceof PlayerListenerRegistry) ((PlayerListenerRegistry) listener).removeErrorListener(this);
        }
        @Override
        public void exitRule(ListenerCallbacks listener) {
            if(listener instanceof PlayerListenerRegistry) ((PlayerListenerRegistry) listener).addErrorListener(this);
        }
    }
    /**
     * Unary minus node. Its operand is parsed at precedence 9, so no binary operator is absorbed
     * into it.
     */
    public static class NegationExpressionContext extends ExpressionContext {
        public ExpressionContext expression() {
            return getRuleContext(ExpressionContext.class,0);
        }
        public NegationExpressionContext(ExpressionContext ctx) { copyFrom(ctx); }
        @Override
        public <T> T accept(TreeVisitor<? extends T> visitor) {
            if ( visitor instanceof ExpressionVisitor ) return ((ExpressionVisitor<? extends T>)visitor).visitNegationExpression(this);
            else return visitor.visitChildren(this);
        }
        @Override
        public void enterRule(ListenerCallbacks listener) {
            if(listener instanceof PlayerListenerRegistry) ((PlayerListenerRegistry) listener).addStopListener(this);
        }
        @Override
        public void exitRule(ListenerCallbacks listener) {
            if(listener instanceof PlayerListenerRegistry) ((PlayerListenerRegistry) listener).removeStopListener(this);
        }
    }
    /**
     * Additive node. `operator` is the `+` or `-` token. A `-` here is binary, because it follows
     * a completed left operand.
     */
    public static class AdditiveExpressionContext extends ExpressionContext {
        public Token operator;
        public List<ExpressionContext> expression() {
            return getRuleContexts(ExpressionContext.class);
        }
        public AdditiveExpressionContext(ExpressionContext ctx) { copyFrom(ctx); }
        @Override
        public <T> T accept(TreeVisitor<? extends T> visitor) {
            if ( visitor instanceof ExpressionVisitor ) return ((ExpressionVisitor<? extends T>)visitor).visitAdditiveExpression(this);
            else return visitor.visitChildren(this);
        }
        @Override
        public void enterRule(ListenerCallbacks listener) {
            if(listener instanceof PlayerListenerRegistry) ((PlayerListenerRegistry) listener).removeCompleteListener(this);
        }
        @Override
        public void exitRule(ListenerCallbacks listener) {
            if(listener instanceof PlayerListenerRegistry) ((PlayerListenerRegistry) listener).addCompleteListener(this);
        }
    }
    /**
     * Variable reference node holding a single `Variable` token.
     */
    public static class VariableAtomContext extends AtomContext {
        public TerminalNode Variable() { return getToken(ExpressionParser2.Variable, 0); }
        public VariableAtomContext(AtomContext ctx) { copyFrom(ctx); }
        @Override
        public <T> T accept(TreeVisitor<? extends T> visitor) {
            if ( visitor instanceof ExpressionVisitor ) return ((ExpressionVisitor<? extends T>)visitor).visitVariableAtom(this);
            else return visitor.visitChildren(this);
        }
        @Override
        public void enterRule(ListenerCallbacks listener) {
            if(listener instanceof PlayerListenerRegistry) ((PlayerListenerRegistry) listener).removeStartListener(this);
        }
        @Override
        public void exitRule(ListenerCallbacks listener) {
            if(listener instanceof PlayerListenerRegistry) ((PlayerListenerRegistry) listener).addStartListener(this);
        }
    }
    /**
     * Logical-not node. Its operand is parsed at precedence 8, above every binary level, so `!a *
     * b` groups as `(!a) * b`.
     */
    public static class NotExpressionContext extends ExpressionContext {
        public TerminalNode NOT() { return getToken(ExpressionParser2.NOT, 0); }
        public ExpressionContext expression() {
            return getRuleContext(ExpressionContext.class,0);
        }
        public NotExpressionContext(ExpressionContext ctx) { copyFrom(ctx); }
        @Override
        public <T> T accept(TreeVisitor<? extends T> visitor) {
            if ( visitor instanceof ExpressionVisitor ) return ((ExpressionVisitor<? extends T>)visitor).visitNotExpression(this);
            else return visitor.visitChildren(this);
        }
        @Override
        public void enterRule(ListenerCallbacks listener) {
            if(listener instanceof PlayerListenerRegistry) ((PlayerListenerRegistry) listener).addRetryListener(this);
        }
        @Override
        public void exitRule(ListenerCallbacks listener) {
            if(listener instanceof PlayerListenerRegistry) ((PlayerListenerRegistry) listener).removeRetryListener(this);
        }
    }
    /**
     * Function call node. `expressionList()` finds no child when the call had no arguments,
     * because the list rule is then skipped.
     */
    public static class FunctionCallAtomContext extends AtomContext {
        public TerminalNode FUNCTION_START() { return getToken(ExpressionParser2.FUNCTION_START, 0); }
        public ExpressionListContext expressionList() {
            return getRuleContext(ExpressionListContext.class,0);
        }
        public FunctionCallAtomContext(AtomContext ctx) { copyFrom(ctx); }
        @Override
        public <T> T accept(TreeVisitor<? extends T> visitor) {
            if ( visitor instanceof ExpressionVisitor ) return ((ExpressionVisitor<? extends T>)visitor).visitFunctionCallAtom(this);
            else return visitor.visitChildren(this);
        }
        @Override
        public void enterRule(ListenerCallbacks listener) {
            if(listener instanceof PlayerListenerRegistry) ((PlayerListenerRegistry) listener).removeBufferListener(this);
        }
        @Override
        public void exitRule(ListenerCallbacks listener) {
            if(listener instanceof PlayerListenerRegistry) ((PlayerListenerRegistry) listener).addBufferListener(this);
        }
    }

    /**
     * Chooses the atom alternative from the single next token type. On a syntax error it records
     * the exception on the returned context rather than throwing, so callers still receive a node.
     */
    public final AtomContext atom() throws RecognitionException {
        AtomContext _localctx = new AtomContext(context, getState());
        enterRule(_localctx, 2, RULE_atom);
        int _la;
        try {
            setState(50);
            errorHandler.sync(this);
            // One token of lookahead is enough here, because each atom alternative starts with a
            // distinct token type.
            switch ( input.lookAheadType(1)) {
            case INT:
            case DOUBLE:
                // The plain context is replaced by the alternative's subclass before
                // `enterOuterAlt`. The alternative number and later children therefore attach to
                // the subclass.
                _localctx = new NumberAtomContext(_localctx);
                enterOuterAlt(_localctx, 1);
                {
                setState(41);
                _la = input.lookAheadType(1);
                // Re-checks the token as a set match, so a mismatch goes through inline recovery
                // instead of failing outright.
                if ( !(_la==INT || _la==DOUBLE) ) {
                errorHandler.recoverInline(this);
                }
                else {
                    // Token type -1 is end of input. Matching it sets `matchedEof` before the
                    // token is consumed.
                    if ( input.lookAheadType(1)==-1 ) matchedEof = true;
                    errorHandler.reportMatch(this);
                    consume();
                }
                }
                break;
            case Bool:
                _localctx = new BoolAtomContext(_localctx);
                enterOuterAlt(_localctx, 2);
                {
                setState(42);
                match(Bool);
                }
                break;
            case Variable:
                _localctx = new VariableAtomContext(_localctx);
                enterOuterAlt(_localctx, 3);
                {
                setState(43);
                match(Variable);
                }
                break;
            case String:
                _localctx = new StringAtomContext(_localctx);
                enterOuterAlt(_localctx, 4);
                {
                setState(44);
                match(String);
                }
                break;
            case FUNCTION_START:
                _localctx = new FunctionCallAtomContext(_localctx);
                enterOuterAlt(_localctx, 5);
                {
                setState(45);
                // The call matches `FUNCTION_START`, an optional argument list, then `RPAREN`; no
                // `LPAREN` is matched in this rule.
                match(FUNCTION_START);
                setState(47);
                errorHandler.sync(this);
                _la = input.lookAheadType(1);
                // `(_la & ~0x3f) == 0` keeps the shift within a 64-bit mask. The mask is the set
                // of token types that can start an expression, so the argument list is parsed only
                // if the next token can begin one. If the next token is `RPAREN`, for example, the
                // list is skipped and the call has zero arguments.
                if ((((_la) & ~0x3f) == 0 && ((1L << _la) & ((1L << FUNCTION_START) | (1L << LPAREN) | (1L << MINUS) | (1L << NOT) | (1L << Variable) | (1L << Bool) | (1L << INT) | (1L << DOUBLE) | (1L << String))) != 0)) {
                {
                setState(46);
                expressionList();
                }
                }

                setState(49);
                match(RPAREN);
                }
                break;
            default:
                // The next token cannot start any atom. The exception is caught below and stored
                // on `_localctx`.
                throw new NoViableAltException(this);
            }
        }
        catch (RecognitionException re) {
            // Records, reports and recovers, and the method then returns the partly built context,
            // so a single bad atom does not end the whole parse.
            _localctx.exception = re;
            errorHandler.reportError(this, re);
            errorHandler.recover(this, re);
        }
        finally {
            // Runs on both success and failure, so the caller's context is restored even after
            // recovery.
            leaveRule();
        }
        return _localctx;
    }

    /**
     * Entry point for a full expression. Precedence 0 lets every binary level through.
     */
    public final ExpressionContext expression() throws RecognitionException {
        return expression(0);
    }

    /**
     * Precedence-climbing parse. `_p` is the lowest operator precedence this call may consume: 7
     * for `*`, `/`, `%`; 6 for `+`, `-`; 5 for relational; 4 for equality; 3 for `&&`; and 2 for
     * `||`. Each binary alternative parses its right operand at one level above its own, which
     * leaves equal-level operators to the outer loop and makes them left-associative. For example,
     * `1-2-3` parses `1`; `-` calls `expression(7)`, which returns just `2` because additive (6)
     * is below 7; the loop then wraps `(1-2)` and applies `-3`, giving `((1-2)-3)`.
     */
    public final ExpressionContext expression(int _p) throws RecognitionException {
        // Saved so that each new binary node can be created under the same parent and invoking
        // state as the original call, and so `finally` can restore it.
        ParseContext _parentctx = context;
        int _parentState = getState();
        ExpressionContext _localctx = new ExpressionContext(context, _parentState);
        int _startState = 0;
        // Pushes `_p` so that the `precpred` checks below compare operator levels against it.
        enterRecursionRule(_localctx, 0, RULE_expression, _p);
        int _la;
        try {
            int _alt;
            enterOuterAlt(_localctx, 1);
            {
            setState(16);
            errorHandler.sync(this);
            switch (input.lookAheadType(1)) {
            case FUNCTION_START:
            case Variable:
            case Bool:
            case INT:
            case DOUBLE:
            case String:
                {
                // Setting `context` makes the swapped-in subclass the current node, so the nested
                // `atom()` call attaches its result as its child.
                _localctx = new AtomExpressionContext(_localctx);
                context = _localctx;

                setState(15);
                atom();
                }
                break;
            case LPAREN:
                {
                _localctx = new ParenthesizedExpressionContext(_localctx);
                context = _localctx;
                setState(7);
                match(LPAREN);
                setState(8);
                // Precedence resets to 0 inside parentheses. That makes `(a || b) * c` keep the
                // `||` inside the group.
                expression(0);
                setState(9);
                match(RPAREN);
                }
                break;
            case NOT:
                {
                _localctx = new NotExpressionContext(_localctx);
                context = _localctx;
                setState(13);
                match(NOT);
                setState(14);
                // Passing 8 stops the operand at any binary operator, so `!` applies only to the
                // nearest primary.
                expression(8);
                }
                break;
            case MINUS:
                {
                _localctx = new NegationExpressionContext(_localctx);
                context = _localctx;
                setState(11);
                match(MINUS);
                setState(12);
                // Passing 9, above every binary level, so `-a * b` parses as `(-a) * b`.
                expression(9);
                }
                break;
            default:
                throw new NoViableAltException(this);
            }
            // Fixes the stop token of the primary before the loop can wrap it, so that left
            // operand records the right token span.
            context.stop = input.lookAheadToken(-1);
            setState(38);
            errorHandler.sync(this);
            // Decision 2 chooses between another binary operator (1) and leaving the loop (2); a
            // result of 0 also ends the loop. Prediction takes the precedence predicates into
            // account, so operators below `_p` end the loop here rather than failing later.
            _alt = getInterpreter().adaptivePredict(input,2,context);
            while ( _alt!=2 && _alt!=0 ) {
                if ( _alt==1 ) {
                    // Fires exit events for the finished left operand before it is wrapped as a
                    // child of the new binary node.
                    if ( listeners!=null ) triggerExitRuleEvent();
                    {
                    setState(36);
                    errorHandler.sync(this);
                    // Decision 1 picks which of the six binary alternatives follows. Cases 1 to 6
                    // are ordered from the tightest binding (multiplicative) to the loosest (or).
                    switch ( getInterpreter().adaptivePredict(input,1,context) ) {
                    case 1:
                        {
                        // The new node takes the original parent and state. `pushRecursionContext`
                        // then makes the tree built so far its first child, which grows the left
                        // spine.
                        _localctx = new MultiplicativeExpressionContext(new ExpressionContext(_parentctx, _parentState));
                        pushRecursionContext(_localctx, _startState, RULE_expression);
                        setState(18);
                        // Repeats the precedence check that prediction relied on. If `_p` is above
                        // 7 the operator cannot be consumed here, and the resulting
                        // `FailedPredicateException` is handled by the catch below.
                        if (!(precpred(context, 7))) throw new FailedPredicateException(this, "precpred(_ctx, 7)");
                        setState(19);
                        ((MultiplicativeExpressionContext)_localctx).operator = input.lookAheadToken(1);
                        _la = input.lookAheadType(1);
                        if ( !((((_la) & ~0x3f) == 0 && ((1L << _la) & ((1L << MUL) | (1L << DIV) | (1L << MOD))) != 0)) ) {
                            ((MultiplicativeExpressionContext)_localctx).operator = errorHandler.recoverInline(this);
                        }
                        else {
                            if ( input.lookAheadType(1)==-1 ) matchedEof = true;
                            errorHandler.reportMatch(this);
                            consume();
                        }
                        setState(20);
                        // Right operand at 8, one above multiplicative, so `a*b*c` groups as
                        // `(a*b)*c`.
                        expression(8);
                        }
                        break;
                    case 2:
                        {
                        _localctx = new AdditiveExpressionContext(new ExpressionContext(_parentctx, _parentState));
                        pushRecursionContext(_localctx, _startState, RULE_expression);
                        setState(21);
                        if (!(precpred(context, 6))) throw new FailedPredicateException(this, "precpred(_ctx, 6)");
                        setState(22);
                        ((AdditiveExpressionContext)_localctx).operator = input.lookAheadToken(1);
                        _la = input.lookAheadType(1);
                        if ( !(_la==PLUS || _la==MINUS) ) {
                            ((AdditiveExpressionContext)_localctx).operator = errorHandler.recoverInline(this);
                        }
                        else {
                            if ( input.lookAheadType(1)==-1 ) matchedEof = true;
                            errorHandler.reportMatch(this);
                            consume();
                        }
                        setState(23);
                        // Right operand at 7. A multiplicative right side such as `a + b*c` is
                        // kept inside the operand, while a further `+` returns to this loop.
                        expression(7);
                        }
                        break;
                    case 3:
                        {
                        _localctx = new RelationalExpressionContext(new ExpressionContext(_parentctx, _parentState));
                        pushRecursionContext(_localctx, _startState, RULE_expression);
                        setState(24);
                        if (!(precpred(context, 5))) throw new FailedPredicateException(this, "precpred(_ctx, 5)");
                        setState(25);
                        ((RelationalExpressionContext)_localctx).operator = input.lookAheadToken(1);
                        _la = input.lookAheadType(1);
                        if ( !((((_la) & ~0x3f) == 0 && ((1L << _la) & ((1L << GT) | (1L << LT) | (1L << GTEQ) | (1L << LTEQ))) != 0)) ) {
                            ((RelationalExpressionContext)_localctx).operator = errorHandler.recoverInline(this);
                        }
                        else {
                            if ( input.lookAheadType(1)==-1 ) matchedEof = true;
                            errorHandler.reportMatch(this);
                            consume();
                        }
                        setState(26);
                        // Right operand at 6, so arithmetic binds tighter than comparison: `a+1 >
                        // b` compares the sum.
                        expression(6);
                        }
                        break;
                    case 4:
                        {
                        _localctx = new EqualityExpressionContext(new ExpressionContext(_parentctx, _parentState));
                        pushRecursionContext(_localctx, _startState, RULE_expression);
                        setState(27);
                        if (!(precpred(context, 4))) throw new FailedPredicateException(this, "precpred(_ctx, 4)");
                        setState(28);
                        ((EqualityExpressionContext)_localctx).operator = input.lookAheadToken(1);
                        _la = input.lookAheadType(1);
                        if ( !(_la==EQUALS || _la==NEQUALS) ) {
                            ((EqualityExpressionContext)_localctx).operator = errorHandler.recoverInline(this);
                        }
                        else {
                            if ( input.lookAheadType(1)==-1 ) matchedEof = true;
                            errorHandler.reportMatch(this);
                            consume();
                        }
                        setState(29);
                        // Right operand at 5, so `a < b == c < d` compares the results of two
                        // relational nodes.
                        expression(5);
                        }
                        break;
                    case 5:
                        {
                        _localctx = new AndExpressionContext(new ExpressionContext(_parentctx, _parentState));
                        pushRecursionContext(_localctx, _startState, RULE_expression);
                        setState(30);
                        if (!(precpred(context, 3))) throw new FailedPredicateException(this, "precpred(_ctx, 3)");
                        setState(31);
                        // `&&` is a single token type, so `match` is used instead of a set test,
                        // and the node keeps no `operator` field.
                        match(AND);
                        setState(32);
                        expression(4);
                        }
                        break;
                    case 6:
                        {
                        _localctx = new OrExpressionContext(new ExpressionContext(_parentctx, _parentState));
                        pushRecursionContext(_localctx, _startState, RULE_expression);
                        setState(33);
                        if (!(precpred(context, 2))) throw new FailedPredicateException(this, "precpred(_ctx, 2)");
                        setState(34);
                        match(OR);
                        setState(35);
                        // Right operand at 3, the loosest level, so `a || b || c` groups as
                        // `(a||b)||c` and `&&` binds tighter.
                        expression(3);
                        }
                        break;
                    }
                    }
                }
                setState(40);
                errorHandler.sync(this);
                // Prediction is repeated after each wrap, so a chain such as `a*b+c` keeps
                // extending the same left spine until an operator below `_p` or a non-operator
                // token appears.
                _alt = getInterpreter().adaptivePredict(input,2,context);
            }
            }
        }
        catch (RecognitionException re) {
            // Records the error on whichever node was current, which may be a partly built binary
            // node, and returns it after recovery.
            _localctx.exception = re;
            errorHandler.reportError(this, re);
            errorHandler.recover(this, re);
        }
        finally {
            // Restores the caller's context, undoing both the `context = _localctx` assignments
            // and the recursion pushes made in this call.
            setContext(_parentctx);
        }
        return _localctx;
    }

    /**
     * Argument list node. `expression()` returns the arguments in source order, one per
     * comma-separated item.
     */
    public static class ExpressionListContext extends ParseContext {
        public List<ExpressionContext> expression() {
            return getRuleContexts(ExpressionContext.class);
        }
        public ExpressionListContext(ParseContext parent, int invokingState) {
            super(parent, invokingState);
        }
        @Override public int getRuleIndex() { return RULE_expressionList; }
        @Override
        public <T> T accept(TreeVisitor<? extends T> visitor) {
            if ( visitor instanceof ExpressionVisitor ) return ((ExpressionVisitor<? extends T>)visitor).visitExpressionList(this);
            else return visitor.visitChildren(this);
        }
        @Override
        public void enterRule(ListenerCallbacks listener) {
            if(listener instanceof PlayerListenerRegistry) ((PlayerListenerRegistry) listener).addTimeoutListener(this);
        }
        @Override
        public void exitRule(ListenerCallbacks listener) {
            if(listener instanceof PlayerListenerRegistry) ((PlayerListenerRegistry) listener).removeTimeoutListener(this);
        }
    }

    /**
     * Parses one expression followed by zero or more `, expression` pairs. For `a, b+1, c` the
     * node ends up with three expression children.
     */
    public final ExpressionListContext expressionList() throws RecognitionException {
        ExpressionListContext _localctx = new ExpressionListContext(context, getState());
        enterRule(_localctx, 4, RULE_expressionList);
        int _la;
        try {
            enterOuterAlt(_localctx, 1);
            {
            setState(52);
            // Each argument is parsed at precedence 0, so arguments may be full expressions,
            // including `||` chains.
            expression(0);
            setState(57);
            errorHandler.sync(this);
            _la = input.lookAheadType(1);
            // The loop runs while the next token is `COMMA`. If a comma is followed by `RPAREN`,
            // the next `expression(0)` raises an error, which is handled by the catch below.
            while (_la==COMMA) {
                {
                {
                setState(53);
                match(COMMA);
                setState(54);
                expression(0);
                }
                }
                setState(59);
                errorHandler.sync(this);
                _la = input.lookAheadType(1);
            }
            }
        }
        catch (RecognitionException re) {
            // The list node keeps the exception, and whatever arguments were already parsed stay
            // attached to it.
            _localctx.exception = re;
            errorHandler.reportError(this, re);
            errorHandler.recover(this, re);
        }
        finally {
            leaveRule();
        }
        return _localctx;
    }

    /**
     * Evaluates semantic predicates for adaptive prediction. Only rule 0 (expression) has
     * predicates, and any other rule index yields `true`.
     */
    @Override
    public boolean sempred(IndexPath _localctx, int ruleIndex, int predIndex) {
        switch (ruleIndex) {
        case 0:
            return expression_sempred((ExpressionContext)_localctx, predIndex);
        }
        return true;
    }
    /**
     * Predicate indices 0 to 5 follow the order of the binary alternatives in `expression(int)`:
     * index 0 is multiplicative at 7, down to index 5, which is or at 2. The thresholds must stay
     * in step with the `precpred` checks in the loop.
     */
    public final boolean expression_sempred(ExpressionContext _localctx, int predIndex) {
        switch (predIndex) {
        case 0:
            return precpred(context, 7);
        case 1:
            return precpred(context, 6);
        case 2:
            return precpred(context, 5);
        case 3:
            return precpred(context, 4);
        case 4:
            return precpred(context, 3);
        case 5:
            return precpred(context, 2);
        }
        return true;
    }

    /**
     * Deserialized once at class load and shared by all instances. The constructor and the static
     * DFA array below both depend on it being initialized first.
     */
    public static final AtnGrammar _ATN =
        new AtnDeserializer().deserialize("".toCharArray());
    public static final DFA[] _decisionToDFA;
    static {
        // One DFA per entry that `getAlternativeCount` reports, each seeded from
        // `getAlternative(i)` and indexed by its position. The decision numbers passed to
        // `adaptivePredict` select into this array.
        _decisionToDFA = new DFA[_ATN.getAlternativeCount()];
        for (int i = 0; i < _ATN.getAlternativeCount(); i++) {
            _decisionToDFA[i] = new DFA(_ATN.getAlternative(i), i);
        }
    }
}
