/*
 * Keeps a running total; addScore adds the points, so a negative value lowers it.
 */
package unnamed;

/** The player's score for this session. */
public final class Stats {

    public int score;

    public void addScore(int points) {
        score += points;
    }
}
