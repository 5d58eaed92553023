/*
 * Turns network request failures into analytics reports. A single failure becomes a recorded
 * exception whose message is the upper-cased method and the URL without its query. A batch becomes
 * one event named after its group, with two parameters per error. Both paths go through Analytics,
 * so nothing is sent while it is disabled.
 */
package app.control;

import java.io.IOException;
import java.util.HashMap;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import java8.util.Objects;
import java8.util.stream.StreamSupport;

public class NetworkErrorReporter {

    public static void reportFailure(
            String url, String method, String protocolInfo, Exception exception) {
        // Everything after the first "?" is dropped; for example, "/items?page=2" becomes
        // "/items".
        String trimmedUrl = url.split("\\?")[0];
        Throwable readable = new NetworkRequestException(
                String.format(
                        "%s: %s",
                        method.toUpperCase(),
                        trimmedUrl),
                exception);
        Analytics.INSTANCE.recordException(readable);
    }

    public static void reportFailureBatch(String grouping, Set<Throwable> throwableSet) {
        // A null grouping becomes "unknown", which gives the event name
        // "network_req_failure_unknown".
        String group =
                Objects.requireNonNullElse(grouping, "unknown")
                        .toLowerCase();

        // AtomicInteger gives the lambda a counter it can change. Numbering follows the set's
        // iteration order and skips nulls, so two errors produce err_0_type, err_0_message,
        // err_1_type and err_1_message.
        AtomicInteger index = new AtomicInteger(0);
        HashMap<String, String> parameters = new HashMap<>();
        StreamSupport.stream(throwableSet)
                .filter(Objects::nonNull)
                .forEach(
                        e -> {
                            parameters.put("err_" + index.get() + "_type", e.getClass().toString());
                            parameters.put("err_" + index.get() + "_message", e.getMessage());
                            index.addAndGet(1);
                        });

        Analytics.INSTANCE.logEventBundle(
                "network_req_failure_" + group, parameters);
    }

    private static class NetworkRequestException extends IOException {

        NetworkRequestException(String message, Exception cause) {
            super(message, cause);
        }
    }
}
