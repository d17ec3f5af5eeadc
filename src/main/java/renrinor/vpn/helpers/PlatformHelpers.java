package renrinor.vpn.helpers;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.graphics.ColorSpace;
import android.view.View;

import java.util.Locale;

import widgets.RenderView;

public abstract class PlatformHelpers {

    /** Android VPN notifications require a channel (API 26+). */
    public static NotificationChannel createVpnNotificationChannel() {
        // Notifications must be posted with the same channel id "renrinor_vpn".
        return new NotificationChannel("renrinor_vpn", "Nimbus VPN", NotificationManager.IMPORTANCE_LOW);
    }

    /** Returns the sRGB color space. */
    public static ColorSpace createSrgbColorSpace() {
        return ColorSpace.get(ColorSpace.Named.SRGB);
    }

    public static Locale.LanguageRange createLanguageRange(final String range) {
        // Java throws NullPointerException for a null range and IllegalArgumentException for a
        // malformed one.
        return new Locale.LanguageRange(range);
    }

    /** importantForAutofill = IMPORTANT_FOR_AUTOFILL_YES (API 26+). */
    public static void markImportantForAutofill(RenderView view) {
        view.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_YES);
    }

    public static void initNoop() {
    }

    public static void configureNoop() {
    }

    public static void describeChannel(NotificationChannel channel) {
        // This description is shown to users in the system notification settings.
        channel.setDescription("Служебный канал Android VPN-сервиса Nimbus");
    }
}
