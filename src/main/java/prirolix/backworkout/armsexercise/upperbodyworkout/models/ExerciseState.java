package prirolix.backworkout.armsexercise.upperbodyworkout.models;

import android.content.Context;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A side or position an exercise is done in, e.g. left and right.
 */
public class ExerciseState extends RealmObject {

    @PrimaryKey
    private int id;
    private String name;

    // The stored name is the key of a string resource
    public String getName(Context context) {
        // A name with no matching string gives id 0, and getString then throws
        // Resources.NotFoundException.
        int resId = context.getResources().getIdentifier(this.name, "string", context.getPackageName());
        return context.getString(resId);
    }
}
