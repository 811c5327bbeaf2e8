/*
 * Maps an Exercise to and from a bare JSON number for Gson: serialize writes only its id, and
 * deserialize builds a new Exercise with just that id set. For example, 7 reads back as an
 * Exercise whose id is 7, with its other fields as a new Exercise has them.
 */
package prirolix.backworkout.armsexercise.upperbodyworkout.api;

import prirolix.backworkout.armsexercise.upperbodyworkout.models.Exercise;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class ExerciseSerializerDeserializer implements JsonDeserializer<Exercise>,
        JsonSerializer<Exercise>
{
    @Override
    public Exercise deserialize(JsonElement el, Type type, JsonDeserializationContext deserializationContext)
    {
        // An element that is not a number, such as an object or null, makes getAsInt throw, so the
        // parse fails.
        int id = el.getAsInt();

        Exercise exercise = new Exercise();
        exercise.setId(id);

        return exercise;
    }

    @Override
    public JsonElement serialize(Exercise src, Type type, JsonSerializationContext serializationContext)
    {
        return new JsonPrimitive(src.getId());
    }
}
