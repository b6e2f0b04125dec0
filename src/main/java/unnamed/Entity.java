/*
 * A base for per-frame objects: update and render do nothing by default, and release only sets
 * released, which marks the entity as finished.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/** Something the game updates and draws every frame until it is released. */
public class Entity {

    /** Set while an effect should wind down instead of recycling its parts. */
    public boolean windingDown;

    public boolean released;

    public void update() {}

    public void render(Graphics g) {}

    public void release() {
        released = true;
    }
}
