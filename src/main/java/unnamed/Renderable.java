package unnamed;

import javax.microedition.lcdui.Graphics;

/** Drawing and input hooks of the game's renderer. */
public interface Renderable {

    void drawItem(Graphics g, int w, int h, int centerX, int centerY, Theme theme, boolean selected);

    void drawCell(Graphics g, int grade, int x, int y, int w, int h, int flags, int style);

    /**
     * Takes a target box and a separate clip rectangle, plus caller-supplied per-line height and
     * base arrays.
     */
    void drawText(Graphics g, int x, int y, int w, int h, int clipX, int clipY, int clipW, int clipH, int lineHeight, int scrollOffset, int maxRows, int[] lineHeights, int[] lineBases, String text);

    /** Draws the three soft-key panels. */
    void drawPanels(Graphics g, Button left, Button center, Button right);

    void drawBackground(Graphics g);

    void drawBox(Graphics g, int x, int y, int w, int h);

    void update();

    void reset();

    void drawLabel(Graphics g, Entity entity);

    void drawBadge(Graphics g, Entity entity);

    void drawHighlight(Graphics g, Entity entity);

    void drawOverlay(Graphics g, Entity entity);

    void drawForeground(Graphics g);

    void dispose();

    /** Returns the index of the tapped panel (0 left, 1 center, 2 right). */
    int getTappedPanel();

    void handleEvent(Event event);

    Response process(Request request, Response response);
}
