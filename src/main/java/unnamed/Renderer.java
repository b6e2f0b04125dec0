/*
 * Implements the renderer interface but draws only two things: drawBackground resets the graphics
 * state and fills the soft-key bar, and drawPanels writes the three soft-key labels on it.
 * getTappedPanel maps a tap in that bar to left, centre or right. MenuList uses panelHeight to sit
 * above the bar. The interface's other hooks do nothing here, and process hands back the response
 * it was given.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.Game;

/** The game's renderer: the soft-key bar at the bottom and which of its panels a tap hit. */
public final class Renderer implements Renderable {

    public static int panelHeight() {
        // Font height plus 6 pixels, so the labels in drawPanels fit with a 3-pixel margin.
        return Game.font.getHeight() + 6;
    }

    /**
     * The interface's drawing and lifecycle hooks from here down have empty bodies.
     */
    public void drawItem(Graphics g, int w, int h, int centerX, int centerY, Theme theme, boolean selected) {}

    public void drawCell(Graphics g, int grade, int x, int y, int w, int h, int flags, int style) {}

    public void drawText(Graphics g, int x, int y, int w, int h, int clipX, int clipY, int clipW, int clipH,
            int lineHeight, int scrollOffset, int maxRows, int[] lineHeights, int[] lineBases, String text) {}

    public void drawPanels(Graphics g, Button left, Button center, Button right) {
        int y = Game.screenHeight - panelHeight() + 3;
        if (left != null) {
            Game.font.drawString(g, left.label, 4, y, 0);
        }
        if (center != null) {
            Game.font.drawString(g, center.label, Game.screenWidth / 2, y, 2);
        }
        if (right != null) {
            // Right-aligned, ending 4 pixels from the screen edge.
            Game.font.drawString(g, right.label, Game.screenWidth - 4 - Game.font.stringWidth(right.label), y, 0);
        }
    }

    /** Resets the translation and clip, then fills the soft-key bar. */
    public void drawBackground(Graphics g) {
        // Translating by minus the current offset sets the origin to zero, whatever state the
        // graphics arrived in.
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, Game.screenWidth, Game.screenHeight);
        g.setColor(0x402810);
        g.fillRect(0, Game.screenHeight - panelHeight(), Game.screenWidth, panelHeight());
    }

    public void drawBox(Graphics g, int x, int y, int w, int h) {}

    public void update() {}

    public void reset() {}

    public void drawLabel(Graphics g, Entity entity) {}

    public void drawBadge(Graphics g, Entity entity) {}

    public void drawHighlight(Graphics g, Entity entity) {}

    public void drawOverlay(Graphics g, Entity entity) {}

    public void drawForeground(Graphics g) {}

    public void dispose() {}

    /** The panel under this frame's tap: 0 left, 1 centre, 2 right, -1 none. */
    public int getTappedPanel() {
        if (!Game.tapped || Game.pointerY < Game.screenHeight - panelHeight()) {
            return -1;
        }
        // The bar is split into thirds: on a 240-wide screen, a tap at x = 170 gives 510 / 240 =
        // 2, the right panel.
        return Game.pointerX * 3 / Game.screenWidth;
    }

    public void handleEvent(Event event) {}

    public Response process(Request request, Response response) {
        // The response is returned unchanged.
        return response;
    }
}
