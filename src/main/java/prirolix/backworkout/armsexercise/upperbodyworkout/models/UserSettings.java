/*
 * Realm-stored preferences for one User: sound, a timeout, push and notification switches, a daily
 * notification time, training-flow options and a rounds count. The Gson-exposed fields use
 * snake_case JSON names. lastLogin, user, veg and metric stay local. The constructor seeds
 * defaults, so a fresh object already carries usable values before JSON or a setter changes them.
 * getNextKey supplies primary keys from the highest stored id.
 */
package prirolix.backworkout.armsexercise.upperbodyworkout.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

public class UserSettings extends RealmObject {

    @PrimaryKey
    private int id;

    @Expose
    private int sound;

    @Expose
    private int timeout;

    @Expose
    private int push;

    @Expose
    private int notification;

    @Expose
    @SerializedName("notification_hour")
    private int notificationHour;

    @Expose
    @SerializedName("notification_minute")
    private int notificationMinute;

    @Expose
    @SerializedName("start_training_after_rest")
    private int startTrainingAfterRest;

    @Expose
    @SerializedName("more_laps_suggestion")
    private int moreLapsSuggestion;

    @Expose
    @SerializedName("rounds")
    private int rounds;

    /**
     * Not set by the constructor, so it stays null until setLastModified or incoming JSON fills
     * it.
     */
    @Expose
    @SerializedName("last_modified")
    private Date lastModified;

    private Date lastLogin;

    private User user;

    /**
     * veg and metric are not touched by the constructor and so start at the int default 0.
     */
    private int veg;
    private int metric;

    /**
     * Defaults: sound, notification, push, startTrainingAfterRest, moreLapsSuggestion and rounds
     * at 1, timeout 15, notification time 8:00. Changing a value here changes every newly created
     * settings object, including one about to be filled from JSON, whose missing fields keep these
     * values.
     */
    public UserSettings() {
        setSound(1);
        setTimeout(15);
        setNotification(1);
        setNotificationHour(8);
        setNotificationMinute(0);
        setStartTrainingAfterRest(1);
        setMoreLapsSuggestion(1);
        setRounds(1);
        setPush(1);
    }

    public static int getNextKey(Realm realm)
    {
        // An empty table gives 1. Otherwise the key is the highest id plus one, so an id freed by
        // a deletion is not reused unless it was the highest.
        Number number = realm.where(UserSettings.class).max("id");
        if (number == null) {
            return 1;
        }
        return number.intValue() + 1;
    }

    public int getId() { return this.id; }
    public int getTimeout() { return this.timeout; }
    public int getSound() { return this.sound; }
    public int getPush() { return this.push; }
    public int getNotification() { return  this.notification; }
    public int getNotificationHour() { return  this.notificationHour; }
    public int getNotificationMinute() { return  this.notificationMinute; }
    public int getStartTrainingAfterRest() { return  this.startTrainingAfterRest; }
    public int getMoreLapsSuggestion() { return  this.moreLapsSuggestion; }
    public int getRounds() { return this.rounds; }
    public Date getLastModified() { return this.lastModified; }
    /**
     * When no login was stored, each call returns a new Date for the current moment. That value is
     * not saved, so two calls can differ and the field stays null.
     */
    public Date getLastLogin() { return lastLogin != null ? this.lastLogin : new Date(); }
    public User getUser() { return this.user; }
    public int getVeg() { return this.veg; }
    public int getMetric() { return this.metric; }

    public void setId(int id) { this.id = id; }
    public void setTimeout(int timeout) { this.timeout = timeout; }
    public void setLastModified(Date date) { this.lastModified = date; }
    public void setLastLogin(Date date) { this.lastLogin = date; }
    public void setSound(int sound) { this.sound = sound; }
    public void setPush(int push) { this.push = push; }
    public void setNotification(int notification) { this.notification = notification; }
    public void setNotificationHour(int hour) { this.notificationHour = hour; }
    public void setNotificationMinute(int minute) { this.notificationMinute = minute; }
    public void setStartTrainingAfterRest(int value) { this.startTrainingAfterRest = value; }
    public void setMoreLapsSuggestion(int value) { this.moreLapsSuggestion = value; }
    public void setRounds(int rounds) { this.rounds = rounds; }
    public void setUser(User user) { this.user = user; }
    public void setVeg(int veg) { this.veg = veg; }
    public void setMetric(int metric) { this.metric = metric; }

}
