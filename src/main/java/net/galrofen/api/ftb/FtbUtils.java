/*
 * Shared helpers for producing FTB Quests json5 files under the config directory's
 * ftbquests/quests folder. They cover deterministic id generation, text layout (tab indentation,
 * item and filter blocks, locale fallback, string arrays), and reading and writing chapter, group,
 * lang and reward-table files. Builders assemble entries as newline-separated lines without
 * commas; `write()` turns them into comma-separated json5, skips blacklisted paths and saves with
 * the `.json5` extension. Reads return an empty string for a missing or unreadable file.
 */
package net.galrofen.api.ftb;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.galrofen.api.GalroFenApi;
import net.galrofen.api.platform.Platform;

import org.apache.commons.io.FileUtils;

public interface FtbUtils {
    Path questStorage = Platform.INSTANCE.getConfigDir().resolve("ftbquests").resolve("quests");
    long startingBits = 1153111355046232064L;
    long idRange = 0x7FFF_FFFFL;
    /**
     * The first eight hex digits of every generated id, which mark an id as this provider's.
     */
    String idPrefix = String.format("%08X", startingBits).substring(0, 8);

    /**
     * Seeds a `Random` with the seed string's `hashCode`, adds a draw in [0, idRange) to
     * `startingBits`, and prints the sum as uppercase hex. The same seed therefore gives the same
     * id every time.
     */
    static String genFtbId(String seed) {
        return String.format("%08X", startingBits + new Random(seed.hashCode()).nextLong(idRange));
    }

    /**
     * A null item gives "", so callers can concatenate the result unconditionally. With tab set,
     * every line of the block is indented by one tab.
     */
    static String buildIcon(String itemId, boolean tab) {
        if (itemId == null) return "";
        var s = "icon: {\n" +
                "\tid: \"" + itemId + "\"\n" +
                "\tcount: 1\n" +
                "}";
        if (tab) s = addTab(s);
        return s + "\n";
    }

    /**
     * Inserts the tabs after every newline and, if prepend is set, at the start as well. For
     * "a\nb" with n=1, prepend gives "\ta\n\tb" and no prepend gives "a\n\tb". A negative n counts
     * as 0.
     */
    static String addTabs(String input, int n, boolean prepend) {
        var tabs = "\t".repeat(Math.max(0, n));
        var res = new StringBuilder();
        for(char c : input.toCharArray()) {
            if (c == '\n') {
                res.append(c).append(tabs);
            } else {
                res.append(c);
            }
        }
        return (prepend ? tabs : "") + res;
    }

    /**
     * For a block that follows a key on the same line: the opening brace stays put while the inner
     * lines and the closing brace gain a tab.
     */
    static String addTabInline(String input) {
        return addTabs(input, 1, false);
    }

    static String addTab(String input) {
        return addTabs(input, 1, true);
    }

    static String formatItem(String item) {
        return "{\n" +
                "\tid: \"" + item + "\"\n" +
                "\tcount: 1\n" +
                "}";
    }

    /**
     * Produces a smart filter item whose filter component is item_tag of the given tag.
     */
    static String formatItemTag(String itemTag) {
        return "{\n" +
                "\tid: \"ftbfiltersystem:smart_filter\"\n" +
                "\tcount: 1\n" +
                "\tcomponents: {\n" +
                "\t\t\"ftbfiltersystem:filter\": \"ftbfiltersystem:item_tag(" + itemTag + ")\"\n" +
                "\t}\n" +
                "}";
    }

    /**
     * Item clauses are joined with no separator: ["a","b"] gives "or(item(a)item(b))", and an
     * empty list gives "or()".
     */
    static String formatItemList(List<String> items) {
        var res = "";
        for (String item : items) {
            res += "item(" + item + ")";
        }
        return "{\n" +
                "\tid: \"ftbfiltersystem:smart_filter\"\n" +
                "\tcount: 1\n" +
                "\tcomponents: {\n" +
                "\t\t\"ftbfiltersystem:filter\": \"or(" + res + ")\"\n" +
                "\t}\n" +
                "}";
    }

    /**
     * Falls back from the configured default locale to "en_us", then to an empty string.
     */
    static String getDefaultLocale(Map<String, String> map) {
        if (map.containsKey(GalroFenApi.defaultLocale)) {
            return map.get(GalroFenApi.defaultLocale);
        } else if (map.containsKey("en_us")) {
            return map.get("en_us");
        } else {
            return "";
        }
    }

