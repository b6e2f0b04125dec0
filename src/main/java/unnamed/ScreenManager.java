/*
 * Lazily creates one shared ScreenManager and routes a screen number to its screen. Only MAP (8)
 * is handled; any other number does nothing.
 */
package unnamed;

/** Shows a screen by its number. */
public final class ScreenManager {

    /** The map screen's number. */
    public static final int MAP = 8;

    private static ScreenManager instance;

    public static ScreenManager getInstance() {
        if (instance == null) {
            instance = new ScreenManager();
        }
        return instance;
    }

    public void show(int id) {
        if (id == MAP) {
            MapScreen.getInstance().show();
        }
    }
}
