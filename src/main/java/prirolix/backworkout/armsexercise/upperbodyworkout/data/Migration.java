/*
 * Upgrades the app's Realm database schema step by step from older versions, working on untyped
 * DynamicRealm objects inside Realm's migration callback. A version 0 database gets a random
 * training row and per-exercise arms/back flags, then falls through to the version 1 step. That
 * step builds new UserSettings, UserStat and Transaction tables and copies settings from
 * SharedPreferences. It totals workout history into stats and turns level unlocks, earned
 * achievements and leftover balance into transaction rows before dropping the old fields that held
 * that data. The counter and sum fields carry state between these steps, so the order of the steps
 * matters.
 */
package prirolix.backworkout.armsexercise.upperbodyworkout.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import prirolix.backworkout.armsexercise.upperbodyworkout.dao.TransactionDao;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.Achievement;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.AchievementCategory;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.Exercise;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.History;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.Level;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.Plan;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.Training;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.Transaction;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.User;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.UserSettings;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.UserStat;
import prirolix.backworkout.armsexercise.upperbodyworkout.utils.DateUtils;

import io.realm.DynamicRealm;
import io.realm.DynamicRealmObject;
import io.realm.FieldAttribute;
import io.realm.RealmList;
import io.realm.RealmMigration;
import io.realm.RealmObjectSchema;
import io.realm.RealmResults;
import io.realm.RealmSchema;
import io.realm.Sort;

import java.util.Date;

/**
 * Realm calls migrate when the stored schema version is lower than the configured one; the
 * instance keeps the Context and two running totals for the length of that call.
 */
public class Migration implements RealmMigration {
    /**
     * Used only to read the default SharedPreferences whose values are copied into the new
     * UserSettings row.
     */
    public Context context;
    /**
     * Next primary key for a Transaction row, starting at 0; the level-unlock, achievement and
     * bonus transactions each take the current value and then advance it.
     */
    public int counter = 0;
    /**
     * Running total of points from achievements that had a history link. The Achievement transform
     * fills it and the User transform subtracts it, which works only because the Achievement step
     * runs first.
     */
    public int sum = 0;

    /**
     * Keeps the context so migrate can reach SharedPreferences during the version 1 step.
     */
    public Migration(Context context) {
        this.context = context;
    }

    /**
     * Parses the part before the first colon of an "H:MM" string, e.g. "8:00" gives 8; a
     * non-numeric part throws NumberFormatException.
     */
    public static int getHour(String string) {
        return Integer.parseInt(string.split(":")[0]);
    }

    /**
     * Parses the part after the first colon, e.g. "8:00" gives 0; a string with no colon throws
     * ArrayIndexOutOfBoundsException and a non-numeric part throws NumberFormatException.
     */
    public static int getMinute(String string) {
        return Integer.parseInt(string.split(":")[1]);
    }

    /**
     * Each if block handles one starting version, and bumping oldVersion lets an older database
     * run every later block in the same call.
     */
    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        // The schema is edited in place: field changes apply to all existing rows of a class, and
        // each transform callback runs once per existing row.
        final RealmSchema schema = realm.getSchema();

