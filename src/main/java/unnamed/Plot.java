/*
 * A crop plot on the farm that grows with wall-clock time. Each update adds the seconds passed
 * since the last call to growTime, and the farm screen then recalculates that plot through
 * updatePlot. paint draws a dead image for stage 6 and above. Otherwise it draws the crop's frame
 * for its stage, with weeds and an animated pest sprite on top. Plots must be in FarmScreen.plots
 * to grow, because the screen looks them up by index.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/** A farm plot: its crop (-1 none), growth in seconds, stage (5 ripe, 6 dead) and care state. */
public final class Plot extends Actor {
    public int cropId = -1;
    public int stage;
    /** Seconds since planting. */
    public int growTime;
    /** Seconds of the last growth tick, 0 until the first. */
    public long lastUpdate;
    public int fertilizer;
    /** 20 once stolen from, 100 once harvested. */
    public int stolen;
    public boolean hasPests;
    public boolean hasWeeds;
    public boolean dry;
    public byte tile;
    public int tileX;
    public int tileY;

    /** Grows the crop with real time. */
    public void update() {
        long now = System.currentTimeMillis() / 1000L;
        int i = FarmScreen.plots.indexOf(this);
        // From last 100 to now 103, growTime gains 3. No growth on the first tick, with no crop,
        // when the clock has not moved forward, or when the plot is not in the list.
        if (cropId != -1 && lastUpdate != 0L && now > lastUpdate && i >= 0) {
            growTime += (int) (now - lastUpdate);
            FarmScreen.getInstance().updatePlot(i);
        }
        // Always updated, so time spent without a crop or outside the list is never counted later.
        lastUpdate = now;
    }

    public void paint(Graphics g) {
        if (cropId == -1) {
            return;
        }
        int s = Screen.scale;
        if (stage >= 6) {
            g.drawImage(FarmScreen.cropImages[0], x * s, y * s, Graphics.HCENTER | Graphics.BOTTOM);
            return;
        }
        // The stage picks the frame from the crop's frame list; the frame's bottom centre is
        // placed on (x, y).
        SpriteFrame f = Assets.frames[GameData.findCrop(cropId).frameIds[stage]];
        f.draw(g, x * s - f.drawW * s / 2, y * s - f.drawH * s, 0);
        if (hasWeeds) {
            g.drawImage(FarmScreen.cropImages[1], x * s, y * s, Graphics.HCENTER | Graphics.BOTTOM);
        }
        if (hasPests) {
            // The pest frame changes every 200 ms and cycles through the sheet's frames.
            FarmScreen.igsSprite.draw((int) (System.currentTimeMillis() / 200L % FarmScreen.igsSprite.frameCount), x * s,
                    (y - 10) * s, 0, Graphics.HCENTER | Graphics.BOTTOM, g);
        }
    }
}
