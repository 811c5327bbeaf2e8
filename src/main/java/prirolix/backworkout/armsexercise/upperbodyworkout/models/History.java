package prirolix.backworkout.armsexercise.upperbodyworkout.models;

import prirolix.backworkout.armsexercise.upperbodyworkout.api.LevelSerializerDeserializer;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

/**
 * One finished training (or rest) day of a level.
 */
public class History extends RealmObject {

    @PrimaryKey
    private int id;

    @Expose
    @SerializedName("start_date")
    private Date startDate;

    /**
     * Equal to startDate for a rest day, so its length is 0.
     */
    @Expose
    @SerializedName("end_date")
    private Date endDate;

    @Expose
    private int day;

    /**
     * Number of rounds done; written with setRound and read with getRounds.
     */
    @Expose
    private int round;

    /**
     * Sent and received as the level's external id.
     */
    @Expose
    @JsonAdapter(LevelSerializerDeserializer.class)
    private Level level;

    private User user;

    /**
     * Read from JSON as "external_id" but never written back out; 0 until the server stored it.
     */
    @Expose(serialize = false)
    @SerializedName("external_id")
    private int externalId;


    /**
     * One above the largest stored id, or 1 for an empty table. For example, ids 1, 2 and 5 give
     * 6. Gaps are never reused.
     */
    public static int getNextKey(Realm realm)
    {
        Number number = realm.where(History.class).max("id");
        if (number == null) {
            return 1;
        }
        return number.intValue() + 1;
    }

    public int getId() { return this.id; }
    public Date getStartDate() { return this.startDate; }
    public Date getEndDate() { return this.endDate; }
    public int getDay() { return this.day; }
    public int getRounds() { return this.round; }
    public Level getLevel() { return this.level; }
    public User getUser() { return this.user; }
    public int getExternalId() { return this.externalId; }

    /**
     * Whole seconds from start to end, e.g. 90500 ms gives 90.
     */
    public int getSeconds() {
        // Both dates must be set. Dividing the difference by 1000 drops any leftover milliseconds,
        // and a rest day with equal dates gives 0.
        return (int) ((this.endDate.getTime() - this.startDate.getTime()) / 1000);
    }

    /**
     * Whole minutes from start to end.
     */
    public int getMinutes() { return getSeconds() / 60; }

    public void setStartDate(Date startDate) { this.startDate = startDate; }
    public void setEndDate(Date endDate) { this.endDate = endDate; }
    public void setDay(int day) { this.day = day; }
    public void setRound(int round) { this.round = round; }
    public void setLevel(Level level) { this.level = level; }
    public void setUser(User user) { this.user = user; }
    public void setExternalId(int externalId) { this.externalId = externalId; }
}
