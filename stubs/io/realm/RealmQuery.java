/*
 * Stand-in for the Realm Java SDK (io.realm) so the app runs on the JVM under Robolectric.
 * Conditions are joined with AND; or() joins the parts on either side with OR (AND binds
 * tighter), not() negates the next condition or group, beginGroup()/endGroup() bracket. Field
 * names may follow links, e.g. "user.id".
 */
package io.realm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

public class RealmQuery<E> {
    private static final Object NOT = new Object();
    private static final Object OR = new Object();
    private static final Object BEGIN_GROUP = new Object();
    private static final Object END_GROUP = new Object();

    private final ObjectStore mStore;
    private final Object mTable;
    private final Class<?> mType;
    private final List<Object> mTokens = new ArrayList<>();
    private String mSortField;
    private Sort mSortOrder;

    /**
     * type is the model class whose field names are checked, or null for dynamic objects.
     */
    RealmQuery(ObjectStore store, Object table, Class<?> type) {
        mStore = store;
        mTable = table;
        mType = type;
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return condition(fieldName, v -> same(v, value));
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return condition(fieldName, v -> same(v, value));
    }

    public RealmQuery<E> equalTo(String fieldName, Date value) {
        return condition(fieldName, v -> same(v, value));
    }

    public RealmQuery<E> notEqualTo(String fieldName, Integer value) {
        return condition(fieldName, v -> !same(v, value));
    }

    public RealmQuery<E> greaterThan(String fieldName, int value) {
        return condition(fieldName, v -> v != null && compare(v, value) > 0);
    }

    public RealmQuery<E> lessThan(String fieldName, int value) {
        return condition(fieldName, v -> v != null && compare(v, value) < 0);
    }

    public RealmQuery<E> lessThanOrEqualTo(String fieldName, int value) {
        return condition(fieldName, v -> v != null && compare(v, value) <= 0);
    }

    /**
     * Both ends are included.
     */
    public RealmQuery<E> between(String fieldName, Date from, Date to) {
        return condition(fieldName, v -> v != null && compare(v, from) >= 0 && compare(v, to) <= 0);
    }

    public RealmQuery<E> isNotNull(String fieldName) {
        return condition(fieldName, v -> v != null);
    }

    public RealmQuery<E> in(String fieldName, Integer[] values) {
        final Set<Long> set = new HashSet<>();
        for (Integer value : values) {
            // A null element throws NullPointerException here. Real Realm turns each element into
            // an equalTo condition, so a null element matches rows whose field is null.
            set.add(value.longValue());
        }
        return condition(fieldName, v -> v instanceof Number && set.contains(((Number) v).longValue()));
    }

    public RealmQuery<E> not() {
        mTokens.add(NOT);
        return this;
    }

    public RealmQuery<E> beginGroup() {
        mTokens.add(BEGIN_GROUP);
        return this;
    }

    public RealmQuery<E> or() {
        mTokens.add(OR);
        return this;
    }

