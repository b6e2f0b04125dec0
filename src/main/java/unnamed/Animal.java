/*
 * Moves and draws farm animals and their feed fixtures. feed(k) raises stateFlags[k] and marks the
 * matching animals as sighted; update then alerts a sighted animal. chooseTarget sends an alerted
 * animal to a pellet or its trough, and otherwise to random pen spots with rests between walks.
 * Walking runs from paint through move, which steps toward the destination and calls chase on
 * arrival; chase eats, reports to FarmScreen.consumeFeed and picks the next target. Fixtures of
 * kind 100 and up never move and only draw their feed state.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.Game;

/**
 * A farm animal (kind 50 chicken, 51 cow, 52 pig, 53 dog) wandering its pen, or with kind 100 + k
 * the fixture of feed k (100 the nest, 101..103 the troughs) that stands still.
 */
public class Animal extends Mover {
    /** Feed k (0..3) is out for the animals of kind 50 + k. */
    public static boolean[] stateFlags = new boolean[4];
    /** The nest (where chickens look when no feed has landed), then the troughs of kinds 51..53. */
    static final GridPoint[] troughs = { new GridPoint(330, 60), new GridPoint(560, 60), new GridPoint(680, 60),
            new GridPoint(760, 160) };

    public int stamina;
    public boolean[] sick = new boolean[2];
    public boolean hungry;
    public int products;
    public int age;
    public int growthStage;
    public Bubble bubble;
    public int idleTicks;
    /** Wants the feed that is out; alerted while walking to it. */
    public boolean sighted;
    public boolean alerted;
    /** Frames to rest before the next walk. */
    public int cooldown;
    /** The feed this animal eats (50 + feed index) and the id its feed is charged to. */
    public int feedKind;
    public int feedAnimalId;
    private Particle pellet;
    private GridPoint meal;

    public Animal() {
    }

    public Animal(int x, int y, int id, byte kind) {
        setPosition(x, y);
        this.id = id;
        this.kind = kind;
        // feedKind and feedAnimalId start as the animal's own kind and id.
        feedKind = kind;
        feedAnimalId = id;
    }

    public static Animal find(Vector v, int id) {
        // Linear search by id that returns null when nothing matches; every element must be an
        // Animal or the cast fails.
        for (int i = 0; i < v.size(); i++) {
            Animal a = (Animal) v.elementAt(i);
            if (a.id == id) {
                return a;
            }
        }
        return null;
    }

    /** Puts out feed k: the animals of kind 50 + k want it. */
    static void feed(int k) {
        stateFlags[k] = true;
        for (int i = 0; i < FarmScreen.animals.size(); i++) {
            Animal a = (Animal) FarmScreen.animals.elementAt(i);
            // The |= keeps a flag that is already set, and animals of other kinds are left as they
            // were.
            a.sighted |= a.kind == 50 + k;
        }
    }

    public void init() {
        // init must run before the first move, because it creates destination before chooseTarget
        // walks anywhere.
        destination = new GridPoint();
        chooseTarget();
    }

    public void cure() {
        sick[0] = sick[1] = false;
    }

    /** Walks to the feed when alerted, else to a random spot of the pen after a rest. */
    public void chooseTarget() {
        if (alerted) {
            // State 2 marks a walk to feed and state 1 a wander; move sets state 0 on arrival, and
            // paint then draws the standing frame.
            state = 2;
            pellet = food();
            // A kind-50 animal with no pellet, or any other kind, goes to troughs[kind - 50]; kind
            // 53, for example, uses index 3.
            moveTo(meal = pellet != null ? new GridPoint(pellet.x, pellet.y) : troughs[kind - 50]);
        } else {
            state = 1;
            // move counts this rest down before the animal takes its first step.
            cooldown = MathUtil.randomIndex(80);
            // The target x starts at 288 and y at 48, both in steps of 4.
            moveTo(new GridPoint(288 + MathUtil.randomIndex(126) * 4, 48 + MathUtil.randomIndex(30) * 4));
        }
    }

    /** The first chicken feed that has landed, null for other kinds or none. */
    private Particle food() {
        // The kind test sits in the loop condition, so any kind other than 50 returns null without
        // scanning; otherwise the first item with onLand null is taken.
        for (int i = 0; kind == 50 && i < FarmScreen.feedItems.size(); i++) {
            Particle p = (Particle) FarmScreen.feedItems.elementAt(i);
            if (p.onLand == null) {
                return p;
            }
        }
        return null;
    }

