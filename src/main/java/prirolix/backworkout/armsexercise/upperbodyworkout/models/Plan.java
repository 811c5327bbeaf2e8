package prirolix.backworkout.armsexercise.upperbodyworkout.models;

import android.content.Context;

import prirolix.backworkout.armsexercise.upperbodyworkout.R;
import prirolix.backworkout.armsexercise.upperbodyworkout.api.ExerciseSerializerDeserializer;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.JsonAdapter;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * One exercise of a level's day, at position index, with either a repeat count or a time in
 * seconds (the other one stays 0).
 */
public class Plan extends RealmObject {

    @PrimaryKey
    private int id;

    @Expose
    private int day;

    @Expose
    private int index;

    @Expose
    private int repeats;

    @Expose
    private int time;

    /**
     * Sent and received as the bare exercise id.
     */
    @Expose
    @JsonAdapter(ExerciseSerializerDeserializer.class)
    private Exercise exercise;

    private Level level;


    /**
     * One above the largest stored id, or 1 for an empty table. For example, ids 1, 2 and 5 give
     * 6.
     */
    public static int getNextKey(Realm realm)
    {
        Number number = realm.where(Plan.class).max("id");
        if (number == null) {
            return 1;
        }
        return number.intValue() + 1;
    }

    public Exercise getExercise() { return this.exercise; }
    public int getRepeats() { return this.repeats; }
    public int getTime() { return this.time; }
    public int getIndex() { return this.index; }

    /**
     * The amount to do: seconds for a timed plan, e.g. "30 seconds", otherwise the repeats, e.g.
     * "x12".
     */
    public String getTimes(Context context) {
        // time wins whenever it is positive. A plan with neither time nor repeats shows "x0".
        if (this.time > 0) {
            // The count is passed twice: once to pick the plural form and once for the %d in the
            // text.
            return context.getResources().getQuantityString(R.plurals.i_seconds, this.time, this.time);
        }
        return "x" + this.repeats;
    }

    /**
     * Same text as getTimes, used by the plan and statistics lists.
     */
    public String getCount(Context context) { return getTimes(context); }

    public void setExercise(Exercise exercise) { this.exercise = exercise; }
    public void setRepeats(int repeats) { this.repeats = repeats; }
    public void setTime(int time) { this.time = time; }
    public void setIndex(int index) { this.index = index; }
    public void setDay(int day) { this.day = day; }
    public void setLevel(Level level) { this.level = level; }
}
