/*
 * Realm-stored workout type keyed by an integer id, holding a name that serves as a
 * string-resource key and a color string. Points and the random, own and custom checks all derive
 * from the id alone, the last three by comparing it with TrainingDao type constants.
 */
package prirolix.backworkout.armsexercise.upperbodyworkout.models;

import android.content.Context;

import prirolix.backworkout.armsexercise.upperbodyworkout.dao.TrainingDao;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class Training extends RealmObject {

    @PrimaryKey
    private int id;
    private String name;
    private String color;


    public int getId() { return this.id; }
    public String getName() { return this.name; }
    public String getColor() { return this.color; }

    // The stored name is the key of a string resource
    public String getName(Context context) {
        String packageName = context.getPackageName();
        // getIdentifier returns 0 when no string resource matches the stored name, and
        // getString(0) then throws Resources.NotFoundException.
        int resId = context.getResources().getIdentifier(this.name, "string", packageName);
        return context.getString(resId);
    }

    public int getPoints() {
        // Ids 1, 2 and 3 give 50 points, and any other id, such as 4, gives 0.
        switch (id) {
            case 1:
            case 2:
            case 3:
                return 50;
            default:
                return 0;
        }
    }

    public boolean isRandom() {
        return getId() == TrainingDao.TYPE_RANDOM;
    }

    public boolean isOwn() {
        return getId() == TrainingDao.TYPE_OWN;
    }

    public boolean isCustom() {
        return isOwn() || isRandom();
    }

    public void setId(int id) { this.id = id; }

}
