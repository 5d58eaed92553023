package com.mirotra.icebox.provider;

/**
 * Entry points app.main.ActiveCountObserver calls when the main screen is created and resumed.
 * Nothing in the tree says what count they kept, so both hold no work.
 */
public class ActiveCountHelper {

    private static final ActiveCountHelper INSTANCE = new ActiveCountHelper();

    private ActiveCountHelper() {
    }

    public static ActiveCountHelper getInstance() {
        return INSTANCE;
    }

    public void init() {
    }

    public void refresh() {
    }
}
