/*
 * Shop row for an animal, labelled with its name and its two prices joined by prices; its icon
 * argument is 0.
 */
package unnamed;

/** Shop row: an animal. */
final class ShopAnimalButton extends FarmButton {
    ShopAnimalButton(FarmScreen s, String label, Callback c, int i, ProduceInfo p) {
        super(label, c, 0);
        text = p.name + ": " + prices(p.prices[0], p.prices[1]);
    }
}
