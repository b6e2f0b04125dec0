/*
 * Inherits the seed storage behaviour, which shows the selected row's text as a message.
 */
package unnamed;

/** A storage row: shows what is stored. */
final class StoredSupplyAction extends StoredSeedAction {
    StoredSupplyAction(FarmScreen s) {
        super(s);
    }
}
