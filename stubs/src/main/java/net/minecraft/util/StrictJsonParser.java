// Stand-in for the host's StrictJsonParser: parses JSON with gson, rejecting lenient syntax.
package net.minecraft.util;

import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.Strictness;
import com.google.gson.stream.JsonReader;
import java.io.Reader;

/**
 * Parses one JSON element in strict mode and rethrows any runtime failure as JsonParseException.
 */
public final class StrictJsonParser {
    private StrictJsonParser() {
    }

    public static JsonElement parse(Reader reader) {
        JsonReader json = new JsonReader(reader);
        json.setStrictness(Strictness.STRICT);
        try {
            return JsonParser.parseReader(json);
        } catch (RuntimeException e) {
            throw new JsonParseException("Failed parsing JSON", e);
        }
    }
}
