package prirolix.backworkout.armsexercise.upperbodyworkout.models;

import android.content.Context;

import prirolix.backworkout.armsexercise.upperbodyworkout.api.TrainingSerializerDeserializer;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class Level extends RealmObject {

    @PrimaryKey
    private int id;

    /**
     * A string resource key for the built-in levels (easy1, medium2...), the text the user typed
     * for own and random levels.
     */
    @Expose
    private String name;

    /**
     * Sent and received as the bare training id.
     */
    @Expose
    @JsonAdapter(TrainingSerializerDeserializer.class)
    private Training training;

    /**
     * Points needed to unlock the level; 0 for the open ones.
     */
    private int price;

    /**
     * The level's id on the server; read from JSON as "external_id" but never written back out.
     */
    @Expose(serialize = false)
    @SerializedName("external_id")
    private int externalId;

    /**
     * Sent along with the level. Each Plan carries its own day and index.
     */
    @Expose
    private RealmList<Plan> plans;

    /**
     * Owner of an own or random level; built-in levels have none.
     */
    private User user;

    /**
     * 1 once the user removed the level; such levels are left out of the custom level lists.
     */
    private int archive;


    /**
     * One above the largest stored id, or 1 for an empty table. For example, ids 1, 2 and 5 give
     * 6.
     */
    public static int getNextKey(Realm realm)
    {
        Number number = realm.where(Level.class).max("id");
        if (number == null) {
            return 1;
        }
        return number.intValue() + 1;
    }

    public int getId() { return this.id; }
    public String getName() { return this.name; }
    public int getPrice() { return this.price; }
    public Training getTraining() { return this.training; }
    public int getExternalId() { return this.externalId; }
    public RealmList<Plan> getPlans() { return this.plans; }

    /**
     * Own and random levels show their stored name; the built-in ones resolve it as a string
     * resource key.
     */
    public String getName(Context context) {
        // training must be set. Its isCustom flag decides whether name is user text or a resource
        // key.
        if (this.training.isCustom()) {
            return this.name;
        }
        // A built-in name with no matching string gives id 0, and getString then throws
        // Resources.NotFoundException.
        int resId = context.getResources().getIdentifier(this.name, "string", context.getPackageName());
        return context.getString(resId);
    }

    /**
     * Days 5, 10, 14 and 18 of the 21-day levels are rest days; their only plan is the 'rest'
     * exercise.
     */
    public boolean isRestDay(int day) {
        // Looks only at the day number, never at the level, so isRestDay(10) is true for every
        // level.
        return day == 5 || day == 10 || day == 14 || day == 18;
    }

    public void setName(String name) { this.name = name; }
    public void setTraining(Training training) { this.training = training; }
    public void setExternalId(int externalId) { this.externalId = externalId; }
    public void setPlans(RealmList<Plan> plans) { this.plans = plans; }
    public void setArchive(int archive) { this.archive = archive; }
    public void setUser(User user) { this.user = user; }
}