    /** Runs on arrival: eats the feed it walked to, then picks the next target. */
    public void chase() {
        // Eating needs the animal within 18 of the spot it walked to.
        if (alerted && meal != null && MathUtil.distance(meal.x, meal.y, x, y) < 18) {
            alerted = false;
            meal = null;
            // A rest of 20 frames means chooseTarget below does not run this time.
            cooldown = 20;
            if (kind != 50) {
                sighted = false;
                FarmScreen.consumeFeed(feedKind - 50, feedAnimalId);
            } else if (FarmScreen.feedItems.removeElement(pellet)) {
                PlayerRegistry.particles.removeElement(pellet);
                // Feed 0 stays out only while some pellet with onLand null remains.
                stateFlags[0] = food() != null;
                FarmScreen.consumeFeed(feedKind - 50, feedAnimalId);
            }
        }
        // Only a rested animal picks a new target; otherwise move counts the cooldown down and
        // calls chase again when step next returns false.
        if (cooldown == 0) {
            chooseTarget();
        }
    }

    public void update() {
        // The kind test keeps fixtures from indexing stateFlags with kind - 50; fixtures, and
        // animals whose feed is not out, end up not alerted.
        if (kind < 100 && stateFlags[kind - 50]) {
            if (sighted && !alerted) {
                alerted = true;
                // Setting cooldown to 0 starts the walk to the feed at once.
                cooldown = 0;
                chooseTarget();
            }
        } else {
            alerted = false;
        }
    }

    /** One frame of walking: rests, steps, and on arrival decides again. It runs as the animal is
     *  drawn, because DogEnemy replaces update. */
    private void move() {
        // Copies FarmState.stealing into DogEnemy.chasing on every walking frame.
        DogEnemy.chasing = FarmState.stealing;
        // A state above 5 walks at speed 4, and any other state at speed 1.
        speed = state > 5 ? 4 : 1;
        if (cooldown > 0) {
            cooldown--;
            idleTicks++;
        } else if (step()) {
            idleTicks = 0;
        } else {
            idleTicks++;
            state = 0;
            chase();
        }
    }

    public void paint(Graphics g) {
        int s = Screen.scale;
        int a = Graphics.HCENTER | Graphics.BOTTOM;
        if (kind >= 100) {
            if (kind == 100) {
                g.drawImage(FarmScreen.chickenImages[0], x * s, y * s, a);
                g.setColor(0xffd54f);
                for (int i = 0; i < FarmScreen.feedItems.size(); i++) {
                    Particle p = (Particle) FarmScreen.feedItems.elementAt(i);
                    if (p.onLand == null) {
                        g.fillRect(p.x * s, p.y * s, p.width * s, p.height * s);
                    }
                }
                if (Chicken.hasProduct == 1) {
                    g.drawImage(FarmScreen.chickenImages[1], x * s, (y - 6) * s, a);
                }
            } else if (kind == 103) {
                // The trough shows frame 1 while its feed is out and frame 0 otherwise.
                FarmScreen.tcSprite.draw(stateFlags[3] ? 1 : 0, x * s, y * s, 0, a, g);
            } else {
                // Kinds 101 and 102 read stateFlags 1 and 2.
                FarmScreen.mSprite.draw(stateFlags[kind - 100] ? 1 : 0, x * s, y * s, 0, a, g);
                if (kind == 101 && Cow.hasProduct == 1) {
                    FarmScreen.tsSprite.draw(0, (x + 20) * s, y * s, 0, a, g);
                }
            }
            return;
        }
        // Because walking runs here, it advances once per paint of the animal.
        move();
        SpriteSheet sp = FarmScreen.animalSprites[kind - 50][growthStage];
        // A standing or resting animal shows frame 0, and a walking one changes frame every 4 game
        // frames.
        sp.draw(state == 0 || cooldown > 0 ? 0 : Game.frameCount / 4 % sp.frameCount, x * s, y * s, direction, a, g);
        // The bubble is dropped once its paint reports that its time is up.
        if (bubble != null && !bubble.paint(g)) {
            bubble = null;
        }
    }
}
