/*
 * Maps a Level to and from a bare JSON number for Gson, keyed by its external id: serialize writes
 * only that value, and deserialize builds a new Level with it set. For example, 3 reads back as a
 * Level whose externalId is 3, with its other fields as a new Level has them.
 */
package prirolix.backworkout.armsexercise.upperbodyworkout.api;

import prirolix.backworkout.armsexercise.upperbodyworkout.models.Level;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class LevelSerializerDeserializer implements JsonDeserializer<Level>, JsonSerializer<Level> {
    @Override
    public Level deserialize(JsonElement el, Type type, JsonDeserializationContext deserializationContext) {
        // An element that is not a number, such as an object or null, makes getAsInt throw.
        int externalId = el.getAsInt();

        Level level = new Level();
        level.setExternalId(externalId);

        return level;
    }

    @Override
    public JsonElement serialize(Level src, Type type, JsonSerializationContext serializationContext) {
        return new JsonPrimitive(src.getExternalId());
    }
}
