/*
 * Stores one user's totals and per-level progress as a Realm object. Levels 1 to 6 have fixed
 * fields, and the Level-based methods reach them through switches on the level's id. incDays moves
 * a level's count forward from a finished History. The next-day and percentage methods derive
 * their results from these counts, with 21 days per level. The @Expose annotations mark the fields
 * for Gson; id and user carry none.
 */
package prirolix.backworkout.armsexercise.upperbodyworkout.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

/**
 * A user's totals and level progress. daysN holds how many days of level N are finished (a level
 * has 21 days); levels 1, 3 and 5 are always open, levels 2, 4 and 6 are open once unlockedN is 1.
 */
public class UserStat extends RealmObject {

    /**
     * Number of days in every level.
     */
    private static final int LEVEL_DAYS = 21;

    /**
     * Primary key, normally taken from getNextKey.
     */
    @PrimaryKey
    private int id;

    private User user;

    /**
     * Training time in seconds.
     */
    @Expose
    private int time;

    @Expose
    private int exercises;

    @Expose
    private int trainings;

    @Expose
    private int days1;

    @Expose
    private int days2;

    @Expose
    private int days3;

    @Expose
    private int days4;

    @Expose
    private int days5;

    @Expose
    private int days6;

    @Expose
    private int unlocked2;

    @Expose
    private int unlocked4;

    @Expose
    private int unlocked6;

    @Expose
    private int balance;

    /**
     * The JSON uses snake_case names; the Java fields are camelCase.
     */
    @Expose
    @SerializedName("rank_points")
    private int rankPoints;

    @Expose
    @SerializedName("consecutive_days")
    private int consecutiveDays;

    @Expose
    @SerializedName("last_training_date")
    private Date lastTrainingDate;

    @Expose
    private double weight;


    /**
     * Gives one more than the highest stored id, or 1 when the table is empty; for example, stored
     * ids 1, 2 and 5 give 6.
     */
    public static int getNextKey(Realm realm)
    {
        Number number = realm.where(UserStat.class).max("id");
        if (number == null) {
            return 1;
        }
        return number.intValue() + 1;
    }

    public int getTime() { return this.time; }
    public int getExercises() { return this.exercises; }
    public int getTrainings() { return this.trainings; }
    public int getDays1() { return this.days1; }
    public int getDays2() { return this.days2; }
    public int getDays3() { return this.days3; }
    public int getDays4() { return this.days4; }
    public int getDays5() { return this.days5; }
    public int getDays6() { return this.days6; }
    public int getUnlocked2() { return this.unlocked2; }
    public int getUnlocked4() { return this.unlocked4; }
    public int getUnlocked6() { return this.unlocked6; }
    public int getBalance() { return this.balance; }
    public int getRankPoints() { return this.rankPoints; }
    public int getConsecutiveDays() { return this.consecutiveDays; }
    public Date getLastTrainingDate() { return this.lastTrainingDate; }
    public double getWeight() { return this.weight; }

    /**
     * Finished days of the level; 0 for levels other than 1 to 6.
     */
    public int getDayByLevel(Level level) { return getDays(level.getId()); }

    /**
     * The day to train next, at most the last day.
     */
    public int getNextDayByLevel(Level level) {
        // The day after the finished ones, capped at the last day. For example, 20 finished gives
        // 21, and 21 finished also gives 21 instead of 22.
        return Math.min(getDayByLevel(level) + 1, LEVEL_DAYS);
    }

    public int getPercentByLevel(Level level) {
        // Integer division truncates: 10 finished days give 1000 / 21 = 47, and 21 days give 100.
        return getDayByLevel(level) * 100 / LEVEL_DAYS;
    }

    /**
     * Training N holds levels 2N-1 and 2N, e.g. training 1 holds levels 1 and 2.
     */
    public int getPercentByTraining(Training training) {
        // Training 2 maps to levels 3 and 4; ids above 3 map to level ids with no field, so their
        // days read as 0.
        int first = training.getId() * 2 - 1;
        // The two levels' days over 42. For example, 21 and 0 days give 2100 / 42 = 50, and both
        // levels full give 100.
        return (getDays(first) + getDays(first + 1)) * 100 / (2 * LEVEL_DAYS);
    }

    /**
     * 1 when the level is open, 0 while it is locked.
     */
    public int getUnlockedByLevel(Level level) {
        // Only ids 2, 4 and 6 have a flag; any other id, including ids outside 1 to 6, reads as
        // open.
        switch (level.getId()) {
            case 2: return unlocked2;
            case 4: return unlocked4;
            case 6: return unlocked6;
            default: return 1;
        }
    }

    public void setDaysByLevel(Level level, int days) {
        // An id outside 1 to 6 matches no case, so the call changes nothing.
        switch (level.getId()) {
            case 1: days1 = days; break;
            case 2: days2 = days; break;
            case 3: days3 = days; break;
            case 4: days4 = days; break;
            case 5: days5 = days; break;
            case 6: days6 = days; break;
        }
    }

    /**
     * Counts the history's day as finished when it is past the days finished so far; doing an
     * earlier day again changes nothing.
     */
    public void incDays(History history) {
        // Only a higher day is stored, and days may jump: with days3 at 4, a history for day 6
        // sets it to 6, and one for day 3 leaves it at 4. The history must have a level, since its
        // id is read here.
        if (history.getDay() > getDayByLevel(history.getLevel())) {
            setDaysByLevel(history.getLevel(), history.getDay());
        }
    }

    /**
     * Shared lookup for getDayByLevel and getPercentByTraining; any id without a field returns 0.
     */
    private int getDays(int levelId) {
        switch (levelId) {
            case 1: return days1;
            case 2: return days2;
            case 3: return days3;
            case 4: return days4;
            case 5: return days5;
            case 6: return days6;
            default: return 0;
        }
    }

    public void setUser(User user) { this.user = user; }
    public void setTime(int time) { this.time = time; }
    public void setExercises(int exercises) { this.exercises = exercises; }
    public void setTrainings(int trainings) { this.trainings = trainings; }
    public void setDays1(int days1) { this.days1 = days1; }
    public void setDays2(int days2) { this.days2 = days2; }
    public void setDays3(int days3) { this.days3 = days3; }
    public void setDays4(int days4) { this.days4 = days4; }
    public void setDays5(int days5) { this.days5 = days5; }
    public void setDays6(int days6) { this.days6 = days6; }
    public void setUnlocked2(int unlocked2) { this.unlocked2 = unlocked2; }
    public void setUnlocked4(int unlocked4) { this.unlocked4 = unlocked4; }
    public void setUnlocked6(int unlocked6) { this.unlocked6 = unlocked6; }
    public void setBalance(int balance) { this.balance = balance; }
    public void setRankPoints(int rankPoints) { this.rankPoints = rankPoints; }
    public void setConsecutiveDays(int consecutiveDays) { this.consecutiveDays = consecutiveDays; }
    public void setLastTrainingDate(Date lastTrainingDate) { this.lastTrainingDate = lastTrainingDate; }
}
