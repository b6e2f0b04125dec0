/*
 * Full-screen particle effect drawn over the game: type 0 draws falling streaks, type 2 draws
 * drifting sprites, and types 1 and 3 create no particles. Positions are kept in tenths of a
 * pixel, and each particle's level sets both a parallax offset from Viewport.x and, for type 0,
 * its fall speed. The constructor seeds the particles, update moves, recycles or wraps them, and
 * render draws them after painting the game. Once windingDown is set, landed particles are removed
 * rather than recycled, and the entity releases itself when none remain.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.Game;

public final class ParticleEffect extends Entity {

    /**
     * Holds the live particles; count mirrors its size and bounds the loops in render and in the
     * type 0 update.
     */
    private Vector particles;
    private byte type = 0;
    private int count = 0;

    /**
     * Loaded from the asset pack by the first type 2 effect and reused by every later one.
     */
    private static SpriteSheet sharedSprite = null;

    public final void release() {
        super.release();
    }

    private static SpriteSheet currentSprite;

    /**
     * Types 1 and 3 return with no particles, type 2 builds its own and returns, and 0 or any
     * other value falls through to the shared loop below.
     */
    public ParticleEffect(byte type) {
        particles = new Vector();
        this.type = type;
        count = 0;
        switch (type) {
            case 0: {
                // For example, a 240x320 screen gives 76800 / 1000 + 50 = 126 particles.
                count = (Game.screenWidth * Game.screenHeight / 1000) + 50;
                break;
            }
            case 1: {
                return;
            }

            case 2: {
                // The same 240x320 screen gives 38 sprites.
                count = Game.screenWidth * Game.screenHeight / 2000;
                if (sharedSprite == null) {
                    AssetLoader.open("/effect.av");
                    sharedSprite = SpriteSheet.load("flD", 7 * Screen.scale, 4 * Screen.scale);
                    AssetLoader.close();
                }
                currentSprite = sharedSprite;

                // scatter the particles over and above the visible area
                for (int i = 0; i < (count); i++) {
                    // x is taken from two screen widths starting at Viewport.x - scrollX; y runs
                    // from one screen height above the view down to its bottom edge.
                    Particle Par = new Particle((Viewport.x - Game.scrollX + MathUtil.randomIndex(Game.screenWidth << (1))) * (10), (Viewport.y + Game.screenHeight - MathUtil.randomIndex(Game.screenHeight << (1))) * (10));
                    Par.kind = 1;
                    Par.level = 1 + MathUtil.randomIndex(3);
                    // The sign of speed sets the horizontal direction and, in render, which sprite
                    // frame is drawn.
                    Par.speed = MathUtil.randomIndex(2);
                    if (Par.speed == 0) {
                        Par.speed = -1;
                    }
                    particles.addElement(Par);
                }
                return;
            }
            case 3: {
                return;
            }
            default: {
                break;
            }
        }

        for (int i = 0; i < (count); i++) {

            // Seeded on a 5-pixel grid that reaches 20 pixels past each side of the view, so the
            // band is 40 pixels wider than the screen.
            Particle Par = new Particle((Viewport.x - (20) + MathUtil.randomIndex((Game.screenWidth + 40) / 5) * (5)) * (10), (Viewport.y - (20) + MathUtil.randomIndex(Game.screenHeight / 5) * 5) * (10));
            Par.level = MathUtil.randomIndex(4);
            Par.speed = (16 + (MathUtil.randomIndex(3) << 2));
            Par.drift = MathUtil.randomRange(-1, 1);
            Par.phase = MathUtil.randomIndex(Par.speed);
            particles.addElement(Par);
        }
    }

    public final void render(Graphics g) {
        // The game is painted first, then the translate lets particles be drawn in world
        // coordinates.
        Game.paint(g);
        g.translate(-Viewport.x, -Viewport.y);
        switch (type) {
            case 0: {
                g.setColor(0xdddddd);
                for (int i = 0; i < (count); i++) {
                    Particle P = (Particle) particles.elementAt(i);
                    // Parallax: level 0 adds Viewport.x / 3 and level 2 adds nothing; at
                    // Viewport.x = 300, level 0 is shifted 100 pixels and level 1 is shifted 50.
                    g.fillRect((Viewport.x * (20 * (2 - P.level))) / 120 + (P.x / 10), (P.y / 10), 1, 1 + P.level);
                }
                break;
            }
            case 2: {
                for (int i = 0; i < (count); i++) {
                    Particle P = (Particle) particles.elementAt(i);
                    currentSprite.draw((P.speed == -1) ? (0) : 1, (Viewport.x * (20 * (2 - P.level))) / 120 + (P.x / 10), (P.y / 10), 0, 0, g);
                }
                break;
            }
        }
    }

    public final void update() {
        switch (type) {
            case 0: {
                for (int i = 0; i < (this.count); i++) {
                    Particle p = (Particle) particles.elementAt(i);
                    // Fall per tick in tenths: level 0 moves 9 + 15 = 24 (2.4 pixels) and level 3
                    // moves 0 + 60 = 60 (6 pixels).
                    p.y += 3 * (3 - p.level) + 15 * (1 + p.level);
                    p.age++;
                    p.x = p.x + ((1 + (p.level)) << 2);
                    // Deeper levels land higher: level 0 lands 200 pixels above the bottom, level
                    // 3 lands 50 pixels above it.
                    if (p.y / 10 > Viewport.y + Game.screenHeight - ((4 - p.level) * 50)) {
                        respawn(p);
                    }

                    // wrap around horizontally, taking the parallax offset of the level into account
                    if ((Viewport.x * (20 * (2 - p.level))) / 120 + (p.x / 10) < (Viewport.x - (10))) {
                        // Wrapping by screenWidth + 20 pixels moves a particle that leaves one
                        // side back in at the other, measured at its parallax position.
                        p.x += (Game.screenWidth + 20) * (10);
                    }
                    if ((Viewport.x * (20 * (2 - p.level))) / 120 + (p.x / 10) > (Viewport.x + Game.screenWidth + (10))) {
                        p.x -= (Game.screenWidth + 20) * (10);
                    }
                }
                break;
            }
            case 2: {
                // The live size is used here because particles can be removed inside the loop.
                for (int i = 0; i < (this.particles.size()); i++) {
                    Particle p = (Particle) particles.elementAt(i);

                    // Sprites fall 2 pixels a tick; a 1-in-5 roll flips direction before the
                    // 1-pixel sideways step.
                    p.y += 2 * 10;
                    int rand = (MathUtil.randomIndex(5));
                    if (rand == 2) {
                        p.speed = -p.speed;
                    }
                    p.x += (p.speed) * (10);
                    if (p.y / 10 > Viewport.y + Game.screenHeight - ((3 - p.level) * 40)) {
                        p.age++;

                        // respawn does not reset age, so a sprite is recycled after each of its
                        // first five landings and removed on the sixth.
                        if (p.age <= 5 && !windingDown) {
                            respawn(p);
                        } else {
                            particles.removeElement(p);
                            count = particles.size();
                            if (particles.size() == 0) {
                                super.release();
                            }
                        }
                    }

                    // wrap around horizontally, taking the parallax offset of the level into account
                    if ((Viewport.x * (20 * (2 - p.level))) / 120 + (p.x / 10) < (Viewport.x - (10))) {
                        p.x += (Game.screenWidth + 20) * (10);
                    }
                    if ((Viewport.x * (20 * (2 - p.level))) / 120 + (p.x / 10) > (Viewport.x + Game.screenWidth + (10))) {
                        p.x -= (Game.screenWidth + 20) * (10);
                    }
                }
                break;
            }
        }
    }

    /**
     * Outside wind-down, p is moved to a new 5-pixel grid spot whose y starts at Viewport.y -
     * scrollY and spans one screen height, and it gets a new level (0-2 for type 3, otherwise
     * 0-3); age, speed and drift keep their values.
     */
    private void respawn(Particle p) {
        // While winding down, particles are removed instead of recycled, so the effect ends once all are
        // gone.
        if (windingDown) {
            particles.removeElement(p);
            count = particles.size();
            if (particles.size() == 0) {
                super.release();
            }
        } else {
            p.x = (Viewport.x - (20) + MathUtil.randomIndex((Game.screenWidth + 40) / 5) * (5)) * (10);
            p.y = (Viewport.y - Game.scrollY + MathUtil.randomIndex(Game.screenHeight / 5) * 5) * (10);

            if (type == 3) {
                p.level = MathUtil.randomIndex(3);
            } else {
                p.level = MathUtil.randomIndex(4);
            }
        }
    }
}
