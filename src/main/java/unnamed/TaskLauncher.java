/*
 * Picks an active-report reporter by action type, 0 or 1, and runs its reportActive; any other
 * type does nothing.
 */
package unnamed;

public class TaskLauncher {

    public static void launch(int actionType) {
        ActiveReportBase taskExecutor = null;
        switch (actionType) {
            case 0:
                taskExecutor = new ToutiaoAdStatReporter();
                break;
            case 1:
                taskExecutor = new ReportTypeOneReporter();
                break;
        }
        if (taskExecutor != null) {
            taskExecutor.reportActive();
        }
    }

}
