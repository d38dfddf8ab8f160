/*
 * Names the quest backend to use, each matched by its lower-case id, where AUTO lets the platform
 * choose.
 */
package net.galrofen.api.platform;

import java.util.Locale;

import net.galrofen.api.GalroFenApi;

public enum Backend {
    AUTO("auto"),
    FTB("ftb"),
    QUESTLOG("questlog");

    final public String id;

    Backend(String id) {
        this.id = id;
    }

    /**
     * Trims and lower-cases the input before matching, so " FTB " gives FTB; null gives AUTO, and
     * an unknown id logs a warning and also gives AUTO.
     */
    public static Backend byId(String id) {
        if(id == null)
            return AUTO;
        String needle = id.toLowerCase(Locale.ROOT).trim();
        for (Backend backend : values())
            if (backend.id.equals(needle))
                return backend;
        GalroFenApi.LOG.warn("Unknown backend \"{}\", falling back to \"{}\"", id, AUTO.id);
        return AUTO;
    }

    public String toString() {
        return id;
    }
}
