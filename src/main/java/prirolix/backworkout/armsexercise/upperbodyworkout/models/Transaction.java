/*
 * Realm record of a points entry linked to a User. Type, points and date carry @Expose for Gson.
 * The external id is read from the JSON field external_id but left out when serializing.
 * getNextKey hands out the next primary key from the stored maximum id.
 */
package prirolix.backworkout.armsexercise.upperbodyworkout.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

public class Transaction extends RealmObject {

    @PrimaryKey
    private int id;

    @Expose
    private int type;

    @Expose
    private int points;

    @Expose
    private Date date;

    private User user;

    @Expose(serialize = false)
    @SerializedName("external_id")
    private int externalId;


    /**
     * Realm's max returns null on an empty table, giving 1. Stored ids 3 and 7 give 8, and gaps
     * are not reused. Two calls before an insert return the same id.
     */
    public static int getNextKey(Realm realm)
    {
        Number number = realm.where(Transaction.class).max("id");
        if (number == null) {
            return 1;
        }
        return number.intValue() + 1;
    }


    public int getId() { return this.id; }

    public int getType() { return this.type; }

    public int getPoints() { return this.points; }

    public int getExternalId() { return this.externalId; }

    public User getUser() { return this.user; }

    public Date getDate() { return this.date; }


    public void setId(int id) { this.id = id; }

    public void setType(int type) { this.type = type; }

    public void setPoints(int points) { this.points = points; }

    public void setExternalId(int externalId) { this.externalId = externalId; }

    public void setUser(User user) { this.user = user; }

    public void setDate(Date date) { this.date = date; }
}
