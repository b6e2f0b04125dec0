/*
 * Parses /assets.txt once, in the static initializer, where each line's first word selects the
 * table it fills. Frames, image infos and defs become arrays or a vector at once, while items and
 * sprites go into a table by id. Atlases and images are only described at first; getAtlas and
 * getImage paint them on their first request and cache them. Every number is decimal except the
 * hex colour, and a malformed line throws during class initialization.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

/**
 * The item tables of /assets.txt (its head says the line formats): plain-colour atlases, the
 * frames cut from them, items, plain images and the house item definitions. Read at first use.
 */
public final class Assets {

    /**
     * Indexed by each frame's position in the file, counting only the frame lines.
     */
    public static SpriteFrame[] frames;
    public static ImageInfo[] imageInfos;
    /** SpriteDefs in table order. */
    public static Vector itemDefs = new Vector();

    private static ImageInfo[] atlasInfos;
    /**
     * Filled in lazily by getAtlas, with the same length as atlasInfos.
     */
    private static Item[] atlases;
    private static Image[] images;
    /**
     * Keyed by Integer id and shared by item and sprite lines, so a later line with the same id
     * replaces the earlier entry.
     */
    private static Hashtable items = new Hashtable();

    static {
        Vector f = new Vector();
        Vector a = new Vector();
        Vector im = new Vector();
        Vector lines = readLines("/assets.txt");
        for (int i = 0; i < lines.size(); i++) {
            String line = (String) lines.elementAt(i);
            String[] w = split(line, ' ');
            // Lines whose first word matches no case are skipped.
            if (w[0].equals("atlas")) {
                a.addElement(info(w));
            } else if (w[0].equals("image")) {
                im.addElement(info(w));
            } else if (w[0].equals("frame")) {
                SpriteFrame s = new SpriteFrame();
                // Frame line: frame IMAGE X Y W H.
                s.imageIndex = (short) num(w[1]);
                s.drawX = (short) num(w[2]);
                s.drawY = (short) num(w[3]);
                s.drawW = (short) num(w[4]);
                s.drawH = (short) num(w[5]);
                f.addElement(s);
            } else if (w[0].equals("item")) {
                Item it = new Item();
                // Item line: item ID FRAME.
                it.frameIndex = (short) num(w[2]);
                items.put(new Integer(num(w[1])), it);
            } else if (w[0].equals("sprite")) {
                Sprite s = new Sprite();
                // A sprite line is its id followed by triples of frame, x offset and y offset; 8
                // words give (8 - 2) / 3 = 2 frames, and leftover words are ignored.
                int n = (w.length - 2) / 3;
                s.frameIds = new short[n];
                s.offsetX = new byte[n];
                s.offsetY = new byte[n];
                for (int k = 0; k < n; k++) {
                    s.frameIds[k] = (short) num(w[2 + k * 3]);
                    // Offsets are cast to byte, so values outside -128..127 wrap.
                    s.offsetX[k] = (byte) num(w[3 + k * 3]);
                    s.offsetY[k] = (byte) num(w[4 + k * 3]);
                }
                // The line needs at least one triple; the first frame also serves as the sprite's
                // own frameIndex.
                s.frameIndex = s.frameIds[0];
                items.put(new Integer(num(w[1])), s);
            } else if (w[0].equals("def")) {
                // The whole line is passed on, because the name and description after '|' may
                // contain spaces.
                itemDefs.addElement(def(line));
            }
        }
        frames = new SpriteFrame[f.size()];
        f.copyInto(frames);
        atlasInfos = new ImageInfo[a.size()];
        a.copyInto(atlasInfos);
        // atlases and images start with all entries null and are filled on demand.
        atlases = new Item[a.size()];
        imageInfos = new ImageInfo[im.size()];
        im.copyInto(imageInfos);
        images = new Image[im.size()];
    }

    public static Item getAtlas(int index) {
        // The first call creates and caches the atlas, and later calls return the same object.
        if (atlases[index] == null) {
            atlases[index] = new Item();
            atlases[index].image = create(atlasInfos[index]);
        }
        return atlases[index];
    }

    public static Item getItem(short id) {
        return (Item) items.get(new Integer(id));
    }

    public static Image getImage(int index) {
        if (images[index] == null) {
            images[index] = create(imageInfos[index]);
        }
        return images[index];
    }

