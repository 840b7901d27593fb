// Stand-in for AndroidX NotificationCompat: its builder and styles over android.app.Notification's own.
package androidx.core.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.RemoteViews;

public class l_2 {
    public abstract static class Style {
        abstract Notification.Style platformStyle();
    }

    public static class b_2 extends Style {
        private final Notification.BigPictureStyle style = new Notification.BigPictureStyle();

        public b_2 i(Bitmap picture) {
            style.bigPicture(picture);
            return this;
        }

        public b_2 h(Bitmap icon) {
            style.bigLargeIcon(icon);
            return this;
        }

        @Override
        Notification.Style platformStyle() {
            return style;
        }
    }

    public static class f_2 extends Style {
        @Override
        Notification.Style platformStyle() {
            return new Notification.DecoratedCustomViewStyle();
        }
    }

    public static class e_2 {
        private final Notification.Builder builder;

        public e_2(Context context, String channelId) {
            builder = new Notification.Builder(context, channelId);
        }

        public e_2 M(int icon) {
            builder.setSmallIcon(icon);
            return this;
        }

        public e_2 q(CharSequence title) {
            builder.setContentTitle(title);
            return this;
        }

        public e_2 p(CharSequence text) {
            builder.setContentText(text);
            return this;
        }

        public e_2 H(int priority) {
            builder.setPriority(priority);
            return this;
        }

        public e_2 h(boolean autoCancel) {
            builder.setAutoCancel(autoCancel);
            return this;
        }

        public e_2 a(int icon, CharSequence title, PendingIntent intent) {
            builder.addAction(icon, title, intent);
            return this;
        }

        public e_2 B(Bitmap icon) {
            builder.setLargeIcon(icon);
            return this;
        }

        public e_2 Q(Style style) {
            builder.setStyle(style.platformStyle());
            return this;
        }

        public e_2 s(RemoteViews contentView) {
            builder.setCustomContentView(contentView);
            return this;
        }

        public e_2 r(RemoteViews bigContentView) {
            builder.setCustomBigContentView(bigContentView);
            return this;
        }

        public e_2 o(PendingIntent intent) {
            builder.setContentIntent(intent);
            return this;
        }

        public e_2 W(int visibility) {
            builder.setVisibility(visibility);
            return this;
        }

        public e_2 P(Uri sound) {
            builder.setSound(sound);
            return this;
        }

        public e_2 y(String groupKey) {
            builder.setGroup(groupKey);
            return this;
        }

        public e_2 A(boolean groupSummary) {
            builder.setGroupSummary(groupSummary);
            return this;
        }

        public e_2 F(boolean ongoing) {
            builder.setOngoing(ongoing);
            return this;
        }

        public Notification d() {
            return builder.build();
        }
    }
}
