/*
 * A farm menu cell built from a record slot, keyed by that slot's id.
 */
package unnamed;

/** Seed menu cell: the seed's crop. */
final class SeedButton extends FarmButton {
    SeedButton(FarmScreen s, String label, Callback c, RecordSlot r) {
        super(label, c, r.id);
    }
}
