package prirolix.backworkout.armsexercise.upperbodyworkout.models;

import android.content.Context;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A rank reached from its number of points on.
 */
public class Rank extends RealmObject {

    @PrimaryKey
    private int id;
    private String name;
    private int points;

    /**
     * Name of the progress bar drawable in the rank's colour, e.g. rank1_progress.
     */
    private String color;

    public int getId() { return this.id; }
    public int getPoints() { return this.points; }

    // The stored name is the key of a string resource
    public String getName(Context context) {
        // A name with no matching string gives id 0, and getString then throws
        // Resources.NotFoundException.
        int resId = context.getResources().getIdentifier(this.name, "string", context.getPackageName());
        return context.getString(resId);
    }

    /**
     * Resource id of the colour's progress drawable, 0 when there is none.
     */
    public int getColor(Context context) {
        return context.getResources().getIdentifier(this.color, "drawable", context.getPackageName());
    }
}
