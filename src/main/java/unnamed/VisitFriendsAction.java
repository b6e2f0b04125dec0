/*
 * Asks the house editor for its visit list; all the work happens in showVisitList.
 */
package unnamed;

/** "Vào nhà bạn bè": the friends with a house in the chosen area. */
final class VisitFriendsAction implements Callback {
    private final HouseEditor editor;

    VisitFriendsAction(HouseEditor editor) {
        this.editor = editor;
    }

    public void execute() {
        editor.showVisitList();
    }
}
