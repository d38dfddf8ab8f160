/*
 * Fluent collector of ids, each with a chance and a count, plus one empty value; every with* call
 * returns this for chaining.
 */
package net.galrofen.api.util;

import java.util.HashMap;
import java.util.Map;

public class ChanceSettings {
    public Map<String, Double> chances = new HashMap<>();
    public Map<String, Integer> counts = new HashMap<>();
    public double empty = 0;

    public ChanceSettings with(String s) {
        return with(s, 1.0);
    }

    /**
     * Adding an id again overwrites both its chance and its count; both with overloads set count
     * 1, and withCount without a chance uses 1.0.
     */
    public ChanceSettings with(String s, double d) {
        chances.put(s, d);
        counts.put(s, 1);
        return this;
    }

    public ChanceSettings withCount(String s, int c) {
        return withCount(s, c, 1.0);
    }

    public ChanceSettings withCount(String s, int c, double d) {
        chances.put(s, d);
        counts.put(s, c);
        return this;
    }

    /**
     * Replaces, rather than adds to, the empty value, which starts at 0.
     */
    public ChanceSettings withEmpty(double d) {
        empty = d;
        return this;
    }
}
