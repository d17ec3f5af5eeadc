/*
 * Checks two static rewrites of the tunnel's JSON config text. Each returns the very same String
 * instance, checked with assertSame, when it leaves the config alone, and otherwise returns new
 * JSON that the json helper parses back so single fields can be checked.
 */
package renrinor.vpn.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;

/** Config rewriting before the tunnel starts. */
public class VpnConfigRewriterTest {
    private static JsonObject json(String text) {
        return JsonParser.parseString(text).getAsJsonObject();
    }

    @Test
    public void developmentModeOnlyForPinnedOrInsecureTrust() {
        // Both "pin" and " insecure " trigger the rewrite, so surrounding spaces are ignored,
        // while "PIN" below is left alone, so the match is case-sensitive.
        for (String mode : new String[]{"pin", " insecure "}) {
            String config = "{\"transport\":{\"tls\":{\"trust\":{\"mode\":\"" + mode + "\"}}}}";
            JsonObject rewritten = json(VpnConfigRewriter.withDevelopmentClientMode(config));
            assertEquals("development", rewritten.getAsJsonObject("client").get("mode").getAsString());
        }
        String strict = "{\"transport\":{\"tls\":{\"trust\":{\"mode\":\"PIN\"}}}}";
        assertSame(strict, VpnConfigRewriter.withDevelopmentClientMode(strict));
        // A client mode already set to development needs no rewrite.
        String already = "{\"transport\":{\"tls\":{\"trust\":{\"mode\":\"pin\"}}},\"client\":{\"mode\":\"development\"}}";
        assertSame(already, VpnConfigRewriter.withDevelopmentClientMode(already));
        // Text that is not JSON comes back unchanged instead of throwing.
        assertSame("not json", VpnConfigRewriter.withDevelopmentClientMode("not json"));
    }

    @Test
    public void splitTunnelStateFileFilledOnlyWhenEnabledAndMissing() {
        // enabled as the string "TRUE" counts as on, and a blank state_file counts as missing; the
        // new path is the files directory plus split-tunnel/split-state.json.
        String enabled = "{\"split_tunnel\":{\"enabled\":\"TRUE\",\"state_file\":\" \"}}";
        JsonObject rewritten = json(VpnConfigRewriter.withSplitTunnelStateFile(enabled, "/files"));
        assertEquals("/files/split-tunnel/split-state.json",
                rewritten.getAsJsonObject("split_tunnel").get("state_file").getAsString());
        String kept = "{\"split_tunnel\":{\"enabled\":true,\"state_file\":\"/own.json\"}}";
        assertSame(kept, VpnConfigRewriter.withSplitTunnelStateFile(kept, "/files"));
        // The string "yes" does not count as enabled.
        String disabled = "{\"split_tunnel\":{\"enabled\":\"yes\"}}";
        assertSame(disabled, VpnConfigRewriter.withSplitTunnelStateFile(disabled, "/files"));
        // A blank files directory, and a top-level array instead of an object, also leave the text
        // unchanged.
        assertSame(enabled, VpnConfigRewriter.withSplitTunnelStateFile(enabled, " "));
        assertSame("[1]", VpnConfigRewriter.withSplitTunnelStateFile("[1]", "/files"));
    }
}
