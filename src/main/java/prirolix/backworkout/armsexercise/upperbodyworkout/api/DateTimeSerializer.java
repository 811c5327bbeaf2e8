/*
 * Converts java.util.Date to and from a JSON string in one fixed pattern for Gson. Writing and
 * reading use the same pattern, so a written value reads back to the same instant, but only to the
 * second, because the pattern has no milliseconds.
 */
package prirolix.backworkout.armsexercise.upperbodyworkout.api;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes and reads dates in the same form ServiceGenerator gives Gson, e.g.
 * 2020-01-31T18:05:00+0300.
 */
public class DateTimeSerializer implements JsonSerializer<Date>, JsonDeserializer<Date> {

    /**
     * Z writes the numeric offset without a colon, for example +0300, and parsing expects that
     * same form.
     */
    private static final String FORMAT = "yyyy-MM-dd'T'HH:mm:ssZ";

    @Override
    public JsonElement serialize(Date src, Type typeOfSrc, JsonSerializationContext context) {
        // SimpleDateFormat is not thread-safe, so each call makes its own.
        return new JsonPrimitive(new SimpleDateFormat(FORMAT, Locale.US).format(src));
    }

    @Override
    public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        // Locale.US keeps digits and symbols fixed whatever the device locale; the offset in the
        // text, not the device time zone, decides the instant.
        try {
            return new SimpleDateFormat(FORMAT, Locale.US).parse(json.getAsString());
        } catch (ParseException e) {
            // Wrapping the checked exception lets Gson report a malformed date as its own parse
            // failure.
            throw new JsonParseException(e);
        }
    }
}
