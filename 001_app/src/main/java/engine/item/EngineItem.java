/*
 * Bindable base for one row in the engine list, holding the engine, its display name, summary
 * text, a supported flag and a link handler. The static create factory picks the subclass for the
 * engine, registers the item with the EngineManager and returns it. Subclasses override onAttach
 * to react to a tap and then call the manager's enable or disable.
 */
package engine.item;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import app.control.EngineManager.Engine;
import app.control.LinkSpanHelper;

public class EngineItem extends BaseObservable {
    protected final EngineManager manager;
    protected final Context context;

    @Bindable
    public final Engine engine;
    @Bindable
    public String engineName;
    @Bindable
    public CharSequence summary;
    @Bindable
    public boolean supported = true;
    @Bindable
    public LinkSpanHelper.LinkClickListener uriHandler = EngineItem::onUri;

    public EngineItem(@NonNull Context context,
                      @NonNull EngineManager engineManager,
                      @NonNull Engine engine) {
        this.context = context;
        this.manager = engineManager;
        this.engine = engine;
        this.engineName = engine.getDisplayName(context);
    }

    public static EngineItem create(@NonNull Context context,
                                    @NonNull EngineManager engineManager,
                                    @NonNull Engine engine) {
        EngineItem item;
        // Only seven engines have an item. Any other engine, such as ENGINE_ROOT used by the
        // dialog options, reaches default and throws.
        switch (engine) {
            case ENGINE_ROOT_SERVICE_CALL:
                item = new RootServiceEngineItem(context, engineManager, engine);
                break;
            case ENGINE_DPM:
                item = new DpmEngineItem(context, engineManager, engine);
                break;
            case ENGINE_ISLAND:
                item = new IslandEngineItem(context, engineManager, engine);
                break;
            case ENGINE_BREVENT:
                item = new BreventEngineItem(context, engineManager, engine);
                break;
            case ENGINE_SHIZUKU:
                item = new ShizukuEngineItem(context, engineManager, engine);
                break;
            case ENGINE_WEB1N:
                item = new Web1nEngineItem(context, engineManager, engine);
                break;
            case ENGINE_ADB_DAEMON:
                item = new AdbEngineItem(context, engineManager, engine);
                break;
            default:
                throw new UnsupportedOperationException();
        }

        // Registration happens only in this factory, so an item built directly with a constructor
        // is not held by the manager.
        engineManager.register(item);
        return item;
    }

    private static void onUri(@NonNull Uri uri) {
    }

    /**
     * 用户尝试启动引擎
     */
    public void onAttach() {
    }


}
