package app.ui;

/**
 * Marker type of PanelObserver; it declares no methods.
 */
public interface PanelObserverContract {
}
