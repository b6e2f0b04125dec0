/*
 * Hands result code 2 and a cancellation message to the editor's handleResult, which treats the
 * tile change as cancelled.
 */
package unnamed;

/** "Không" to the server's question on the new tiles: the old tiles come back. */
final class ConfirmNoAction implements Callback {
    private final HouseEditor editor;

    ConfirmNoAction(HouseEditor editor) {
        this.editor = editor;
    }

    public void execute() {
        editor.handleResult((short) 2, "Đã hủy thay đổi.");
    }
}
