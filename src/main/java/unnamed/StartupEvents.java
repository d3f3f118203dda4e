package unnamed;

/** Start-up events the home screen reports: the entry source is sent as a view event. */
public final class StartupEvents {

    private StartupEvents() {
    }

    public static void post(EntrySourceEvent event) {
        EventTracker6.logViewWithExtra("首页_启动来源", String.valueOf(event.getSource()));
    }
}
