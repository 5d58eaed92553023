/*
 * Holds the fields for one recommended app, either parsed from a JSON object fetched by
 * RecommendView or built locally with a bundled drawable. The two constructors differ in icon
 * source: JSON entries carry an icon URL with iconRes set to -1, and local entries carry a
 * drawable resource with a null URL and openWithGooglePlay false.
 */
package recommend;

import androidx.annotation.DrawableRes;

import lombok.SneakyThrows;

import org.json.JSONObject;

public class RecommendedApp {

    public final String appName;
    public final String packageName;
    public final String iconUrl;
    @DrawableRes
    public final int iconRes;
    public final String description;
    public final String downloadUrl;
    public final boolean openWithGooglePlay;
    /**
     * The only mutable field, null by default. RecommendAppView hides its extra-text row when this
     * is null or empty.
     */
    public String extraText = null;

    @SneakyThrows
    public RecommendedApp(JSONObject jsonObject) {
        appName = jsonObject.getString("appName");
        packageName = jsonObject.getString("packageName");
        iconUrl = jsonObject.getString("iconUrl");
        description = jsonObject.getString("description");
        downloadUrl = jsonObject.getString("downloadUrl");
        // -1 marks "no local drawable"; RecommendAppView checks this value before setting an image
        // resource.
        iconRes = -1;
        openWithGooglePlay = jsonObject.getBoolean("openWithGooglePlay");
    }

    public RecommendedApp(String appName, String packageName, @DrawableRes int iconRes,
                          String description, String downloadUrl) {
        this.appName = appName;
        this.packageName = packageName;
        iconUrl = null;
        this.iconRes = iconRes;
        this.description = description;
        this.downloadUrl = downloadUrl;
        openWithGooglePlay = false;
    }

}
