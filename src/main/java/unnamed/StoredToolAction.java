/*
 * Same behaviour as StoredSeedAction: the selected row's text is shown as a message.
 */
package unnamed;

/** A storage row: shows what is stored. */
final class StoredToolAction extends StoredSeedAction {
    StoredToolAction(FarmScreen s) {
        super(s);
    }
}
