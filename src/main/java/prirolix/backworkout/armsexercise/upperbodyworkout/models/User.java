/*
 * Realm-stored account with a numeric id, a display name, a token and a sub value, mapped to JSON
 * through Gson annotations. The guest account is recognized by its id equalling GUEST_ID rather
 * than by its name. getName(Context) swaps the literal name "guest" for a localized string.
 * getNextKey assigns ids from the current maximum.
 */
package prirolix.backworkout.armsexercise.upperbodyworkout.models;

import android.content.Context;

import prirolix.backworkout.armsexercise.upperbodyworkout.R;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class User extends RealmObject {

    @PrimaryKey
    private int id;

    /**
     * Serialized as is_new. It has no setter, so it changes only through Gson or Realm.
     */
    @Expose
    @SerializedName("is_new")
    private int isNew;

    @Expose
    private String name;

    /**
     * Filled from incoming JSON but never written out by an Expose-honoring Gson.
     */
    @Expose(deserialize = true, serialize = false)
    private String sub;

    @Expose
    private String token;


    public User() {
        // The flag starts at 0 for objects built in code until JSON or Realm overwrites it.
        this.isNew = 0;
    }

    public static int getNextKey(Realm realm)
    {
        // An empty table yields 1, the same value as GUEST_ID, so the first stored user gets the
        // guest id.
        Number number = realm.where(User.class).max("id");
        if (number == null) {
            return 1;
        }
        return number.intValue() + 1;
    }

    public int getId() { return this.id; }

    public int getIsNew() { return isNew; }

    public String getName() { return name; }

    public String getName(Context context) { 
        // Calling equals on the stored name throws a NullPointerException when the name was never
        // set.
        if (this.name.equals("guest")) {
            return context.getString(R.string.guest);
        } else {
            return this.name;
        }
    }

    public String getToken() { return this.token; }

    public String getSub() { return this.sub; }

    public boolean isGuest() { return this.id == GUEST_ID; }


    public void setId(int id) { this.id = id; }

    public void setName(String name) { this.name = name; }

    public void setToken(String token) { this.token = token; }

    public void setSub(String sub) { this.sub = sub; }

    public static final int GUEST_ID = 1;
}
