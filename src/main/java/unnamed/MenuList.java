/*
 * Manages one popup menu in two modes chosen by cellW: zero gives a vertical text list, and a
 * positive value gives a horizontal strip of icon cells that scrolls. show sizes and places the
 * menu through open and setPosition. After that, handleInput reads the shared Game input each
 * frame and paint draws the current state. Closing clears the static closeListener, so a listener
 * runs at most once. A choice runs the button's callback only after the menu is hidden.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.Game;

/** The popup menu: a list of buttons, or a strip of icon cells. Up/down or left/right move,
 *  fire or a tap chooses, the right soft key or a tap outside closes it. */
public final class MenuList {

    /** Runs once when the menu closes without a choice. */
    public static Callback closeListener;

    /**
     * Set only when opened with at least one item; close clears it.
     */
    public boolean visible;
    public int x;
    public int y;
    public int width;
    public int height;
    public int selected;

    private Vector items = new Vector();
    /**
     * Zero selects list mode; otherwise it is the width of one strip cell, and it divides pointer
     * and width values only in strip mode.
     */
    private int cellW;
    private int cellH;
    /**
     * Index of the leftmost strip cell drawn, moved so that the selected cell always stays in
     * view.
     */
    private int first;

    /** A list: style 0 above the left soft key, any other style centred. */
    public void show(Vector items, int style) {
        open(items, 0, 0);
        int w = 0;
        for (int i = 0; i < items.size(); i++) {
            w = Math.max(w, Game.font.stringWidth(((Button) items.elementAt(i)).label));
        }
        // Widest label plus 8 pixels of margin on each side, matching the labels drawn at x + 8;
        // the 4 extra pixels of height are the 2-pixel padding above the rows and space below.
        width = w + 16;
        height = items.size() * rowHeight() + 4;
        // Style 0 puts the left edge at 2 and the bottom edge on top of the soft-key bar.
        setPosition(style == 0 ? 2 : (Game.screenWidth - width) / 2,
                style == 0 ? Game.screenHeight - Renderer.panelHeight() - height : (Game.screenHeight - height) / 2);
    }

    /** A strip of cells of w x h, from (x, y). */
    public void show(Vector items, int x, int y, int w, int h) {
        open(items, w, h);
        // As many whole cells as there are items, cut off at the screen's right edge: 5 cells of
        // 40 from x = 100 on a 176-pixel screen gives min(200, 76) = 76.
        width = Math.min(items.size() * w, Game.screenWidth - x);
        height = h + Game.font.getHeight();
        // The extra font line holds the selected cell's label above the cells, so the menu is
        // raised by that height and the cells' top stays at the requested y.
        setPosition(x, y - Game.font.getHeight());
    }

    private void open(Vector v, int w, int h) {
        items = v;
        cellW = w;
        cellH = h;
        selected = 0;
        first = 0;
        // An empty list never becomes visible.
        visible = items.size() > 0;
        for (int i = 0; i < items.size(); i++) {
            ((Button) items.elementAt(i)).onShow();
        }
        // Each button's onShow runs before the first paint.
        Game.refreshScreen();
    }

    /** Places the menu at (x, y), moved as little as needed to stay inside the screen. */
    public void setPosition(int x, int y) {
        // Clamps against the current width and height, so those must be set before this is called,
        // as both show methods do.
        this.x = MathUtil.clamp(x, 0, Game.screenWidth - width);
        this.y = MathUtil.clamp(y, 0, Game.screenHeight - height);
    }

    public void close() {
        visible = false;
        // Clearing the listener here means a choice made through choose never fires it.
        closeListener = null;
    }

    private void cancel() {
        // The listener is copied before close clears it, and it runs after the menu is hidden, so
        // a listener that opens another menu keeps that menu visible.
        Callback l = closeListener;
        close();
        if (l != null) {
            l.execute();
        }
    }

    private void choose(int i) {
        Button b = (Button) items.elementAt(i);
        // Closing before the callback lets a callback that reopens this menu leave it open.
        close();
        if (b.onClick != null) {
            b.onClick.execute();
        }
    }

    private int rowHeight() {
        return Game.font.getHeight() + 2;
    }

    private int visibleCells() {
        // At least 1, so the scroll arithmetic still works when the strip is narrower than a
        // single cell.
        return Math.max(1, width / cellW);
    }

    public void handleInput() {
        int n = items.size();
        if (Game.tapped) {
            int i = -1;
            if (Game.pointerX >= x && Game.pointerX < x + width && Game.pointerY >= y && Game.pointerY < y + height) {
                // Strip: the column under the pointer, offset by the scroll. List: the row below
                // the 2-pixel top padding, e.g. a tap 30 pixels down with rows of 14 gives 28 / 14
                // = entry 2.
                i = cellW > 0 ? first + (Game.pointerX - x) / cellW : (Game.pointerY - y - 2) / rowHeight();
            }
            // A tap inside the box but past the last entry falls through to cancel, like a tap
            // outside.
            if (i >= 0 && i < n) {
                choose(i);
            } else {
                cancel();
            }
        } else if (Game.isKeyPressed(5) || Game.isKeyPressed(12)) {
            choose(selected);
        } else if (Game.isKeyPressed(13)) {
            cancel();
        } else if (Game.isKeyPressed(2) || Game.isKeyPressed(4)) {
            // Adding n - 1 steps back one place with wrap-around: with 4 items, 0 goes to 3.
            selected = (selected + n - 1) % n;
        } else if (Game.isKeyPressed(8) || Game.isKeyPressed(6)) {
            selected = (selected + 1) % n;
        }
        if (cellW > 0) {
            if (selected < first) {
                first = selected;
            } else if (selected >= first + visibleCells()) {
                first = selected - visibleCells() + 1;
            }
        }
        // Input is cleared after every call, so the same key or tap is not handled again by the
        // screen underneath.
        Game.resetInput();
    }

    public void paint(Graphics g) {
        g.setColor(0x3a2a10);
        g.fillRect(x, y, width, height);
        int fh = Game.font.getHeight();
        if (cellW == 0) {
            for (int i = 0; i < items.size(); i++) {
                if (i == selected) {
                    g.setColor(0xa06020);
                    // Row positions match the hit test in handleInput: y + 2 plus whole rows.
                    g.fillRect(x + 1, y + 2 + i * rowHeight(), width - 2, rowHeight());
                }
                Game.font.drawString(g, ((Button) items.elementAt(i)).label, x + 8, y + 3 + i * rowHeight(), 0);
            }
            return;
        }
        // Stops at the first cell that would start beyond the width; the last cell drawn may spill
        // over the edge.
        for (int i = first; i < items.size() && (i - first) * cellW < width; i++) {
            Button b = (Button) items.elementAt(i);
            int cx = x + (i - first) * cellW;
            if (i == selected) {
                g.setColor(0xa06020);
                g.fillRect(cx, y + fh, cellW, cellH);
                // The label starts over its cell but is kept at least 2 pixels in from the left
                // and fully inside the right edge.
                Game.font.drawString(g, b.label, Math.max(x + 2, Math.min(cx, x + width - Game.font.stringWidth(b.label))), y, 0);
            }
            // The button draws itself centred in its cell, below the label line.
            b.paint(g, cx + cellW / 2, y + fh + cellH / 2);
        }
    }
}
