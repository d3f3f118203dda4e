/*
 * Registers one ActLogEventFormatterWrapper with the module context at init and feeds it child
 * formatters. These come from the context's registry under "ACT_LOG_FORMATTER" and from later
 * addFormatter calls. addFormatter works only after init has stored a context; before that it logs
 * an IllegalStateException and drops the formatter.
 */
package com.ixterio.nlog.actlog;

import com.ixterio.nlog.ModuleApi;
import com.ixterio.nlog.ModuleContext;
import com.ixterio.nlog.NLogger;

import java.util.List;

public class ActLogModule implements ModuleApi {

    private static final String REGISTER_NAME_FORMATTER = "ACT_LOG_FORMATTER";

    private ModuleContext mModuleContext;
    /**
     * Created eagerly so that init can register it and addFormatter can add children to the same
     * instance.
     */
    private final ActLogEventFormatterWrapper mActFormatter = new ActLogEventFormatterWrapper();

    public void addFormatter(ActLogEventFormatter formatter) {
        if (mModuleContext == null) {
            NLogger.debug().e().setThrowable(
                    new IllegalStateException("ActLogModule add child formatter fail, because module is not init"))
                    .print();
            return ;
        }
        NLogger.debug().e()
                .addBody("register ActLogEventFormatter 【%s】", formatter.getClass().getName())
                .print();
        mActFormatter.addChildFormatter(formatter);
    }

    @Override
    public String getName() {
        return "ActLog";
    }

    @Override
    public void init(ModuleContext moduleContext) {
        this.mModuleContext = moduleContext;
        // add wrapper
        if (this.mModuleContext != null) {
            this.mModuleContext.addEventFormatter(mActFormatter);
        }
        List<ActLogEventFormatter> formatters = mModuleContext.queryRegister(REGISTER_NAME_FORMATTER, ActLogEventFormatter.class);
        if (formatters != null && !formatters.isEmpty()) {
            for (ActLogEventFormatter formatter : formatters) {
                addFormatter(formatter);
            }
        }
    }
}
