/*
 * Boots a headless MicroEmulator on the system class loader with the empty nested MIDlet, then
 * waits until its startApp sets the shared volatile flag, or ten seconds pass; once that flag is
 * set, later init calls return at once.
 */
package unnamed;

import javax.microedition.midlet.MIDlet;

/** Starts MicroEmulator headless once, with an empty MIDlet, so lcdui and RMS work in tests. */
public final class TestSupport {

    private static volatile boolean started;

    public static synchronized void init() {
        if (started) {
            return;
        }
        System.setProperty("java.awt.headless", "true");
        org.microemu.app.Headless.main(new String[] { "--appclassloader", "system", Midlet.class.getName() });
        long end = System.currentTimeMillis() + 10000;
        while (!started && System.currentTimeMillis() < end) {
            Thread.yield();
        }
    }

    /** The MIDlet the tests run under. */
    public static final class Midlet extends MIDlet {
        protected void startApp() {
            started = true;
        }

        protected void pauseApp() {
        }

        protected void destroyApp(boolean unconditional) {
        }
    }
}