        if (oldVersion == 0) {
            //Add random training
            DynamicRealmObject object = realm.createObject(Training.class.getSimpleName(), -1);
            // The row was created just above with primary key -1; only its name is set here, so
            // its other fields keep their defaults.
            object.setString("name", "random_training");

            //Add exercise focus
            schema
                    .get(Exercise.class.getSimpleName())
                    .addField("arms", int.class)
                    .addField("back", int.class)
                    .transform(new RealmObjectSchema.Function() {
                        @Override
                        public void apply(DynamicRealmObject obj) {
                            // Sets both new flags from the exercise's primary key, where ids 1 to
                            // 32 each get a fixed pair of 0/1 values. For example, id 17 becomes
                            // arms 0, back 1 and id 3 becomes arms 1, back 0; any other id matches
                            // no case and is left as added.
                            switch (obj.getInt("id")) {
                                case 1:
                                    obj.set("arms", 1);
                                    obj.set("back", 1);
                                    break;
                                case 2:
                                    obj.set("arms", 1);
                                    obj.set("back", 1);
                                    break;
                                case 3:
                                    obj.set("arms", 1);
                                    obj.set("back", 0);
                                    break;
                                case 4:
                                    obj.set("arms", 1);
                                    obj.set("back", 0);
                                    break;
                                case 5:
                                    obj.set("arms", 1);
                                    obj.set("back", 0);
                                    break;
                                case 6:
                                    obj.set("arms", 1);
                                    obj.set("back", 0);
                                    break;
                                case 7:
                                    obj.set("arms", 1);
                                    obj.set("back", 0);
                                    break;
                                case 8:
                                    obj.set("arms", 1);
                                    obj.set("back", 0);
                                    break;
                                case 9:
                                    obj.set("arms", 1);
                                    obj.set("back", 0);
                                    break;
                                case 10:
                                    obj.set("arms", 1);
                                    obj.set("back", 1);
                                    break;
                                case 11:
                                    obj.set("arms", 1);
                                    obj.set("back", 0);
                                    break;
                                case 12:
                                    obj.set("arms", 1);
                                    obj.set("back", 0);
                                    break;
                                case 13:
                                    obj.set("arms", 1);
                                    obj.set("back", 0);
                                    break;
                                case 14:
                                    obj.set("arms", 1);
                                    obj.set("back", 0);
                                    break;
                                case 15:
                                    obj.set("arms", 1);
                                    obj.set("back", 0);
                                    break;
                                case 16:
                                    obj.set("arms", 1);
                                    obj.set("back", 1);
                                    break;
                                case 17:
                                    obj.set("arms", 0);
                                    obj.set("back", 1);
                                    break;
                                case 18:
                                    obj.set("arms", 1);
                                    obj.set("back", 1);
                                    break;
                                case 19:
                                    obj.set("arms", 0);
                                    obj.set("back", 1);
                                    break;
                                case 20:
                                    obj.set("arms", 1);
                                    obj.set("back", 1);
                                    break;
                                case 21:
                                    obj.set("arms", 1);
                                    obj.set("back", 1);
                                    break;
                                case 22:
                                    obj.set("arms", 0);
                                    obj.set("back", 1);
                                    break;
                                case 23:
                                    obj.set("arms", 0);
                                    obj.set("back", 1);
                                    break;
                                case 24:
                                    obj.set("arms", 0);
                                    obj.set("back", 1);
                                    break;
                                case 25:
                                    obj.set("arms", 0);
                                    obj.set("back", 1);
                                    break;
                                case 26:
                                    obj.set("arms", 0);
                                    obj.set("back", 1);
                                    break;
                                case 27:
                                    obj.set("arms", 0);
                                    obj.set("back", 1);
                                    break;
                                case 28:
                                    obj.set("arms", 0);
                                    obj.set("back", 1);
                                    break;
                                case 29:
                                    obj.set("arms", 0);
                                    obj.set("back", 1);
                                    break;
                                case 30:
                                    obj.set("arms", 0);
                                    obj.set("back", 1);
                                    break;
                                case 31:
                                    obj.set("arms", 0);
                                    obj.set("back", 1);
                                    break;
                                case 32:
                                    obj.set("arms", 1);
                                    obj.set("back", 1);
                                    break;
                            }
                        }
                    });

            // Moves on to the version 1 block below so a version 0 database is upgraded in one
            // pass.
            oldVersion++;
        }

