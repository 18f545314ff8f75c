/*
 * Subclass of BaseApplication that holds an AppState and four LazyValue components, each given a
 * LazyInitializer with this app and a distinct index, plus typed getters that cast three of them.
 */
package com.rallenix.tickingclock.base;

import state.AppState;

import lazy.LazyValue;

import app.Notifier;
import app.BaseApplication;

import store.LazyInitializer;
import store.ClockStore;
import store.SettingsStore;

public final class MainApp extends BaseApplication {
    /**
     * Assigned only in onCreate, so it stays null until that call runs.
     */
    public static MainApp instance;

    public final AppState appState = new AppState();

    // The initializer's index selects which component it builds.
    public final LazyValue clockStoreLazy = new LazyValue(new LazyInitializer(this, 1));
    public final LazyValue dataLazy = new LazyValue(new LazyInitializer(this, 0));
    public final LazyValue notifierLazy = new LazyValue(new LazyInitializer(this, 3));
    public final LazyValue settingsLazy = new LazyValue(new LazyInitializer(this, 2));

    /**
     * The cast assumes index 1 builds a ClockStore; any other type fails here with
     * ClassCastException.
     */
    public final ClockStore getClockStore() {
        return (ClockStore) this.clockStoreLazy.getValue();
    }

    public final SettingsStore getSettingsStore() {
        return (SettingsStore) this.settingsLazy.getValue();
    }

    public final Notifier getNotifier() {
        return (Notifier) this.notifierLazy.getValue();
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        // Set after super.onCreate returns, so the superclass setup finishes before instance is
        // assigned.
        instance = this;
    }
}
