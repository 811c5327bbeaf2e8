/*
 * Part of the stand-in for the app's own backend (see FitAppsServer): the leaderboard and the public
 * profiles, worked out from the accounts it holds. An account's points in a month are the earned
 * points of its transactions dated in that month (positive ones that are not purchases, as the rank
 * points of user-stat/view); every account holds a place, most points first, ties by the older
 * account. Months and days are those of the sender's TZ.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeSet;

public class RatingHandlers {

    /** Rating types (models.data.Rating): this month's top, the sender's own row, last month's top. */
    private static final int TYPE_TOP = 0;
    private static final int TYPE_ME = 1;
    private static final int TYPE_PAST = 2;

    private static final int TOP_SIZE = 10;
    private static final int PAST_SIZE = 3;

    /** TransactionDao.TYPE_PURCHASE: bought points earn no place. */
    private static final int TYPE_PURCHASE = 1000;

    /** Where WeightHandlers keeps an account's subscriptions; an account with one is vip. */
    private static final String SUBSCRIPTIONS = "subscriptions";

    private final FitAppsServer mServer;

    private RatingHandlers(FitAppsServer server) {
        mServer = server;
    }

    /** Adds the rating and profile paths to the server. */
    public static void register(FitAppsServer server) {
        RatingHandlers handlers = new RatingHandlers(server);
        server.route("rating/top", false, r -> FitAppsServer.Reply.ok(handlers.rating(r, null)));
        server.route("rating/me", true, r -> FitAppsServer.Reply.ok(handlers.rating(r, r.account)));
        server.route("user/profile", false, handlers::profile);
    }

    /**
     * This month's top and last month's top 3; for a signed-in sender his rows are marked, and his
     * own place this month is added when it is not in the top.
     */
    private JsonArray rating(FitAppsServer.Request request, FitAppsServer.Account me) {
        TimeZone zone = zone(request.tz);
        Calendar month = Calendar.getInstance(zone);
        JsonArray rows = new JsonArray();
        List<FitAppsServer.Account> ranked = ranked(month, zone);
        for (int i = 0; i < ranked.size(); i++) {
            FitAppsServer.Account account = ranked.get(i);
            if (i < TOP_SIZE) {
                rows.add(row(account, i + 1, TYPE_TOP, month, zone, me));
            } else if (account == me) {
                rows.add(row(account, i + 1, TYPE_ME, month, zone, me));
            }
        }
        Calendar lastMonth = (Calendar) month.clone();
        lastMonth.add(Calendar.MONTH, -1);
        List<FitAppsServer.Account> past = ranked(lastMonth, zone);
        for (int i = 0; i < past.size() && i < PAST_SIZE; i++) {
            rows.add(row(past.get(i), i + 1, TYPE_PAST, lastMonth, zone, me));
        }
        return rows;
    }

    private List<FitAppsServer.Account> ranked(Calendar month, TimeZone zone) {
        List<FitAppsServer.Account> accounts = mServer.accounts();
        // a stable sort keeps the older account first on equal points
        accounts.sort((a, b) -> Integer.compare(points(b, month, zone), points(a, month, zone)));
        return accounts;
    }

    private JsonObject row(FitAppsServer.Account account, int place, int type, Calendar month, TimeZone zone,
                           FitAppsServer.Account me) {
        JsonObject row = new JsonObject();
        row.addProperty("month", month.get(Calendar.MONTH) + 1);
        row.addProperty("year", month.get(Calendar.YEAR));
        row.addProperty("user_id", account.id);
        row.addProperty("me", account == me ? 1 : 0);
        row.addProperty("max_days_in_row", maxDaysInRow(trainingDays(account, month, zone)));
        row.addProperty("place", place);
        row.addProperty("points", points(account, month, zone));
        row.addProperty("type", type);
        row.addProperty("name", account.name);
        row.addProperty("vip", isVip(account) ? 1 : 0);
        return row;
    }

    /*
     * user/profile?id=<account id>: name, earned points in all and this month, last month's three
     * longest trainings (by their start), the current run of training days and the achievements (the
     * types of the account's transactions, comma-separated).
     */
    private FitAppsServer.Reply profile(FitAppsServer.Request request) {
        int id = request.intQuery("id");
        FitAppsServer.Account account = null;
        for (FitAppsServer.Account each : mServer.accounts()) {
            if (each.id == id) {
                account = each;
            }
        }
        if (account == null) {
            return FitAppsServer.Reply.error(404, "No such user");
        }
        TimeZone zone = zone(request.tz);
        Calendar month = Calendar.getInstance(zone);
        Calendar lastMonth = (Calendar) month.clone();
        lastMonth.add(Calendar.MONTH, -1);

        JsonObject profile = new JsonObject();
        profile.addProperty("name", account.name);
        profile.addProperty("total", points(account, null, zone));
        profile.addProperty("total_month", points(account, month, zone));

        List<JsonObject> trainings = new ArrayList<>();
        for (JsonObject history : account.history) {
            if (history.has("end_date") && !history.get("end_date").isJsonNull()
                    && inMonth(dateOf(history, "start_date"), lastMonth, zone)) {
                trainings.add(history);
            }
        }
        trainings.sort((a, b) -> Long.compare(length(b), length(a)));
        JsonArray top = new JsonArray();
        for (int i = 0; i < trainings.size() && i < PAST_SIZE; i++) {
            JsonObject entry = new JsonObject();
            entry.add("date", trainings.get(i).get("start_date"));
            top.add(entry);
        }
        profile.add("history", top);
        profile.addProperty("days_in_row", daysInRow(trainingDays(account, null, zone)));

        Set<String> achievements = new LinkedHashSet<>();
        for (JsonObject transaction : account.transactions) {
            achievements.add(String.valueOf(intOf(transaction, "type")));
        }
        if (!achievements.isEmpty()) {
            profile.addProperty("achievements", String.join(",", achievements));
        }
        return FitAppsServer.Reply.ok(profile);
    }

    /** The earned points dated in the month, or in all when month is null. */
    private static int points(FitAppsServer.Account account, Calendar month, TimeZone zone) {
        int points = 0;
        for (JsonObject transaction : account.transactions) {
            int value = intOf(transaction, "points");
            if (value > 0 && intOf(transaction, "type") != TYPE_PURCHASE
                    && (month == null || inMonth(dateOf(transaction, "date"), month, zone))) {
                points += value;
            }
        }
        return points;
    }

    private static boolean isVip(FitAppsServer.Account account) {
        Object subscriptions = account.extra.get(SUBSCRIPTIONS);
        return subscriptions instanceof List && !((List<?>) subscriptions).isEmpty();
    }

    /** The days (since the epoch, in the zone) with a training, in the month or in all. */
    private static TreeSet<Long> trainingDays(FitAppsServer.Account account, Calendar month, TimeZone zone) {
        TreeSet<Long> days = new TreeSet<>();
        for (JsonObject history : account.history) {
            Date start = dateOf(history, "start_date");
            if (month == null || inMonth(start, month, zone)) {
                days.add(Math.floorDiv(start.getTime() + zone.getOffset(start.getTime()), 24L * 60 * 60 * 1000));
            }
        }
        return days;
    }

    private static int maxDaysInRow(TreeSet<Long> days) {
        int best = 0, run = 0;
        Long previous = null;
        for (long day : days) {
            run = previous != null && day - previous == 1 ? run + 1 : 1;
            best = Math.max(best, run);
            previous = day;
        }
        return best;
    }

    /** The run of days in a row that ends with the last training day. */
    private static int daysInRow(TreeSet<Long> days) {
        int run = 0;
        for (Long day = days.isEmpty() ? null : days.last(); day != null && days.contains(day); day--) {
            run++;
        }
        return run;
    }

    private static long length(JsonObject history) {
        return dateOf(history, "end_date").getTime() - dateOf(history, "start_date").getTime();
    }

    private static boolean inMonth(Date date, Calendar month, TimeZone zone) {
        Calendar calendar = Calendar.getInstance(zone);
        calendar.setTime(date);
        return calendar.get(Calendar.YEAR) == month.get(Calendar.YEAR)
                && calendar.get(Calendar.MONTH) == month.get(Calendar.MONTH);
    }

    private static int intOf(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? 0 : value.getAsInt();
    }

    private static Date dateOf(JsonObject object, String name) {
        try {
            return new SimpleDateFormat(FitAppsServer.DATE_FORMAT, Locale.US).parse(object.get(name).getAsString());
        } catch (ParseException e) {
            throw new JsonParseException(e);
        }
    }

    private static TimeZone zone(int tz) {
        return TimeZone.getTimeZone(String.format(Locale.US, "GMT%+d", tz));
    }
}
