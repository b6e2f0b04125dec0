/*
 * Static helpers shared by the rest of the game: fixed-point trigonometry from a table filled once
 * when the class loads, bounded random numbers, integer clamping and distance, image creation and
 * cropping, and a one-record save into the device record store. The sine table must be filled
 * before sin or cos is called, and the class's static initialiser guarantees that. The table is
 * indexed by whole degrees, so callers pass angles through degreesToIndex first.
 */
package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

/** Integer maths, randomness, images and record store writes. */
public final class MathUtil {

    private static final Random random = new Random();

    /** Sines of whole degrees, times 1024. */
    private static final int[] SIN = new int[360];

    static {
        for (int i = 0; i < 360; i++) {
            // Rounds to the nearest integer by adding 0.5 and taking the floor, so sin 30° gives
            // floor(511.99… + 0.5) = 512 and sin 90° gives 1024.
            SIN[i] = (int) Math.floor(Math.sin(Math.toRadians(i)) * 1024 + 0.5);
        }
    }

    public static int degreesToIndex(int degrees) {
        // Adding 360 before the second modulo folds negative angles into 0..359: -90 gives -90 +
        // 360 = 270, and 450 gives 90.
        return (degrees % 360 + 360) % 360;
    }

    public static int sin(int index) {
        // The index must already be in 0..359, or the array access throws.
        return SIN[index];
    }

    public static int cos(int index) {
        // Uses cos(a) = sin(a + 90°), so cos(0) reads SIN[90] = 1024; the modulo wraps 270..359
        // back to the start of the table.
        return SIN[(index + 90) % 360];
    }

    /** 0 .. n-1. */
    public static int randomIndex(int n) {
        // Masking off the sign bit makes the random value non-negative before the modulo; an n of
        // zero or below returns 0 instead of dividing by zero.
        return n <= 0 ? 0 : (random.nextInt() & 0x7fffffff) % n;
    }

    /** from .. to, both included. */
    public static int randomRange(int from, int to) {
        // For 3..5, randomIndex(3) gives 0..2, plus 3. When to is below from, n is not positive
        // and the result is always from.
        return from + randomIndex(to - from + 1);
    }

    public static int abs(int v) {
        return v < 0 ? -v : v;
    }

    public static int clamp(int v, int min, int max) {
        return v < min ? min : v > max ? max : v;
    }

    public static int distance(int x1, int y1, int x2, int y2) {
        // Squares are taken in double so large differences cannot overflow int; the root is
        // truncated, e.g. (0,0) to (3,4) gives 5.
        return (int) Math.sqrt((double) (x1 - x2) * (x1 - x2) + (double) (y1 - y2) * (y1 - y2));
    }

    /** The divisor that slows a sideways velocity each tick. */
    public static int dampingFactor(int velocity) {
        // Returns 4 for every velocity.
        return 4;
    }

    public static Image createImage(byte[] data) {
        return Image.createImage(data, 0, data.length);
    }

    public static Image cropImage(int x, int y, int w, int h, Image src) {
        // Transform 0 copies the region unchanged.
        return Image.createImage(src, x, y, w, h, 0);
    }

    /** Stores data as the only record of the named store. */
    public static void saveRecord(String name, byte[] data) throws Exception {
        RecordStore rs = RecordStore.openRecordStore(name, true);
        try {
            if (rs.getNumRecords() > 0) {
                // Record ids in a record store start at 1, so overwriting id 1 keeps the store at
                // a single record instead of appending another.
                rs.setRecord(1, data, 0, data.length);
            } else {
                rs.addRecord(data, 0, data.length);
            }
        } finally {
            // Closing in finally releases the store even when the write throws; the exception
            // still reaches the caller.
            rs.closeRecordStore();
        }
    }
}
