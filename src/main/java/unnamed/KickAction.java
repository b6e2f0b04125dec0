/*
 * Keeps its editor and, when run, asks it to show the kick menu.
 */
package unnamed;

/** "Đuổi": lists the visitors to send away. */
final class KickAction implements Callback {
    private final HouseEditor editor;

    KickAction(HouseEditor editor) {
        this.editor = editor;
    }

    public void execute() {
        editor.showKickMenu();
    }
}
