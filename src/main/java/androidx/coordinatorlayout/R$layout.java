/*
 * Holds fixed integer identifiers for notification layouts, one named constant per layout, read
 * statically by other code through the class name.
 */
package androidx.coordinatorlayout;

public final class R$layout {
    public static final int notification_action = 0x7f0b0033;
    public static final int notification_action_tombstone = 0x7f0b0034;
    public static final int notification_template_custom_big = 0x7f0b003b;
    public static final int notification_template_icon_group = 0x7f0b003c;
    public static final int notification_template_part_chronometer = 0x7f0b0040;
    public static final int notification_template_part_time = 0x7f0b0041;

    /**
     * The private constructor blocks instantiation, so the constants are reached only through the
     * class, never through an instance.
     */
    private R$layout() {
    }
}
