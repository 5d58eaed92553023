/*
 * Builds an immutable device description from a JSON object. The app_list array becomes a string
 * array, device_name and rom are required, and nick_name and description may be absent. Parse
 * failures surface as unchecked exceptions, so callers handle no checked JSONException.
 */
package app.config;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.reactivex.Observable;

import java8.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfo {
    @Nullable
    public final String nickName;
    @NonNull
    public final String deviceName;
    @NonNull
    public final String rom;
    @Nullable
    public final String description;
    @NonNull
    public final String[] appList;

    private DeviceInfo(@Nullable String nickName,
                       @NonNull String deviceName,
                       @NonNull String rom,
                       @Nullable String description,
                       @NonNull String[] appList) {
        this.nickName = nickName;
        this.deviceName = deviceName;
        this.rom = rom;
        this.description = description;
        this.appList = appList;
    }

    public static DeviceInfo parse(String token, String json) {
        try {
            // Message for the NullPointerException thrown when device_name or rom is missing; it
            // names the token the JSON came from.
            String errorMessage = "Token " + token + " has been broken!";
            JSONObject jsonObject = new JSONObject(json);
            // getJSONArray throws JSONException when app_list is missing or is not an array, and
            // the catch below rethrows it.
            final JSONArray appListJson = jsonObject.getJSONArray("app_list");
            // Reads indexes 0 to length minus 1 in order and synchronously, so the array keeps the
            // JSON order; an empty app_list yields an empty array.
            final String[] appList =
                    Observable.range(0, appListJson.length())
                            .map(i -> appListJson.getString(i))
                            .toList().blockingGet()
                            .toArray(new String[0]);
            String nickName = optString(jsonObject, "nick_name");
            String deviceName = Objects.requireNonNull(optString(jsonObject, "device_name"), errorMessage);
            String rom = Objects.requireNonNull(optString(jsonObject, "rom"), errorMessage);
            String description = optString(jsonObject, "description");
            return new DeviceInfo(nickName, deviceName, rom, description, appList);
        } catch (JSONException e) {
            // Rethrows the original JSONException unchanged, while parse declares no checked
            // exception.
            throw sneakyThrow(e);
        }
    }

    @Nullable
    private static String optString(JSONObject jsonObject, String name) throws JSONException {
        // Null only when the key is absent; a present key is read with getString.
        return jsonObject.has(name) ? jsonObject.getString(name) : null;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
