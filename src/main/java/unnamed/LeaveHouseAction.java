/*
 * Requests the house save first, then shows the town screen, which loads map 25 when another map
 * is loaded.
 */
package unnamed;

/** "Thoát": leaves the house for the town. */
final class LeaveHouseAction implements Callback {
    LeaveHouseAction(HouseEditor editor) {
    }

    public void execute() {
        HouseEditor.requestHouseSave();
        MapScreen.getInstance().show();
    }
}
