/*
 * Starts the game once. It builds the canvas, shows an empty Screen under a waiting dialog, starts
 * the frame loop, and then opens the server connection as the configured player. show lets other
 * code put any Displayable on this MIDlet's display.
 */
package main;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.Connection;
import unnamed.Player;
import unnamed.Screen;

/** The MIDlet: shows the game canvas, starts the frame loop and signs in to the game server
 *  named by the setting {@code game.server} as the player named by {@code game.player}. */
public final class GameMidlet extends MIDlet {

    public static Player player = new Player();
    public static GameMidlet instance;

    protected void startApp() {
        // startApp runs again after a pause; this guard keeps the game from being set up twice.
        if (instance != null) {
            return;
        }
        instance = this;
        Game.canvas = new GameCanvas();
        Display.getDisplay(this).setCurrent(Game.canvas);
        Game.screenWidth = Game.canvas.getWidth();
        Game.screenHeight = Game.canvas.getHeight();
        new Screen().show();
        // The waiting dialog stays up until hideWaiting closes it.
        Game.showWaiting();
        Game.canvas.start();
        String name = System.getProperty("game.player");
        // Uses "Nông dân" when the property is unset.
        player.name = name != null ? name : "Nông dân";
        Connection.open(System.getProperty("game.server"), player.name);
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
        Game.canvas.stop();
    }

    public static void show(javax.microedition.lcdui.Displayable d) {
        // Depends on instance, so it works only after startApp has run.
        Display.getDisplay(instance).setCurrent(d);
    }
}
