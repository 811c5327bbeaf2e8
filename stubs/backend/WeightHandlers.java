/*
 * Part of the stand-in for the app's own backend (see FitAppsServer): the body weight log and the
 * subscriptions the Kotlin screens send. Weights are kept per account, one record per entry, and
 * get their ids here; a subscription is a store purchase registered with the account.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.SimpleTimeZone;

public class WeightHandlers {

    private static final String WEIGHTS = "weights";
    private static final String SUBSCRIPTIONS = "subscriptions";

    private int mNextWeightId = 1;

    /** Adds the weight and subscription paths to the server. */
    public static void register(FitAppsServer server) {
        WeightHandlers handlers = new WeightHandlers();
        server.route("weight", true, handlers::weights);
        server.route("weight/create", true, handlers::createWeight);
        server.route("weight/update", true, handlers::updateWeight);
        server.route("weight/delete", true, handlers::deleteWeight);
        server.route("subscription/create", true, handlers::createSubscription);
    }

    @SuppressWarnings("unchecked")
    private static List<JsonObject> list(FitAppsServer.Account account, String name) {
        Object list = account.extra.get(name);
        if (list == null) {
            list = new ArrayList<JsonObject>();
            account.extra.put(name, list);
        }
        return (List<JsonObject>) list;
    }

    private static Date dateOf(JsonObject weight) {
        try {
            return new SimpleDateFormat(FitAppsServer.DATE_FORMAT, Locale.US).parse(weight.get("date").getAsString());
        } catch (ParseException e) {
            throw new JsonParseException(e);
        }
    }

    private static int indexOf(List<JsonObject> weights, int id) {
        for (int i = 0; i < weights.size(); i++) {
            if (weights.get(i).get("id").getAsInt() == id) {
                return i;
            }
        }
        return -1;
    }

    /* weight?start=yyyy-MM-dd&end=yyyy-MM-dd&offset=<seconds from UTC>: the entries of those days, both included, in the sender's time */
    private FitAppsServer.Reply weights(FitAppsServer.Request request) {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        day.setTimeZone(new SimpleTimeZone(request.intQuery("offset") * 1000, "sender"));
        String start = request.query.get("start"), end = request.query.get("end");
        JsonArray found = new JsonArray();
        for (JsonObject weight : list(request.account, WEIGHTS)) {
            String logged = day.format(dateOf(weight));
            if (logged.compareTo(start) >= 0 && logged.compareTo(end) <= 0) {
                found.add(weight);
            }
        }
        return FitAppsServer.Reply.ok(found);
    }

    private FitAppsServer.Reply createWeight(FitAppsServer.Request request) {
        JsonObject weight = request.json();
        dateOf(weight);
        weight.get("value").getAsDouble();
        weight.addProperty("id", mNextWeightId++);
        list(request.account, WEIGHTS).add(weight);
        request.account.changes++;
        return FitAppsServer.Reply.ok(weight);
    }

    /* weight/update?id=<id>: the body takes the place of that entry */
    private FitAppsServer.Reply updateWeight(FitAppsServer.Request request) {
        List<JsonObject> weights = list(request.account, WEIGHTS);
        int id = request.intQuery("id");
        int index = indexOf(weights, id);
        if (index < 0) {
            return FitAppsServer.Reply.error(404, "No such weight");
        }
        JsonObject weight = request.json();
        dateOf(weight);
        weight.get("value").getAsDouble();
        weight.addProperty("id", id);
        weights.set(index, weight);
        request.account.changes++;
        return FitAppsServer.Reply.ok(weight);
    }

    private FitAppsServer.Reply deleteWeight(FitAppsServer.Request request) {
        List<JsonObject> weights = list(request.account, WEIGHTS);
        int index = indexOf(weights, request.intQuery("id"));
        if (index < 0) {
            return FitAppsServer.Reply.error(404, "No such weight");
        }
        weights.remove(index);
        request.account.changes++;
        return FitAppsServer.Reply.ok(new JsonPrimitive(true));
    }

    /*
     * subscription/create?time=&sku=&token=&order_id=&package=: answers 1 once the purchase is stored
     * with the account (again for a token already stored), 0 when the purchase token or SKU is missing.
     */
    private FitAppsServer.Reply createSubscription(FitAppsServer.Request request) {
        String token = request.query.get("token"), sku = request.query.get("sku");
        if (token == null || token.isEmpty() || sku == null || sku.isEmpty()) {
            return FitAppsServer.Reply.ok(new JsonPrimitive(0));
        }
        List<JsonObject> subscriptions = list(request.account, SUBSCRIPTIONS);
        for (JsonObject subscription : subscriptions) {
            if (subscription.get("token").getAsString().equals(token)) {
                return FitAppsServer.Reply.ok(new JsonPrimitive(1));
            }
        }
        JsonObject subscription = new JsonObject();
        for (String name : new String[]{"time", "sku", "token", "order_id", "package"}) {
            subscription.addProperty(name, request.query.get(name));
        }
        subscriptions.add(subscription);
        request.account.changes++;
        return FitAppsServer.Reply.ok(new JsonPrimitive(1));
    }
}