    public RealmQuery<E> endGroup() {
        mTokens.add(END_GROUP);
        return this;
    }

    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        if (mType != null) {
            ModelFields.checkPath(mType, fieldName);
        }
        mSortField = fieldName;
        mSortOrder = sortOrder;
        return this;
    }

    public long count() {
        return evaluate().size();
    }

    /**
     * The largest value of a numeric field: a Long for integer fields, a Double for decimal ones,
     * null when no row has a value.
     */
    public Number max(String fieldName) {
        if (mType != null) {
            ModelFields.checkPath(mType, fieldName);
        }
        Number max = null;
        for (E row : evaluate()) {
            // A field that is not numeric fails here with ClassCastException. Real Realm rejects
            // it with IllegalArgumentException for the type mismatch.
            Number value = (Number) ModelFields.read(row, fieldName);
            if (value != null && (max == null || compare(value, max) > 0)) {
                max = value;
            }
        }
        if (max == null) {
            return null;
        }
        return max instanceof Double || max instanceof Float ? (Number) max.doubleValue() : (Number) max.longValue();
    }

    public E findFirst() {
        List<E> rows = evaluate();
        return rows.isEmpty() ? null : rows.get(0);
    }

    /**
     * Live results: they run this query again whenever they are read after a change.
     */
    public RealmResults<E> findAll() {
        return new RealmResults<>(copy());
    }

    ObjectStore store() {
        return mStore;
    }

    RealmQuery<E> copy() {
        RealmQuery<E> copy = new RealmQuery<>(mStore, mTable, mType);
        copy.mTokens.addAll(mTokens);
        copy.mSortField = mSortField;
        copy.mSortOrder = mSortOrder;
        return copy;
    }

    @SuppressWarnings("unchecked")
    List<E> evaluate() {
        Predicate<Object> predicate = compile();
        List<E> rows = new ArrayList<>();
        for (Object row : mStore.all(mTable)) {
            if (predicate.test(row)) {
                rows.add((E) row);
            }
        }
        if (mSortField != null) {
            final String field = mSortField;
            // Stable sort with nulls first in ascending order.
            Comparator<Object> comparator = (a, b) -> compareNullable(ModelFields.read(a, field), ModelFields.read(b, field));
            Collections.sort(rows, mSortOrder == Sort.DESCENDING ? comparator.reversed() : comparator);
        }
        return rows;
    }

    private RealmQuery<E> condition(final String fieldName, final Predicate<Object> test) {
        if (mType != null) {
            ModelFields.checkPath(mType, fieldName);
        }
        mTokens.add((Predicate<Object>) row -> test.test(ModelFields.read(row, fieldName)));
        return this;
    }

    private Predicate<Object> compile() {
        int[] at = {0};
        Predicate<Object> predicate = parseOr(at);
        if (at[0] != mTokens.size()) {
            throw new IllegalStateException("endGroup() without beginGroup() in query.");
        }
        return predicate;
    }

    private Predicate<Object> parseOr(int[] at) {
        Predicate<Object> predicate = parseAnd(at);
        while (at[0] < mTokens.size() && mTokens.get(at[0]) == OR) {
            at[0]++;
            predicate = predicate.or(parseAnd(at));
        }
        return predicate;
    }

    /**
     * An empty part, such as a group with no conditions, matches every row.
     */
    private Predicate<Object> parseAnd(int[] at) {
        Predicate<Object> predicate = row -> true;
        while (at[0] < mTokens.size() && mTokens.get(at[0]) != OR && mTokens.get(at[0]) != END_GROUP) {
            predicate = predicate.and(parseUnary(at));
        }
        return predicate;
    }

    @SuppressWarnings("unchecked")
    private Predicate<Object> parseUnary(int[] at) {
        if (at[0] >= mTokens.size()) {
            throw new IllegalStateException("not() must be followed by a condition or a group.");
        }
        Object token = mTokens.get(at[0]++);
        if (token == NOT) {
            return parseUnary(at).negate();
        }
        if (token == BEGIN_GROUP) {
            Predicate<Object> group = parseOr(at);
            if (at[0] >= mTokens.size() || mTokens.get(at[0]) != END_GROUP) {
                throw new IllegalStateException("beginGroup() without endGroup() in query.");
            }
            at[0]++;
            return group;
        }
        if (token == OR || token == END_GROUP) {
            throw new IllegalStateException("Missing condition in query.");
        }
        return (Predicate<Object>) token;
    }

    private static boolean same(Object a, Object b) {
        if (a == null || b == null) {
            return a == b;
        }
        if (a instanceof Number && b instanceof Number) {
            return compare(a, b) == 0;
        }
        return a.equals(b);
    }

    private static int compareNullable(Object a, Object b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        return compare(a, b);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int compare(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            if (a instanceof Double || a instanceof Float || b instanceof Double || b instanceof Float) {
                return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
            }
            return Long.compare(((Number) a).longValue(), ((Number) b).longValue());
        }
        return ((Comparable) a).compareTo(b);
    }
}
