/*
 * One shared screen lists rows in tabs and runs the callback of the selected row. Callers fill it
 * with setTabs, which goes to the first tab and shows the screen. A row action can call
 * requestQuantity to open the quantity box. When the box is confirmed, hasQuantity becomes true
 * and the same row runs again; the action then reads the number through getQuantity, which clears
 * the flag. The quantity state is static, so the whole game shares it.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.Game;

/**
 * The farm shop and storage: tabs of rows; fire or a tap runs a row. A buy asks for the quantity
 * first in a box where left/right (or a tap on - and +) change it and fire confirms.
 * The right soft key closes the box, else the screen.
 */
public final class ShopScreen extends Screen implements Callback {
    private static ShopScreen instance;
    /**
     * Quantity box state is static, so row actions can reach it without the instance.
     */
    private static int quantity;
    private static boolean hasQuantity;
    private static boolean asking;
    private String[] names = new String[0];
    /**
     * Holds one Vector of FarmButtons per tab name. setTabs must run before handleInput or paint,
     * because both index tabs[tab].
     */
    private Vector[] tabs;
    private int tab;
    /**
     * Index of the selected row within tabs[tab]; it goes back to 0 on every tab change.
     */
    private int row;

    public static ShopScreen getInstance() {
        if (instance == null) {
            instance = new ShopScreen();
            // The right soft key runs this screen's own execute.
            instance.rightMenu = new Button("Đóng", instance);
        }
        return instance;
    }

    public void clearTabs() {
        names = new String[0];
        tab = row = 0;
    }

    /** Shows the tabs with their rows (FarmButtons); left is the left soft key or null. */
    public void setTabs(String[] names, Vector[] tabs, Button left) {
        this.names = names;
        this.tabs = tabs;
        leftMenu = left;
        selectTab(0);
        show();
    }

    public void selectTab(int i) {
        tab = i;
        row = 0;
    }

    /** The row selected now, null when the tab is empty. */
    public Button selected() {
        // The bounds check covers an empty tab, where row stays 0.
        return row < tabs[tab].size() ? (Button) tabs[tab].elementAt(row) : null;
    }

    public static boolean hasQuantity() {
        return hasQuantity;
    }

    public static void requestQuantity() {
        asking = true;
        quantity = 1;
    }

    /**
     * Reading the quantity also clears hasQuantity, so a confirmed number is used only once.
     */
    public static int getQuantity() {
        hasQuantity = false;
        return quantity;
    }

    /** The right soft key. */
    public void execute() {
        // With the box open, the right soft key only closes it; otherwise it shows the parent
        // screen, if there is one.
        if (asking) {
            asking = false;
        } else if (parent != null) {
            parent.show();
        }
    }

    private void run() {
        Button b = selected();
        if (b != null) {
            b.onClick.execute();
        }
    }

    private static int rowHeight() {
        // At least 26 pixels, or the font height plus 4 when that is larger.
        return Math.max(26, Game.font.getHeight() + 4);
    }

    /** The first row shown, so that the selected one is on screen. */
    private int first() {
        int top = Game.font.getHeight() + 6;
        // The number of rows that fit below the tab strip and above the panel sets the scroll.
        // With a 320-pixel screen, a 40-pixel panel, top 18 and rowHeight 26, (320-40-18)/26 = 10
        // rows fit, so selecting row 12 gives first 3.
        return Math.max(0, row + 1 - (Game.screenHeight - Renderer.panelHeight() - top) / rowHeight());
    }

