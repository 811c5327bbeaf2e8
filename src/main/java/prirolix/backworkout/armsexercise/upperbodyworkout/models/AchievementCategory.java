package prirolix.backworkout.armsexercise.upperbodyworkout.models;

import android.content.Context;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * The group an Achievement belongs to, with a name and an icon.
 */
public class AchievementCategory extends RealmObject {

    @PrimaryKey
    private int id;
    private String name;

    /**
     * Name of the category's icon drawable.
     */
    private String imageId;

    public int getId() { return this.id; }

    // The stored name is the key of a string resource
    public String getName(Context context) {
        // A name with no matching string gives id 0, and getString then throws
        // Resources.NotFoundException.
        int resId = context.getResources().getIdentifier(this.name, "string", context.getPackageName());
        return context.getString(resId);
    }

    /**
     * Resource id of the icon drawable, 0 when there is none.
     */
    public int getImageId(Context context) {
        return context.getResources().getIdentifier(this.imageId, "drawable", context.getPackageName());
    }
}
