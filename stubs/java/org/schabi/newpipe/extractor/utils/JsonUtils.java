// Stand-in for the extractor library's class of this name, written from the project's calls.
package org.schabi.newpipe.extractor.utils;

import com.grack.nanojson.JsonArray;
import com.grack.nanojson.JsonObject;
import com.grack.nanojson.JsonParser;
import com.grack.nanojson.JsonParserException;

import org.schabi.newpipe.extractor.exceptions.ParsingException;

/**
 * JSON parsing plus null-safe path reads: a path is keys separated by dots, a number step indexes
 * an array ("runs.0.text"). A missing step gives null.
 */
public final class JsonUtils {
    private JsonUtils() {
    }

    public static JsonObject toJsonObject(final String json) throws ParsingException {
        try {
            return JsonParser.object().from(json);
        } catch (final JsonParserException e) {
            throw new ParsingException("Could not parse JSON", e);
        }
    }

    public static Object get(final Object root, final String path) {
        Object current = root;
        for (final String step : path.split("\\.")) {
            if (current instanceof JsonObject) {
                current = ((JsonObject) current).get(step);
            } else if (current instanceof JsonArray && !step.isEmpty()
                    && step.chars().allMatch(Character::isDigit)) {
                current = ((JsonArray) current).get(Integer.parseInt(step));
            } else {
                return null;
            }
        }
        return current;
    }

    public static JsonObject getObject(final Object root, final String path) {
        final Object o = get(root, path);
        return o instanceof JsonObject ? (JsonObject) o : null;
    }

    public static JsonArray getArray(final Object root, final String path) {
        final Object o = get(root, path);
        return o instanceof JsonArray ? (JsonArray) o : null;
    }

    /** The array at path, or an empty one. */
    public static JsonArray getArrayOrEmpty(final Object root, final String path) {
        final JsonArray a = getArray(root, path);
        return a == null ? new JsonArray() : a;
    }

    public static String getString(final Object root, final String path) {
        final Object o = get(root, path);
        return o instanceof String ? (String) o : null;
    }
}