        if (oldVersion == 1) {
            // The single user with id 1 is attached to every object created in this step. If no
            // such row exists, user is null, and the getInt calls on it below would throw.
            final DynamicRealmObject user = realm.where(User.class.getSimpleName()).equalTo("id", 1).findFirst();

            //Add main user settings and move data from preferences
            schema.create(UserSettings.class.getSimpleName())
                    .addField("id", int.class, FieldAttribute.PRIMARY_KEY)
                    .addRealmObjectField("user", schema.get(User.class.getSimpleName()))
                    .addField("sound", int.class)
                    .addField("timeout", int.class)
                    .addField("notification", int.class)
                    .addField("notificationHour", int.class)
                    .addField("notificationMinute", int.class)
                    .addField("startTrainingAfterRest", int.class)
                    .addField("moreLapsSuggestion", int.class)
                    .addField("rounds", int.class)
                    .addField("push", int.class)
                    .addField("lastModified", Date.class)
                    .addField("lastLogin", Date.class);

            // Each getter below falls back to the default shown when its key is missing.
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

            // Stored as an "H:MM" string, so it is split into the two int columns; the default
            // "8:00" yields hour 8 and minute 0.
            String time = prefs.getString("notification_time", "8:00");
            int hour = getHour(time);
            int minute = getMinute(time);

            // Primary key 1 matches the single user row fetched above.
            DynamicRealmObject settings = realm.createObject(UserSettings.class.getSimpleName(), 1);
            // Boolean preferences become 1 or 0 because the new columns are ints, e.g. a missing
            // "sound" key defaults to true and stores 1.
            settings.setInt("sound", prefs.getBoolean("sound", true) ? 1 : 0);
            settings.setInt("timeout", prefs.getInt("timeout", 15));
            settings.setInt("notification", prefs.getBoolean("notification_enabled", true) ? 1 : 0);
            settings.setInt("notificationHour", hour);
            settings.setInt("notificationMinute", minute);
            settings.setInt("startTrainingAfterRest", prefs.getBoolean("auto_start_training", true) ? 1 : 0);
            settings.setInt("moreLapsSuggestion", prefs.getBoolean("more_laps", true) ? 1 : 0);
            settings.setInt("rounds", prefs.getInt("PREF_TRAINING_ROUND", 1));
            settings.setInt("push", prefs.getBoolean("push_enabled", true) ? 1 : 0);
            settings.set("user", user);

            //Add stats
            schema.create(UserStat.class.getSimpleName())
                    .addField("id", int.class, FieldAttribute.PRIMARY_KEY)
                    .addRealmObjectField("user", schema.get(User.class.getSimpleName()))
                    .addField("time", int.class)
                    .addField("exercises", int.class)
                    .addField("trainings", int.class)
                    .addField("days1", int.class)
                    .addField("days2", int.class)
                    .addField("days3", int.class)
                    .addField("days4", int.class)
                    .addField("days5", int.class)
                    .addField("days6", int.class)
                    .addField("unlocked2", int.class)
                    .addField("unlocked4", int.class)
                    .addField("unlocked6", int.class)
                    .addField("balance", int.class)
                    .addField("consecutiveDays", int.class)
                    .addField("rankPoints", int.class)
                    .addField("lastTrainingDate", Date.class);

            // Seeded from the old User points and balance, which must be read here because the
            // User transform later removes those fields.
            DynamicRealmObject stat = realm.createObject(UserStat.class.getSimpleName(), 1);
            stat.set("user", user);
            stat.set("rankPoints", user.getInt("points"));
            stat.set("balance", user.getInt("balance"));

            // Ascending id order matters. Each row overwrites the days value for its level and the
            // lastTrainingDate, so the last row per level wins, and the streak compares each row
            // with the one before it.
            RealmResults<DynamicRealmObject> accomplishedTrainings = realm.where(History.class.getSimpleName()).sort("id", Sort.ASCENDING).findAll();
            for (DynamicRealmObject training : accomplishedTrainings) {
                // Counts every exercise performed, e.g. a history row with 8 plans and round 3
                // adds 24; the plans list is read here before it is dropped from History further
                // down.
                stat.setInt("exercises", stat.getInt("exercises") + training.getList("plans").size() * training.getInt("round"));
                stat.setInt("trainings", stat.getInt("trainings") + 1);
                // Millisecond difference divided by 1000, so 90,500 ms adds 90 seconds; integer
                // division truncates the fraction.
                int duration = (int) ((training.getDate("endDate").getTime() - training.getDate("startDate").getTime()) / 1000);
                stat.setInt("time", stat.getInt("time") + duration);

                // The level id picks which of days1 to days6 receives this row's day value; ids
                // outside 1 to 6 leave all six untouched.
                DynamicRealmObject level = (DynamicRealmObject) training.get("level");
                if (level.getInt("id") == 1)
                    stat.setInt("days1", training.getInt("day"));
                if (level.getInt("id") == 2)
                    stat.setInt("days2", training.getInt("day"));
                if (level.getInt("id") == 3)
                    stat.setInt("days3", training.getInt("day"));
                if (level.getInt("id") == 4)
                    stat.setInt("days4", training.getInt("day"));
                if (level.getInt("id") == 5)
                    stat.setInt("days5", training.getInt("day"));
                if (level.getInt("id") == 6)
                    stat.setInt("days6", training.getInt("day"));

                // Extends the streak by one when DateUtils.isConsecutive accepts the previous
                // training date followed by this one, otherwise restarts it at 1. lastTrainingDate
                // is updated afterwards so the next row compares against this one.
                stat.setInt("consecutiveDays", DateUtils.isConsecutive(stat.getDate("lastTrainingDate"), training.getDate("startDate")) ? stat.getInt("consecutiveDays") + 1 : 1);
                stat.setDate("lastTrainingDate", training.getDate("startDate"));
            }

            //Add transactions
            schema.create(Transaction.class.getSimpleName())
                    .addField("id", int.class, FieldAttribute.PRIMARY_KEY)
                    .addField("type", int.class)
                    .addField("points", int.class)
                    .addField("externalId", int.class)
                    .addRealmObjectField("user", schema.get(User.class.getSimpleName()))
                    .addField("date", Date.class);

            // Level id 2 must exist, since the findFirst result is cast and used directly. If
            // unlocked, it is recorded as a zero-point unlock transaction and flagged in the
            // stats; the locked field can still be read here because it is removed only later.
            if (((DynamicRealmObject) realm.where(Level.class.getSimpleName()).equalTo("id", 2).findFirst()).getInt("locked") == 0) {
                DynamicRealmObject transaction = realm.createObject(Transaction.class.getSimpleName(), counter);
                transaction.setInt("type", TransactionDao.TYPE_UNLOCK_LEVEL2);
                transaction.set("user", user);
                transaction.setInt("points", 0);
                transaction.setDate("date", new Date());
                counter++;
                stat.setInt("unlocked2", 1);
            }

            // Same as for level 2, applied to level id 4 with the next transaction key.
            if (((DynamicRealmObject) realm.where(Level.class.getSimpleName()).equalTo("id", 4).findFirst()).getInt("locked") == 0) {
                DynamicRealmObject transaction = realm.createObject(Transaction.class.getSimpleName(), counter);
                transaction.setInt("type", TransactionDao.TYPE_UNLOCK_LEVEL4);
                transaction.set("user", user);
                transaction.setInt("points", 0);
                transaction.setDate("date", new Date());
                counter++;
                stat.setInt("unlocked4", 1);
            }

            // Custom levels, recognised by a non-null customName, copy that name into name,
            // rebuild a plans list from the Plan rows that point to them, and get the user
            // attached. Other levels keep their name and store their own id as externalId.
            // customName and locked are dropped only after the transform has read them.
            schema.get(Level.class.getSimpleName())
                    .addRealmListField("plans", schema.get(Plan.class.getSimpleName()))
                    .addField("externalId", int.class)
                    .addRealmObjectField("user", schema.get(User.class.getSimpleName()))
                    .transform(new RealmObjectSchema.Function() {
                        @Override
                        public void apply(DynamicRealmObject obj) {
                            String name = obj.getString("customName");
                            if (name != null) {
                                obj.set("name", name);
                                // Queries through the row's own DynamicRealm, matching the linked
                                // level's id against this level's id.
                                RealmResults<DynamicRealmObject> results = obj.getDynamicRealm().where(Plan.class.getSimpleName()).equalTo("level.id", obj.getInt("id")).findAll();
                                RealmList<DynamicRealmObject> list = new RealmList<>();
                                list.addAll(results);
                                obj.set("plans", list);
                                obj.set("user", user);
                            } else
                                obj.setInt("externalId", obj.getInt("id"));
                        }
                    })
                    .removeField("customName")
                    .removeField("locked");

            // Plans lose only their archive flag; the level link used by the query above is kept.
            schema.get(Plan.class.getSimpleName())
                    .removeField("archive");

            // Every history row is attached to the user; plans and active are removed after the
            // stats loop above has already read plans.
            schema.get(History.class.getSimpleName())
                    .addField("externalId", int.class)
                    .addRealmObjectField("user", schema.get(User.class.getSimpleName()))
                    .removeField("plans")
                    .removeField("active")
                    .transform(new RealmObjectSchema.Function() {
                        @Override
                        public void apply(DynamicRealmObject obj) {
                            obj.set("user", user);
                        }
                    });

            // An achievement that still links to a history row counts as earned. It becomes a
            // transaction whose type is the achievement's id and whose points add to sum, and the
            // history link is removed once all rows are processed.
            schema.get(Achievement.class.getSimpleName())
                    .transform(new RealmObjectSchema.Function() {
                        @Override
                        public void apply(DynamicRealmObject obj) {
                            if (obj.get("history") != null) {
                                DynamicRealmObject transaction = obj.getDynamicRealm().createObject(Transaction.class.getSimpleName(), counter);
                                transaction.setInt("type", obj.getInt("id"));
                                transaction.set("user", user);
                                transaction.setInt("points", obj.getInt("points"));
                                transaction.setDate("date", new Date());
                                sum += obj.getInt("points");
                                counter++;
                            }
                        }
                    })
                    .removeField("history");

            // Runs after the Achievement transform, so sum already holds the earned achievement
            // points; the old points, balance and lastBonus fields are removed after the transform
            // reads them.
            schema.get(User.class.getSimpleName())
                    .addField("name", String.class)
                    .addField("token", String.class)
                    .addField("sub", String.class)
                    .addField("isNew", int.class)
                    .transform(new RealmObjectSchema.Function() {
                        @Override
                        public void apply(DynamicRealmObject obj) {
                            obj.set("name", "guest");

                            // bonus is the part of the balance not covered by points, and added
                            // works out to points minus sum. For example, balance 150, points 100
                            // and sum 60 give bonus 50 and added 40, and each non-zero value
                            // becomes its own transaction.
                            int bonus = obj.getInt("balance") - obj.getInt("points");
                            int added = obj.getInt("balance") - bonus - sum;

                            if (bonus != 0) {
                                DynamicRealmObject transaction = obj.getDynamicRealm().createObject(Transaction.class.getSimpleName(), counter);
                                transaction.setInt("type", TransactionDao.TYPE_MIGRATE_BALANCE1);
                                transaction.set("user", user);
                                transaction.setInt("points", bonus);
                                transaction.setDate("date", new Date());
                                counter++;
                            }
                            if (added != 0) {
                                DynamicRealmObject transaction = obj.getDynamicRealm().createObject(Transaction.class.getSimpleName(), counter);
                                transaction.setInt("type", TransactionDao.TYPE_MIGRATE_BALANCE2);
                                transaction.set("user", user);
                                transaction.setInt("points", added);
                                transaction.setDate("date", new Date());
                            }
                        }
                    })
                    .removeField("points")
                    .removeField("balance")
                    .removeField("lastBonus");

            // Looked up once and shared by the two bonus achievements created below.
            DynamicRealmObject category = realm.where(AchievementCategory.class.getSimpleName()).equalTo("id", 0).findFirst();

            // Primary keys -3 and -2 give the daily and video bonus achievements fixed ids, worth
            // 20 and 50 points.
            DynamicRealmObject dbonus = realm.createObject(Achievement.class.getSimpleName(), -3);
            dbonus.setString("name", "daily_bonus");
            dbonus.setInt("points", 20);
            dbonus.set("category", category);

            DynamicRealmObject vbonus = realm.createObject(Achievement.class.getSimpleName(), -2);
            vbonus.setString("name", "video_bonus");
            vbonus.setInt("points", 50);
            vbonus.set("category", category);
        }
    }

}
