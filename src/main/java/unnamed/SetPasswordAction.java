/*
 * Opens the KeyHandler text entry for the house editor, with true as its second argument.
 */
package unnamed;

/** "Đặt mật khẩu": asks for the house password. */
final class SetPasswordAction implements Callback {
    private final HouseEditor editor;

    SetPasswordAction(HouseEditor editor) {
        this.editor = editor;
    }

    public void execute() {
        KeyHandler.getInstance().open(editor, true);
    }
}
