/*
 * Tests CodecUtils.tupleOf and pairOf against JSON. A TreeMap from Long to String encodes as a
 * list of [key, value] arrays and decodes back to an equal map, malformed entries go to the error
 * consumer and are skipped while the well-formed ones are kept, and a pair given a single element
 * fails to decode.
 */
package tv.melsatra.xycraft.api.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;
import org.junit.jupiter.api.Test;

class CodecUtilsTest {
    private final List<String> errors = new ArrayList<>();
    private final Codec<TreeMap<Long, String>> codec = CodecUtils.tupleOf(Codec.LONG, Codec.STRING, TreeMap::new, errors::add);

    @Test
    void mapsRoundTripAsKeyValueLists() {
        // A TreeMap keeps its keys sorted, so -5 is encoded before 7, matching the expected array.
        var map = new TreeMap<>(Map.of(-5L, "a", 7L, "b"));
        var json = codec.encodeStart(JsonOps.INSTANCE, map).getOrThrow();
        assertEquals(JsonParser.parseString("[[-5,\"a\"],[7,\"b\"]]"), json);
        assertEquals(map, codec.parse(JsonOps.INSTANCE, json).getOrThrow());
    }

    @Test
    void badEntriesAreReportedAndDroppedTheRestKept() {
        // [2] is too short, [3,"three",4] is too long and ["x","y"] has a key that is not a long,
        // so only 1 and 5 survive.
        var json = JsonParser.parseString("[[1,\"one\"],[2],[3,\"three\",4],[\"x\",\"y\"],[5,\"five\"]]");
        var decoded = codec.parse(JsonOps.INSTANCE, json).getOrThrow();
        assertEquals(new TreeMap<>(Map.of(1L, "one", 5L, "five")), decoded);
        assertFalse(errors.isEmpty());
    }

    @Test
    void aPairOfOneElementIsADecodeError() {
        var result = CodecUtils.pairOf(Codec.INT).parse(JsonOps.INSTANCE, JsonParser.parseString("[1]"));
        assertTrue(result.isError());
    }
}
