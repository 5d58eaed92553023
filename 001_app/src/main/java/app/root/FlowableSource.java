package app.root;

import java.util.concurrent.TimeUnit;

import io.reactivex.Flowable;

/**
 * Event streams for the app_process daemon.
 */
public class FlowableSource {

    /**
     * How often the daemon announces its bridge again.
     */
    private static final long BRIDGE_EVENT_PERIOD_SECONDS = 60L;

    /**
     * Ticks that make the daemon broadcast its bridge again, so an app process started after the
     * daemon (the app was killed or updated) still receives it. Each event is the tick count.
     */
    public static Flowable<String> bridgeEvents() {
        return Flowable.interval(BRIDGE_EVENT_PERIOD_SECONDS, TimeUnit.SECONDS)
                .map(String::valueOf);
    }
}
