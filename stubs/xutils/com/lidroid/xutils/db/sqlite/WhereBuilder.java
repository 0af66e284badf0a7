/*
 * Stand-in for xUtils 2's WhereBuilder (com.lidroid.xutils.db.sqlite, not served here): the
 * conditions of a delete, "column op value" joined by AND. The app's own store reads them back
 * (conditions) and keeps the rows that match (matches).
 */
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WhereBuilder {
    /** One condition: a column, an operator ("=" or "!=") and the value. */
    public static final class Condition {
        public final String column;
        public final String op;
        public final Object value;

        Condition(String column, String op, Object value) {
            this.column = column;
            this.op = op;
            this.value = value;
        }

        public boolean matches(Object actual) {
            boolean equal = String.valueOf(value).equals(String.valueOf(actual));
            return "!=".equals(op) || "<>".equals(op) ? !equal : equal;
        }
    }

    private final List<Condition> conditions = new ArrayList<>();

    private WhereBuilder() {
    }

    /** The first condition. */
    public static WhereBuilder b(String column, String op, Object value) {
        return new WhereBuilder().and(column, op, value);
    }

    public WhereBuilder and(String column, String op, Object value) {
        conditions.add(new Condition(column, op, value));
        return this;
    }

    public List<Condition> conditions() {
        return Collections.unmodifiableList(conditions);
    }
}
