/*
 * Looks up a player id among friends first, then among the map's players; it returns null when
 * neither has it.
 */
package unnamed;

/** The players the client knows: its friends, then those on the map. */
public final class PlayerList {
    public static Player find(int id) {
        Player p = FriendScreen.findFriend(id);
        return p != null ? p : PlayerRegistry.findPlayer(id);
    }
}
