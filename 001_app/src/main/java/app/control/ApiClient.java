package app.control;

import app.base.AppConstants;
import app.config.AppConfig;
import app.config.ConfigRecord;
import app.config.IdTimestampRecord;
import app.config.ResultParser;
import app.config.ValidatedItem;
import app.donate.DonateConfig;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import java8.util.Optional;

/**
 * Client of the order/licence server. Every request is a GET on one host and answers plain text:
 * zero-width-space separated fields, or JSON for the configs. A status other than 200 is a refusal
 * and throws an IOException.
 *
 * <p>The hosts are the pay server constants of {@link AppConstants}, tried as a group. The system
 * property {@link #HOST_PROPERTY}, when set, replaces them with its one base URL.
 */
public class ApiClient {

    /**
     * System property naming a single base URL (e.g. "http://127.0.0.1:8080") used instead of the
     * built-in hosts.
     */
    public static final String HOST_PROPERTY = "icebox.api.host";

    private static final int TIMEOUT_MS = 15 * 1000;

    static List<String> getHosts() {
        String host = System.getProperty(HOST_PROPERTY);
        if (!TextUtils.isEmpty(host)) {
            return Arrays.asList(host);
        }
        return new ArrayList<>(Arrays.asList(AppConstants.iceboxPayUrl, AppConstants.iceboxPayUrlCom,
                AppConstants.iceboxPayUrlBackup));
    }

    /**
     * Sends the request to every host at once and emits the first answer. Fails only when every
     * host failed.
     */
    public static <T> Observable<T> requestAny(Function<String, T> request) {
        List<Observable<T>> sources = new ArrayList<>();
        for (String host : getHosts()) {
            sources.add(requestOn(host, request));
        }
        return Observable.mergeDelayError(sources).take(1);
    }

    /**
     * Tries the hosts one after another and emits the first answer. Fails only when every host
     * failed.
     */
    public static <T> Observable<T> requestSequentially(Function<String, T> request) {
        return Observable.fromIterable(getHosts())
                .concatMapDelayError(host -> requestOn(host, request))
                .take(1);
    }

    private static <T> Observable<T> requestOn(String host, Function<String, T> request) {
        return Observable.fromCallable(() -> request.apply(host)).subscribeOn(Schedulers.io());
    }

    /**
     * Fetches the app config; it is parsed and stored by {@link AppConfig#parseAndSave}. Empty when
     * the text does not parse.
     */
    public static Optional<AppConfig> initApp(String host) {
        return AppConfig.parseAndSave(get(host, "/app/init"));
    }

    public static DonateConfig getHeartbeatPurchase(String host) {
        return JSON.parseObject(get(host, "/app/heartbeat_purchase"), DonateConfig.class);
    }

    public static ConfigRecord getPurchaseNotice(String host) {
        return new ConfigRecord(get(host, "/order/notice"));
    }

    public static ResultParser createOrder(String host) {
        return ResultParser.parse(get(host, "/order/create"));
    }

    /**
     * Looks up an order by its number; activate asks the server to count an activation.
     */
    public static ValidatedItem queryOrder(String host, String orderId, boolean activate) {
        return ValidatedItem.parse(get(host, "/order/query?order=" + encode(orderId)
                + "&activate=" + (activate ? 1 : 0)));
    }

    /**
     * Checks that the stored order info is still valid.
     */
    public static IdTimestampRecord queryOrderAlive(String host, String info) {
        return IdTimestampRecord.parse(get(host, "/order/alive?info=" + encode(info)));
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Reads the body as UTF-8. IOExceptions are rethrown undeclared, as the request functions are
     * called from lambdas that declare none.
     */
    private static String get(String host, String path) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(host + path).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                InputStream error = connection.getErrorStream();
                String body = error == null ? "" : readText(error);
                throw new IOException("Request " + path + " refused: HTTP " + code + " " + body);
            }
            return readText(connection.getInputStream());
        } catch (IOException e) {
            throw sneakyThrow(e);
        } finally {
            if (connection != null) connection.disconnect();
        }
    }

    private static String readText(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = input.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
