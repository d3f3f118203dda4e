/*
 * Declares sixteen add/remove listener pairs on top of ListenerCallbacks, each pair named for one
 * event: volume, progress, data, buffer, retry, seek, start, pause, speed, resume, error,
 * complete, cancel, finish, stop and timeout. Both methods of a pair take the same nested
 * ExpressionParser2 context type, and no two pairs share a type, so each context type belongs to
 * exactly one event. The methods are not grouped, so an add and its remove can sit far apart.
 */
package unnamed;

public interface PlayerListenerRegistry extends ListenerCallbacks {
    /**
     * Its partner, addVolumeListener, is the last method declared.
     */
    void removeVolumeListener(ExpressionParser2.NumberAtomContext listener);

    void removeProgressListener(ExpressionParser2.OrExpressionContext listener);

    void addDataListener(ExpressionParser2.BoolAtomContext listener);

    /**
     * Its partner is addBufferListener, also typed to FunctionCallAtomContext.
     */
    void removeBufferListener(ExpressionParser2.FunctionCallAtomContext listener);

    void addRetryListener(ExpressionParser2.NotExpressionContext listener);

    void addSeekListener(ExpressionParser2.RelationalExpressionContext listener);

    void removeSeekListener(ExpressionParser2.RelationalExpressionContext listener);

    void removeRetryListener(ExpressionParser2.NotExpressionContext listener);

    void addStartListener(ExpressionParser2.VariableAtomContext listener);

    void addPauseListener(ExpressionParser2.ParenthesizedExpressionContext listener);

    void addBufferListener(ExpressionParser2.FunctionCallAtomContext listener);

    void removePauseListener(ExpressionParser2.ParenthesizedExpressionContext listener);

    void addSpeedListener(ExpressionParser2.StringAtomContext listener);

    /**
     * Its partner, addResumeListener, sits near the end.
     */
    void removeResumeListener(ExpressionParser2.MultiplicativeExpressionContext listener);

    void removeErrorListener(ExpressionParser2.AtomExpressionContext listener);

    void removeCompleteListener(ExpressionParser2.AdditiveExpressionContext listener);

    void addCompleteListener(ExpressionParser2.AdditiveExpressionContext listener);

    void addErrorListener(ExpressionParser2.AtomExpressionContext listener);

    void addCancelListener(ExpressionParser2.AndExpressionContext listener);

    /**
     * Its partner is addFinishListener, a few lines below.
     */
    void removeFinishListener(ExpressionParser2.EqualityExpressionContext listener);

    void removeDataListener(ExpressionParser2.BoolAtomContext listener);

    void addFinishListener(ExpressionParser2.EqualityExpressionContext listener);

    void removeStartListener(ExpressionParser2.VariableAtomContext listener);

    void addStopListener(ExpressionParser2.NegationExpressionContext listener);

    void addProgressListener(ExpressionParser2.OrExpressionContext listener);

    void removeSpeedListener(ExpressionParser2.StringAtomContext listener);

    void addResumeListener(ExpressionParser2.MultiplicativeExpressionContext listener);

    void removeCancelListener(ExpressionParser2.AndExpressionContext listener);

    void removeStopListener(ExpressionParser2.NegationExpressionContext listener);

    void addTimeoutListener(ExpressionParser2.ExpressionListContext listener);

    void removeTimeoutListener(ExpressionParser2.ExpressionListContext listener);

    void addVolumeListener(ExpressionParser2.NumberAtomContext listener);
}
