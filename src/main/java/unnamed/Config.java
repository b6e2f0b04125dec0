/*
 * A lazily made singleton holding the shared main-menu button; the first getInstance call also
 * loads the cursor image.
 */
package unnamed;

import javax.microedition.lcdui.Image;

/** Shared menu entries and images. */
public final class Config {

    private static Config instance;

    /** The cursor drawn over the selected plot. */
    public static Image cursorImage;

    /** Opens the game's main menu. */
    public Button menuCommand = new Button("Menu chính", new MainMenuAction(-1));

    public static Config getInstance() {
        if (instance == null) {
            instance = new Config();
            // The asset file must be open for loadImage to read "hand" and is closed right after;
            // this runs only on the first call.
            AssetLoader.open("/effect.av");
            cursorImage = AssetLoader.loadImage("hand");
            AssetLoader.close();
        }
        return instance;
    }
}
