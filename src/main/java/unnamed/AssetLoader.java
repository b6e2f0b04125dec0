/*
 * Reads a whole bundle into memory when it is opened, keyed by entry name, and builds images from
 * those bytes on request. The table stays until close drops it or the next open replaces it.
 */
package unnamed;

import java.io.DataInputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

/**
 * Reads an image bundle (*.av): short count, then per entry the name (UTF), an int length and
 * that many PNG bytes. One bundle is open at a time.
 */
public final class AssetLoader {

    /**
     * Each open replaces this table, and close sets it to null; loadImage therefore needs an open
     * bundle.
     */
    private static Hashtable entries;

    public static void open(String path) {
        entries = new Hashtable();
        try {
            DataInputStream in = new DataInputStream(AssetLoader.class.getResourceAsStream(path));
            for (int n = in.readShort(); n > 0; n--) {
                String name = in.readUTF();
                byte[] data = new byte[in.readInt()];
                in.readFully(data);
                entries.put(name, data);
            }
            in.close();
        } catch (Exception e) {
            // A read error is printed, and the entries read before it stay available.
            e.printStackTrace();
        }
    }

    public static Image loadImage(String name) {
        return MathUtil.createImage((byte[]) entries.get(name));
    }

    public static void close() {
        entries = null;
    }
}
