/*
 * Static flags shared by the farm code; FarmService.enter clears stealing on a new farm and sets
 * guardCount from the FARM reply.
 */
package unnamed;

/** What the current farm visit is doing: stealing, visiting, and the guards on the farm. */
public final class FarmState {
    public static boolean stealing;
    public static boolean visiting;
    public static int guardCount;
}
