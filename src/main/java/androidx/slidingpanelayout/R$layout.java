/*
 * Gives the same notification layout names the same integer values as the coordinatorlayout
 * package, so either class resolves to identical identifiers.
 */
package androidx.slidingpanelayout;

public final class R$layout {
    public static final int notification_action = 0x7f0b0033;
    public static final int notification_action_tombstone = 0x7f0b0034;
    public static final int notification_template_custom_big = 0x7f0b003b;
    public static final int notification_template_icon_group = 0x7f0b003c;
    public static final int notification_template_part_chronometer = 0x7f0b0040;
    public static final int notification_template_part_time = 0x7f0b0041;

    /**
     * With no public constructor, the class serves only as a namespace for its static constants.
     */
    private R$layout() {
    }
}
