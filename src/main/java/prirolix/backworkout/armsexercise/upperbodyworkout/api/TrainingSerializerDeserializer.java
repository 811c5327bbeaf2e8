/*
 * Maps a Training to and from a bare JSON number for Gson: serialize writes only its id, and
 * deserialize builds a new Training with just that id set. For example, 12 reads back as a
 * Training whose id is 12, with its other fields as a new Training has them.
 */
package prirolix.backworkout.armsexercise.upperbodyworkout.api;

import prirolix.backworkout.armsexercise.upperbodyworkout.models.Training;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class TrainingSerializerDeserializer implements JsonDeserializer<Training>,
        JsonSerializer<Training>
{
    @Override
    public Training deserialize(JsonElement el, Type type, JsonDeserializationContext deserializationContext)
    {
        // An element that is not a number, such as an object or null, makes getAsInt throw, so the
        // parse fails.
        int id = el.getAsInt();

        Training training = new Training();
        training.setId(id);

        return training;
    }

    @Override
    public JsonElement serialize(Training src, Type type, JsonSerializationContext serializationContext)
    {
        return new JsonPrimitive(src.getId());
    }
}
