/*
 * Holds a label and a callback in public fields; a null callback is allowed, as Game's
 * closeCommand and its "Không" button use.
 */
package unnamed;

/** A soft key or a menu entry: its text and what it runs. Entries that
 *  paint an icon override {@link Component#paint}. */
public class Button extends Component {

    public String label;

    public Callback onClick;

    public Button(String label, Callback onClick) {
        this.label = label;
        this.onClick = onClick;
    }
}
