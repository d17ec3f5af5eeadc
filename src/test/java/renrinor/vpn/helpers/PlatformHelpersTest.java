/*
 * Runs the static PlatformHelpers under Robolectric so the Android classes work on the JVM. It
 * covers the notification channel, autofill marking, the sRGB color space and language ranges.
 */
package renrinor.vpn.helpers;

import static org.junit.Assert.*;
import static renrinor.vpn.helpers.PlatformHelpers.*;

import android.graphics.ColorSpace;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class PlatformHelpersTest {
    // channel id and importance, sRGB, language range and errors, autofill
    @Test
    public void helpers() {
        var c = createVpnNotificationChannel();
        var v = new widgets.RenderView(RuntimeEnvironment.getApplication());
        markImportantForAutofill(v);
        // Joined into one string so one assertion checks the id, importance 2 and autofill flag 1
        // together.
        assertEquals("renrinor_vpn 2 1", c.getId() + " " + c.getImportance() + " " + v.getImportantForAutofill());
        // assertSame, so the helper must return the platform's own named instance, not an equal
        // new one.
        assertSame(ColorSpace.get(ColorSpace.Named.SRGB), createSrgbColorSpace());
        // The range comes back lower-cased.
        assertEquals("en-us", createLanguageRange("en-US").getRange());
        assertThrows(NullPointerException.class, () -> createLanguageRange(null));
        assertThrows(IllegalArgumentException.class, () -> createLanguageRange("en-"));
    }
}
