/*
 * Plain holder of three strings, key, value and note, all null until set.
 */
package unnamed;

public final class Text {
    public String key;
    public String value;
    public String note;
}