    public void handleInput() {
        int w = Game.screenWidth;
        int top = Game.font.getHeight() + 6;
        int n = tabs[tab].size();
        if (asking) {
            // Key 4, or a tap in the left third of the box area, lowers the quantity by 1; key 6,
            // or the right third, raises it by 1. The box is three tab-strip heights tall.
            int d = Game.isKeyPressed(4) || Game.isTapInside(0, 0, w / 3, top * 3) ? -1
                    : Game.isKeyPressed(6) || Game.isTapInside(w * 2 / 3, 0, w / 3, top * 3) ? 1 : 0;
            // The quantity is kept within 1..99, so a raise at 99 stays at 99.
            quantity = MathUtil.clamp(quantity + d, 1, 99);
            // Confirming closes the box, marks the quantity ready and runs the selected row again
            // so that its action can call getQuantity. Input is reset before that run, so the run
            // sees no pending key press.
            if (Game.isKeyPressed(5) || Game.isTapInside(w / 3, 0, w / 3, top * 3)) {
                asking = false;
                hasQuantity = true;
                Game.resetInput();
                run();
            }
        } else if (Game.isTapInside(0, 0, w, top) && names.length > 0) {
            // A tap on the tab strip picks a tab by scaling the tap's x to the tab count: x 130 on
            // a 240-wide screen with 3 tabs gives tab 1.
            selectTab(Game.pointerX * names.length / w);
        } else if (Game.tapped && Game.pointerY < Game.screenHeight - Renderer.panelHeight()) {
            // Rows start below the tab strip and are counted from first(); a tap inside the strip
            // was already taken by the branch above.
            int i = first() + (Game.pointerY - top) / rowHeight();
            if (i < n) {
                row = i;
                run();
            }
        } else if (Game.isKeyPressed(4) || Game.isKeyPressed(6)) {
            // Adding names.length - 1 modulo the count steps back one tab with wrap: from tab 0 of
            // 3, key 4 gives tab 2.
            selectTab((tab + (Game.isKeyPressed(4) ? names.length - 1 : 1)) % names.length);
        } else if (Game.isKeyPressed(2) || Game.isKeyPressed(8)) {
            // Row moves wrap the same way. Adding n - 1 steps back, so from row 0 of 5, key 2
            // gives row 4. An empty tab keeps row 0.
            row = n == 0 ? 0 : (row + (Game.isKeyPressed(2) ? n - 1 : 1)) % n;
        } else if (Game.isKeyPressed(5)) {
            run();
            Game.resetInput();
        }
        // super.handleInput runs on every path, including while the quantity box is open.
        super.handleInput();
    }

    public void paint(Graphics g) {
        int w = Game.screenWidth;
        int fh = Game.font.getHeight();
        int top = fh + 6;
        g.setColor(0x203010);
        g.fillRect(0, 0, w, Game.screenHeight);
        for (int i = 0; i < names.length; i++) {
            g.setColor(i == tab ? 0xa06020 : 0x3a2a10);
            // Each tab gets an equal cell w / names.length wide, inset by one pixel on each side.
            g.fillRect(i * w / names.length + 1, 0, w / names.length - 2, top);
            Game.font.drawString(g, names[i], i * w / names.length + w / names.length / 2, 3, 2);
        }
        Vector v = tabs[tab];
        int first = first();
        // Rows are drawn from first() to the end of the tab, each rowHeight further down from the
        // tab strip.
        for (int i = first; i < v.size(); i++) {
            int y = top + (i - first) * rowHeight();
            if (i == row) {
                g.setColor(0x605020);
                g.fillRect(0, y, w, rowHeight());
            }
            // Every row is cast to FarmButton, so setTabs must receive only FarmButtons.
            FarmButton b = (FarmButton) v.elementAt(i);
            b.paint(g, 14, y + rowHeight() / 2);
            Game.font.drawString(g, b.text, 30, y + (rowHeight() - fh) / 2, 0);
        }
        // The quantity box is painted after the rows, over the tab strip, and super.paint draws on
        // top of it.
        if (asking) {
            g.setColor(0xfff4d0);
            g.fillRect(0, 0, w, top * 3);
            Game.textFont.drawString(g, "Số lượng:  -   " + quantity + "   +", w / 2, top, 2);
        }
        super.paint(g);
    }
}
