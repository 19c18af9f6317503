// Stand-in for the JPush SDK's notification message: its text and its extras as JSON.
package cn.jpush.android.api;

public class NotificationMessage {
    public String notificationContent;
    public String notificationExtras;

    @Override
    public String toString() {
        return "NotificationMessage{content='" + notificationContent + "', extras='" + notificationExtras + "'}";
    }
}
