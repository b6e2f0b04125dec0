/*
 * supplyNames is indexed by supply id minus 101, so id 103 is the third name. feedPrompts is
 * indexed by feed number minus 1, so feed 1 uses index 0.
 */
package unnamed;

/** Fixed farm texts: supply names by id - 101 and the prompts of feeds 1..3. */
public final class Texts {

    public static final String[] supplyNames = { "Phân bón", "Thuốc trừ sâu", "Thuốc diệt cỏ", "Thuốc bổ",
            "Thuốc tiêu chảy", "Thuốc cảm cúm", "Thức ăn gà", "Thức ăn bò", "Thức ăn heo", "Thức ăn chó" };

    public static final String[] feedPrompts = { "Đổ thức ăn cho bò?", "Đổ thức ăn cho heo?", "Đổ thức ăn cho chó?" };
}
