/*
 * Lists the quest shapes, each carrying a lowercase key that FtbQuest.build writes as shape and
 * that serves as the serialized name.
 */
package net.galrofen.api.ftb;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.util.StringRepresentable;
import net.galrofen.api.GalroFenApi;

import org.jetbrains.annotations.Nullable;

public enum FtbShape implements StringRepresentable {
    CIRCLE("circle"),
    SQUARE("square"),
    RSQUARE("rsquare"),
    DIAMOND("diamond"),
    PENTAGON("pentagon"),
    HEXAGON("hexagon"),
    OCTAGON("octagon"),
    GEAR("gear"),
    HEART("heart"),
    NONE("none");

    public final String key;

    private FtbShape(String key) {
        this.key = key;
    }

    /**
     * Case-insensitive linear search over all constants: "Heart" gives HEART. An unknown key such
     * as "star" logs a warning listing the valid keys and returns null.
     */
    public static @Nullable FtbShape byKey(String key) {
        for (FtbShape shape : FtbShape.values()) {
            if (shape.key.equalsIgnoreCase(key)) {
                return shape;
            }
        }
        GalroFenApi.LOG.warn("Unknown quest shape \"{}\", ignoring it. Valid shapes: {}", key, keys());
        return null;
    }

    public static List<String> keys() {
        List<String> res = new ArrayList<>();
        for (FtbShape shape : FtbShape.values()) {
            res.add(shape.key);
        }
        return res;
    }

    public String getSerializedName() {
        return key;
    }
}