    public static SpriteDef getItemDef(int id) {
        // Linear scan in table order; the first def with the id wins, and null means none.
        for (int i = 0; i < itemDefs.size(); i++) {
            SpriteDef d = (SpriteDef) itemDefs.elementAt(i);
            if (d.id == id) {
                return d;
            }
        }
        return null;
    }

    /** The first record of the record store {@code name}, or null when there is none. */
    public static DataInputStream openRecord(String name) {
        try {
            // Passing false means a missing store is not created; openRecordStore throws instead,
            // and the catch below turns that into null.
            RecordStore rs = RecordStore.openRecordStore(name, false);
            // Record ids in a record store start at 1, so this reads the first record added.
            byte[] data = rs.getRecord(1);
            rs.closeRecordStore();
            return new DataInputStream(new ByteArrayInputStream(data));
        } catch (Exception e) {
            // Any failure, including a store with no record 1, returns null.
            return null;
        }
    }

    private static Image create(ImageInfo info) {
        // Each atlas or image is a plain rectangle of the line's size filled with its colour.
        Image img = Image.createImage(info.width, info.height);
        Graphics g = img.getGraphics();
        g.setColor(info.color);
        g.fillRect(0, 0, info.width, info.height);
        return img;
    }

    private static ImageInfo info(String[] w) {
        ImageInfo i = new ImageInfo();
        i.width = num(w[1]);
        i.height = num(w[2]);
        // The colour is parsed as hex, so "ff0000" gives 0xff0000.
        i.color = Integer.parseInt(w[3], 16);
        return i;
    }

    /** def ID FRAME OX OY PLACETYPE GROUP BLOCKTYPE PRICE CURRENCY DURATION SX SY FOOTPRINT|NAME|DESCRIPTION */
    private static SpriteDef def(String line) {
        String[] parts = split(line, '|');
        String[] w = split(parts[0], ' ');
        SpriteDef d = new SpriteDef();
        d.id = (short) num(w[1]);
        d.frameIndex = (short) num(w[2]);
        d.offsetX = (short) num(w[3]);
        d.offsetY = (short) num(w[4]);
        d.placeType = (byte) num(w[5]);
        d.group = (short) num(w[6]);
        d.blockType = (byte) num(w[7]);
        d.price = num(w[8]);
        d.currency = (byte) num(w[9]);
        d.duration = num(w[10]);
        d.sourceX = (short) num(w[11]);
        d.sourceY = (short) num(w[12]);
        d.footprint = new Vector();
        // A "-" means no footprint; otherwise cells are "x,y" separated by ';', so "0,0;1,0" gives
        // two GridPoints.
        if (!w[13].equals("-")) {
            String[] cells = split(w[13], ';');
            for (int i = 0; i < cells.length; i++) {
                String[] xy = split(cells[i], ',');
                d.footprint.addElement(new GridPoint(num(xy[0]), num(xy[1])));
            }
        }
        // parts[1] and parts[2] require the line to contain two '|' separators.
        d.name = parts[1];
        d.description = parts[2];
        return d;
    }

    static int num(String s) {
        return Integer.parseInt(s);
    }

    /** The lines of a UTF-8 text resource, trimmed, leaving out blank ones and # comments. */
    static Vector readLines(String path) {
        Vector v = new Vector();
        try {
            InputStream in = Assets.class.getResourceAsStream(path);
            InputStreamReader r = new InputStreamReader(in, "UTF-8");
            StringBuffer sb = new StringBuffer();
            for (int c = r.read(); c != -1; c = r.read()) {
                sb.append((char) c);
            }
            r.close();
            String[] all = split(sb.toString(), '\n');
            for (int i = 0; i < all.length; i++) {
                String l = all[i].trim();
                // Trimming also drops the '\r' that CRLF line endings leave before each '\n'.
                if (l.length() > 0 && l.charAt(0) != '#') {
                    v.addElement(l);
                }
            }
        } catch (Exception e) {
            // Lines are added only after the whole file is read, so a failure while reading
            // returns an empty vector.
            e.printStackTrace();
        }
        return v;
    }

    static String[] split(String s, char sep) {
        Vector v = new Vector();
        int start = 0;
        // Every separator closes a piece, so "a,,b" gives three pieces with an empty middle, and a
        // trailing separator gives an empty last piece.
        for (int i = s.indexOf(sep); i != -1; i = s.indexOf(sep, start)) {
            v.addElement(s.substring(start, i));
            start = i + 1;
        }
        v.addElement(s.substring(start));
        String[] out = new String[v.size()];
        v.copyInto(out);
        return out;
    }
}
