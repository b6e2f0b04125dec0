/*
 * Shop row for a tool, labelled with its name and its coin and gold prices formatted through
 * prices.
 */
package unnamed;

/** Shop row: a tool. */
final class ShopToolButton extends FarmButton {
    ShopToolButton(FarmScreen s, String label, Callback c, ItemInfo it, int i) {
        super(label, c, it.id);
        text = it.name + ": " + prices(it.coinPrice, it.goldPrice);
    }
}
