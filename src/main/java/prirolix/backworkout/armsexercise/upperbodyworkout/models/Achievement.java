package prirolix.backworkout.armsexercise.upperbodyworkout.models;

import android.content.Context;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class Achievement extends RealmObject {

    @PrimaryKey
    private int id;
    private String name;
    private int points;

    /**
     * The count the achievement asks for, e.g. 7 for seven days in a row; 0 when it has none.
     */
    private int quantity;
    private AchievementCategory category;

    public int getId() { return this.id; }
    public int getPoints() { return this.points; }
    public AchievementCategory getCategory() { return this.category; }

    /**
     * The stored name is the key of a string resource whose %d takes the quantity, e.g.
     * "i_days_in_a_row" with 7; achievements without a quantity (the bonuses) pass their points.
     */
    public String getName(Context context) {
        // getIdentifier returns 0 when no string has this name. getString(0) then throws
        // Resources.NotFoundException.
        int resId = context.getResources().getIdentifier(this.name, "string", context.getPackageName());
        return context.getString(resId, this.quantity > 0 ? this.quantity : this.points);
    }

    public void setPoints(int points) { this.points = points; }
}
