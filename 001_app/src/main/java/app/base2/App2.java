/*
 * Keeps a static reference to the running Application, set in attachBaseContext so getInstance
 * returns it before onCreate runs.
 */
package app.base2;

import android.app.Application;
import android.content.Context;

public class App2 extends Application {
    private static App2 instance;

    public static App2 getInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        instance = this;
    }
}
