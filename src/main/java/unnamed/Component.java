/*
 * Base with empty paint and show hooks for subclasses to override.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class Component {

    public void paint(Graphics g, int cx, int cy) {}

    public void onShow() {}
}
