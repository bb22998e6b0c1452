/*
 * Lazily creates the shared LoadingPopupManager, re-reading the instance inside a lock on this
 * accessor so that concurrent first calls create only one.
 */
package app.ui.actions;

public final class SingletonAccessor {
    public final LoadingPopupManager getInstance() {
        LoadingPopupManager loadingPopupManager = LoadingPopupManager.instance;
        if (loadingPopupManager == null) {
            synchronized (this) {
                loadingPopupManager = LoadingPopupManager.instance;
                if (loadingPopupManager == null) {
                    loadingPopupManager = new LoadingPopupManager();
                    LoadingPopupManager.instance = loadingPopupManager;
                }
            }
        }
        return loadingPopupManager;
    }
}
