package remote;

import app.control.ApiClient;
import app.util2.ErrorReporter;

import android.content.Context;

/**
 * Fetches the app config from the server; ApiClient.initApp parses and stores it, so later
 * launches load it through AppConfig.loadConfig. Failures are only reported.
 */
public class RemoteConfigSync {

    public static void sync(Context context) {
        ApiClient.requestAny(ApiClient::initApp)
                .subscribe(config -> {
                }, ErrorReporter::reportError);
    }
}
