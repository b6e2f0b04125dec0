/*
 * Adds only identity fields to Actor; KickPlayerAction sends a Flip's id to the server to send
 * that visitor away.
 */
package unnamed;

/** An actor with an id and a name. Its constants are the drawRegion transform
 *  of a left-facing actor (javax.microedition.lcdui.game.Sprite.TRANS_MIRROR). */
public class Flip extends Actor {

    public static final int MIRROR = 2;
    public static final int LEFT = MIRROR;

    public int id;

    public String name;
}
