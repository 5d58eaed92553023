/*
 * Reads an installed icon pack's appfilter mapping from component keys to drawable names and loads
 * the mapped bitmap for a key. The context must be set and packageName assigned before getIcon,
 * which parses the mapping lazily on first use. The pack named "default" never maps anything. The
 * parsed state (resources, iconMap, loaded) lives on the instance and is written only by the
 * synchronized loader.
 */
package app.util;

import app.control.StringUtils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;

import app.util2.BitmapLoader;
import app.util2.ErrorReporter;

import io.reactivex.Maybe;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class IconPack {

    public String packageName;
    private Context mContext;
    private Resources resources = null;
    private boolean loaded = false;
    /**
     * Maps each component key to a drawable resource name; the first item seen for a key wins.
     */
    private HashMap<String, String> iconMap = new HashMap<>();

    private synchronized void loadAppFilter() {
        if ("default".equals(packageName)) return;
        // Rechecked under the lock because getIcon tests loaded without it.
        if (loaded) return;
        PackageManager manager = mContext.getPackageManager();
        XmlPullParser parser = null;
        InputStream open = null;
        try {
            resources = manager.getResourcesForApplication(packageName);
            // The mapping is looked up first as an XML resource named appfilter and, when there is
            // none, as an assets file of the same name.
            int appfilterid = resources.getIdentifier("appfilter", "xml", packageName);
            if (appfilterid > 0)
                parser = resources.getXml(appfilterid);
            else {
                try {
                    open = resources.getAssets().open("appfilter.xml");
                    XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                    factory.setNamespaceAware(true);
                    parser = factory.newPullParser();
                    parser.setInput(open, "utf-8");
                } catch (IOException e) {
                    // No appfilter asset: the pack has no mappings.
                }
            }
            if (parser != null) {
                for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
                    // Each item tag contributes its component attribute, passed through
                    // StringUtils.extractBraceContent, and its drawable attribute; either stays
                    // null if that attribute is missing.
                    if (eventType == XmlPullParser.START_TAG && parser.getName().equals("item")) {
                        String component = null, drawable = null;
                        for (int i = 0; i < parser.getAttributeCount(); i++)
                            if (parser.getAttributeName(i).equals("component"))
                                component = StringUtils.extractBraceContent(parser.getAttributeValue(i));
                            else if (parser.getAttributeName(i).equals("drawable"))
                                drawable = parser.getAttributeValue(i);
                        if (!iconMap.containsKey(component))
                            iconMap.put(component, drawable);
                    }
                }
            }
            // Set only when parsing finishes; after any caught error it stays false, so the next
            // getIcon tries the whole load again.
            loaded = true;
        } catch (PackageManager.NameNotFoundException | XmlPullParserException | IOException e) {
            ErrorReporter.reportError(e);
        } finally {
            if (open != null) {
                try {
                    open.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private Maybe<Bitmap> loadIcon(Context context, String drawable) {
        // Resolves the drawable by name in the pack's own resources; getIdentifier returns 0 when
        // there is no match, which yields an empty Maybe.
        int id = resources.getIdentifier(drawable, "drawable", packageName);
        if (id > 0) {
            return BitmapLoader.loadBitmap(context, resources, id, 48).toMaybe();
        }
        return Maybe.empty();
    }

    public Maybe<Bitmap> getIcon(Context context, String key) {
        if (!loaded)
            loadAppFilter();
        // Checked after loading because the loader returns early for this name, which leaves
        // iconMap empty.
        if ("default".equals(packageName))
            return Maybe.empty();
        String drawable = iconMap.get(key);
        // A key with no mapping gives an empty Maybe rather than an error.
        return drawable != null ? loadIcon(context, drawable) : Maybe.empty();
    }

    public void setContext(Context context) {
        mContext = context;
    }
}
