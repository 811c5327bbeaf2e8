package prirolix.backworkout.armsexercise.upperbodyworkout.models;

import android.content.Context;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class Exercise extends RealmObject {

    /**
     * Type 0 is counted in repeats; any other type (1) is timed in seconds.
     */
    public static final int TYPE_REPEATS = 0;

    @PrimaryKey
    private int id;
    private String name;
    private int type;
    private String video;
    /**
     * The sides or positions this exercise is done in. See ExerciseState.
     */
    private RealmList<ExerciseState> states;

    /**
     * Body-part flags, 1 when the exercise works that part; ExerciseDao filters on them.
     */
    private int arms;
    private int back;
    private int ass;
    private int abs;
    private int legs;

    public int getId() { return this.id; }
    public int getType() { return this.type; }
    public String getVideo() { return this.video; }
    public RealmList<ExerciseState> getStates() { return this.states; }

    // The stored name is the key of a string resource
    public String getName(Context context) {
        // A name with no matching string gives id 0, and getString then throws
        // Resources.NotFoundException.
        int resId = context.getResources().getIdentifier(this.name, "string", context.getPackageName());
        return context.getString(resId);
    }

    /**
     * The description is the string resource named after the exercise with "_desc" appended.
     */
    public String getDesc(Context context) {
        // Needs a string named exactly name + "_desc"; without one, getString(0) throws. The
        // drawable uses the "exercize_" prefix instead, so the two names differ.
        int resId = context.getResources().getIdentifier(this.name + "_desc", "string", context.getPackageName());
        return context.getString(resId);
    }

    /**
     * The animation drawable is "exercize_" plus this name, so it is the exercise name itself.
     */
    public String getFilename() { return this.name; }

    /**
     * Id of the "exercize_" + filename drawable, 0 when there is none.
     */
    public int getResourceId(Context context) {
        return context.getResources().getIdentifier("exercize_" + getFilename(), "drawable", context.getPackageName());
    }

    public void setId(int id) { this.id = id; }
}
