/*
 * Shop row for a seed. The crop id from seedList[i] goes to super as icon, and then findCrop(icon)
 * supplies the crop's name and two prices for the label.
 */
package unnamed;

/** Shop row: seeds of crop seedList[i]. */
final class ShopSeedButton extends FarmButton {
    ShopSeedButton(FarmScreen s, String label, Callback c, int i) {
        super(label, c, GameData.seedList[i]);
        CropInfo p = GameData.findCrop(icon);
        text = p.name + ": " + prices(p.prices[0], p.prices[1]);
    }
}
