/*
 * Both rewrites parse the config into a Gson tree, edit that tree in place, and serialize it with
 * the shared Gson instance only when something changed. When no change is needed, or parsing
 * fails, the input string itself is returned. Any rewrite yields compact JSON, so the input's
 * formatting is lost. getJsonObject and getJsonPrimitive are the null-returning lookups used to
 * walk nested keys.
 */
package renrinor.vpn.helpers;

import app.collections.SetUtils;

import java.io.File;
import java.util.Set;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

/**
 * Adjusts a tunnel config JSON: switches the client to development mode when the
 * transport trust mode is pinned or insecure, and fills in a default split-tunnel
 * state file path. A config that cannot be parsed is returned unchanged.
 */
public abstract class VpnConfigRewriter {

    /**
     * Modes are compared exactly after trimming, so case matters: "PIN" does not match.
     */
    public static final Set<String> insecureTransportModes = SetUtils.setOf(new String[]{"pin", "insecure"});

    public static final Gson jsonParser = new Gson();

    public static final String withDevelopmentClientMode(String configJson) {
        Intrinsics.checkNotNullParameter(configJson, "configJson");
        // A blank config is returned as is, without parsing.
        if (StringsKt.isBlank(configJson)) {
            return configJson;
        }
        try {
            // A root that is not a JSON object makes getAsJsonObject throw, and the catch returns
            // the unchanged input.
            JsonObject root = JsonParser.parseString(configJson).getAsJsonObject();
            JsonObject transport = getJsonObject(root, "transport");
            String obj;
            JsonObject tls;
            JsonObject trust;
            JsonPrimitive trustMode;
            String mode;
            // Walks transport.tls.trust.mode. A missing level, or a value of the wrong JSON kind,
            // gives an empty mode, which never matches and leaves the config unchanged.
            if (transport != null
                    && (tls = getJsonObject(transport, "tls")) != null
                    && (trust = getJsonObject(tls, "trust")) != null
                    && (trustMode = getJsonPrimitive(trust, "mode")) != null
                    && (mode = trustMode.getAsString()) != null) {
                obj = StringsKt.trim(mode).toString();
            } else {
                obj = null;
            }
            String trustModeValue = obj == null ? "" : obj;
            if (!insecureTransportModes.contains(trustModeValue)) {
                return configJson;
            }
            JsonObject client = getJsonObject(root, "client");
            // A missing client, or a client value that is not an object, is replaced by a new
            // empty object.
            if (client == null) {
                client = new JsonObject();
                root.add("client", client);
            }
            JsonPrimitive clientMode = getJsonPrimitive(client, "mode");
            String clientModeText;
            if (clientMode != null) {
                String clientModeRaw = clientMode.getAsString();
                clientModeText = clientModeRaw != null ? StringsKt.trim(clientModeRaw).toString() : null;
            } else {
                clientModeText = null;
            }
            // An existing client.mode of "development", after trimming, returns the input
            // untouched, and any other value is overwritten. Example: trust mode " pin " trims to
            // "pin", so a client mode of "production" becomes "development".
            if ((clientModeText != null ? clientModeText : "").equals("development")) {
                return configJson;
            }
            JsonPrimitive developmentMode = new JsonPrimitive("development");
            client.add("mode", developmentMode);
            String serialized = jsonParser.toJson(root);
            Intrinsics.checkNotNull(serialized);
            return serialized;
        } catch (Exception exception2) {
            // A malformed config keeps its original JSON.
            return configJson;
        }
    }

    /**
     * A blank filesDir leaves nothing to build a path from, so the config is returned unchanged.
     */
    public static final String withSplitTunnelStateFile(String configJson, String filesDir) {
        if (StringsKt.isBlank(filesDir)) {
            return configJson;
        }
        try {
            JsonObject root = JsonParser.parseString(configJson).getAsJsonObject();
            JsonObject splitTunnel = getJsonObject(root, "split_tunnel");
            if (splitTunnel == null) {
                return configJson;
            }
            JsonPrimitive enabled = getJsonPrimitive(splitTunnel, "enabled");
            boolean enabledFlag;
            // enabled may be a JSON boolean or a string. A string counts only if
            // Boolean.parseBoolean accepts it, such as "TRUE", so a number like 1 reads as false.
            if (enabled != null) {
                if (enabled.isBoolean()) {
                    enabledFlag = enabled.getAsBoolean();
                } else {
                    enabledFlag = Boolean.parseBoolean(enabled.getAsString());
                }
            } else {
                enabledFlag = false;
            }
            if (!enabledFlag) {
                return configJson;
            }
            JsonPrimitive stateFileNode = getJsonPrimitive(splitTunnel, "state_file");
            String stateFile;
            String stateFileRaw;
            if (stateFileNode != null && (stateFileRaw = stateFileNode.getAsString()) != null) {
                stateFile = StringsKt.trim(stateFileRaw).toString();
            } else {
                stateFile = null;
            }
            // A non-blank state_file is kept. An empty or whitespace-only one is replaced just
            // like a missing one.
            if ((stateFile != null ? stateFile : "").length() > 0) {
                return configJson;
            }
            // Example: filesDir "/data/files" gives "/data/files/split-tunnel/split-state.json".
            // Only the path is written into the config; no directory is created here.
            File file = new File(filesDir, "split-tunnel");
            String absolutePath = new File(file, "split-state.json").getAbsolutePath();
            JsonElement stateFilePrimitive;
            if (absolutePath != null) {
                stateFilePrimitive = new JsonPrimitive(absolutePath);
            } else {
                stateFilePrimitive = JsonNull.INSTANCE;
            }
            splitTunnel.add("state_file", stateFilePrimitive);
            root.add("split_tunnel", splitTunnel);
            String serialized = jsonParser.toJson(root);
            Intrinsics.checkNotNull(serialized);
            return serialized;
        } catch (Exception e) {
            return configJson;
        }
    }

    public static final JsonObject getJsonObject(JsonObject obj, String str) {
        JsonElement element = obj.get(str);
        // A missing key, JSON null or any non-object value gives null instead of an exception.
        if (element == null || !(element instanceof JsonObject)) {
            return null;
        }
        return element.getAsJsonObject();
    }

    public static final JsonPrimitive getJsonPrimitive(JsonObject obj, String str) {
        // Arrays, objects, JSON null and missing keys all give null, so callers only need a null
        // check.
        JsonElement element = obj.get(str);
        if (element != null) {
            if (!(element instanceof JsonPrimitive)) {
                element = null;
            }
            if (element != null) {
                if (!(element instanceof JsonPrimitive)) {
                    throw new IllegalStateException("Not a JSON Primitive: " + element);
                }
                return (JsonPrimitive) element;
            }
        }
        return null;
    }
}