    /**
     * Same lookup order as `getDefaultLocale`, for list values, falling back to an empty list.
     */
    static List<String> getDefaultLocaleL(Map<String, List<String>> map) {
        if (map.containsKey(GalroFenApi.defaultLocale)) {
            return map.get(GalroFenApi.defaultLocale);
        } else if (map.containsKey("en_us")) {
            return map.get("en_us");
        } else {
            return List.of();
        }
    }

    /**
     * Puts each string, quoted, on its own tab-indented line: ["x","y"] gives
     * "[\n\t\"x\"\n\t\"y\"\n]". `write()` later adds the commas.
     */
    static String formatMultiline(List<String> list) {
        var res = "[";
        res += "\n";
        for (String s : list) {
            res += "\t\"" + s + "\"\n";
        }
        res += "]";
        return res;
    }

    static void writeChapter(String filename, String contents) {
        write(questStorage.resolve("chapters"), filename, contents);
    }

    static void writeChapterGroups(String contents) {
        write(questStorage, "chapter_groups", contents);
    }

    static void writeLocale(String locale, String contents) {
        write(questStorage.resolve("lang"), locale, contents);
    }

    /**
     * Lays out one folder per locale (lang/<locale>/<filename>), unlike `writeLocale`'s single
     * lang/<locale> file.
     */
    static void writeLocale26(String locale, String filename, String contents) {
        write(questStorage.resolve("lang").resolve(locale), filename, contents);
    }

    static void writeChapterLocale26(String locale, String filename, String contents) {
        write(questStorage.resolve("lang").resolve(locale).resolve("chapters"), filename, contents);
    }

    static void writeRewardTable(String title, String contents) {
        write(questStorage.resolve("reward_tables"), title, contents);
    }

    static void write(Path dir, String filename, String contents) {
        // ftbquest blacklist
        var s = dir.resolve(filename).toString().replace(dir.getFileSystem().getSeparator(), "/");
        // The path is cut after the last "ftbquests/quests/" and compared to the blacklist, e.g.
        // "chapters/intro" for the chapters folder. Separators are turned into "/" first.
        if (s.contains("ftbquests/quests/")) {
            // `lastIndexOf` is used, so if the marker appears more than once in the path, only the
            // part after the last one is compared.
            s = s.substring(s.lastIndexOf("ftbquests/quests/") + "ftbquests/quests/".length());
            if (GalroFenApi.blacklistedFiles.contains(s)) {
                return;
            }
        }

        // Commas are added after every line except the last, so no single key may span several
        // lines; entry text must not contain newlines of its own.
        // Blank lines, such as an empty lang block leaves, hold no entry and get no comma.
        contents = contents.trim().replaceAll("\n\\s*(?=\n)", "");
        // Trace: "{\n\ta: 1\n}" becomes "{,\n\ta: 1,\n}" here, and the brace fix below turns it
        // into "{\n\ta: 1,\n}".
        contents = contents.replace("\n", ",\n"); // separate entries with commas
        contents = contents.replace("{,\n", "{\n"); // no comma after an opening brace
        contents = contents.replace("[,\n", "[\n"); // no comma after an opening bracket
        var lines = Collections.singletonList(contents);
        try {
            // Creates missing parent folders, such as a new lang/<locale>/chapters, before
            // writing.
            Files.createDirectories(dir);
            // The extension is added only here, so blacklist entries are compared without
            // ".json5".
            Path file = dir.resolve(filename + format);
            Files.write(file, lines, StandardCharsets.UTF_8);
        } catch (IOException e) {
            // I/O failures propagate as unchecked exceptions instead of being ignored.
            throw new RuntimeException(e);
        }
    }

    static String readChapterGroups() {
        // The file name is spelled out with the same extension that `format` supplies for writes.
        return read(questStorage.resolve("chapter_groups.json5"));
    }

    static String readLocale(String locale) {
        return read(questStorage.resolve("lang").resolve(locale + format));
    }

    static String readLocale26(String locale, String filename) {
        return read(questStorage.resolve("lang").resolve(locale).resolve(filename + format));
    }

    static String read(Path path) {
        return read(path.toFile());
    }

    static String read(File file) {
        try {
            // A missing file and a read error both give "", so callers cannot tell them apart from
            // an empty file.
            if (!file.exists()) return "";
            return FileUtils.readFileToString(file, StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }

    static String wrapId(String id) {
        return "\"" + id + "\"";
    }

    /**
     * Extension appended by `write` and by the locale readers.
     */
    String format = ".json5";
}
