/*
 * Stand-in for the Cloud Firestore client: an immutable query over one seed collection. As in
 * Firestore, filters apply before the limit whatever the call order, documents are ordered by id
 * unless orderBy is given, and a document without the orderBy or range field is left out.
 */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.firebase.Seed;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Predicate;

public class Query {
    public enum Direction { ASCENDING, DESCENDING }

    final String collection;
    private final List<Predicate<Map<?, ?>>> filters = new ArrayList<>();
    private String orderField;
    private Direction direction = Direction.ASCENDING;
    private long limit = -1;

    Query(String collection) {
        this.collection = collection;
    }

    private Query with(Predicate<Map<?, ?>> filter) {
        Query query = new Query(collection);
        query.filters.addAll(filters);
        query.orderField = orderField;
        query.direction = direction;
        query.limit = limit;
        if (filter != null) query.filters.add(filter);
        return query;
    }

    public Query whereEqualTo(String field, Object value) {
        return with(doc -> doc.containsKey(field) && compare(doc.get(field), value) == 0);
    }

    public Query whereGreaterThanOrEqualTo(String field, Object value) {
        return with(doc -> comparable(doc.get(field), value) && compare(doc.get(field), value) >= 0);
    }

    public Query whereLessThanOrEqualTo(String field, Object value) {
        return with(doc -> comparable(doc.get(field), value) && compare(doc.get(field), value) <= 0);
    }

    public Query whereArrayContains(String field, Object value) {
        return with(doc -> doc.get(field) instanceof List
                && ((List<?>) doc.get(field)).stream().anyMatch(o -> compare(o, value) == 0));
    }

    public Query orderBy(String field, Direction direction) {
        Query query = with(doc -> doc.get(field) != null);
        // Each orderBy replaces the earlier one here, while Firestore keeps them all and sorts by
        // them in call order.
        query.orderField = field;
        query.direction = direction;
        return query;
    }

    public Query limit(long limit) {
        Query query = with(null);
        // A limit of zero or less is not rejected here, while Firestore throws
        // IllegalArgumentException.
        query.limit = limit;
        return query;
    }

    public Task<QuerySnapshot> get() {
        return Seed.later(() -> {
            List<QueryDocumentSnapshot> found = new ArrayList<>();
            Map<?, ?> documents = (Map<?, ?>) Seed.firestore().get(collection);
            if (documents != null) {
                List<String> ids = new ArrayList<>();
                for (Object id : documents.keySet()) ids.add((String) id);
                Comparator<String> order = Comparator.naturalOrder();
                if (orderField != null) {
                    Comparator<String> byField = (a, b) -> compare(
                            ((Map<?, ?>) documents.get(a)).get(orderField), ((Map<?, ?>) documents.get(b)).get(orderField));
                    order = (direction == Direction.DESCENDING ? byField.reversed() : byField).thenComparing(order);
                }
                ids.sort(order);
                for (String id : ids) {
                    Map<?, ?> doc = (Map<?, ?>) documents.get(id);
                    if (filters.stream().allMatch(f -> f.test(doc))) found.add(new QueryDocumentSnapshot(id, doc));
                    if (found.size() == limit) break;
                }
            }
            return new QuerySnapshot(found);
        });
    }

    private static boolean comparable(Object a, Object b) {
        return a != null && (a instanceof Number ? b instanceof Number : a.getClass() == b.getClass());
    }

    /** Numbers by value, texts alphabetically, anything else only as equal or not. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int compare(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a instanceof Comparable && b != null && a.getClass() == b.getClass()) {
            return ((Comparable) a).compareTo(b);
        }
        return Objects.equals(a, b) ? 0 : 1;
    }
}
