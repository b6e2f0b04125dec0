package unnamed;

import java.io.IOException;

/** Chat in a house (70, said to everyone in it) and chat commands (71). */
public final class ChatService extends Request {

    private static ChatService instance;

    public static ChatService getInstance() {
        return instance != null ? instance : (instance = new ChatService());
    }

    public void sendText(String text) {
        begin((byte) 70);
        try {
            out.writeUTF(text);
        } catch (IOException e) {
        }
        send();
    }

    /** Command 21: the player leaves the house, which the server keeps. */
    public void sendCommand(int command, int arg) {
        begin((byte) 71);
        try {
            out.writeInt(command);
            out.writeInt(arg);
        } catch (IOException e) {
        }
        send();
    }
}
