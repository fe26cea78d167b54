// Stand-in for the JPush SDK (cn.jpush.android.api.NotificationMessage): a notification message.
package cn.jpush.android.api;

/**
 * Keeps five fields, while JPush's own NotificationMessage carries more, such as the app key.
 */
public class NotificationMessage {

    public String msgId;
    public int notificationId;
    public String notificationTitle;
    public String notificationContent;
    public String notificationExtras;

    @Override
    public String toString() {
        return "NotificationMessage{msgId='" + msgId + "', notificationId=" + notificationId
                + ", notificationTitle='" + notificationTitle + "', notificationContent='" + notificationContent
                + "', notificationExtras='" + notificationExtras + "'}";
    }
}
