/*
 * A lazily created singleton that sends chat: text goes out as message 70, and a command with its
 * argument as two ints in message 71.
 */
package unnamed;

/** Chat in a house (70, said to everyone in it) and chat commands (71). */
public final class ChatService extends Request {

    private static ChatService instance;

    public static ChatService getInstance() {
        return instance != null ? instance : (instance = new ChatService());
    }

    public void sendText(String text) {
        write(70, text);
    }

    /** Command 21: the player leaves the house, which the server keeps. */
    public void sendCommand(int command, int arg) {
        write(71, new int[] { command, arg });
    }
}
