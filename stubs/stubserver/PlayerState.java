package stubserver;

/** Stands for a player's account on the game server. */
public final class PlayerState {

    public final int id;
    public String name;
    /** money[0] xu, money[1] lượng. */
    public final int[] money = { 5000, 20 };
    public int xp;
    /** House area (the house type shown by the map). */
    public byte area = 1;
    /** The player's farm; the same as the player's id. */
    public final int farmId;

    PlayerState(int id, String name) {
        this.id = farmId = id;
        this.name = name;
    }
}
