/*
 * Describes a weighted loot table belonging to a chapter and renders it as a text block, with one
 * reward entry per item in its ChanceSettings.
 */
package net.galrofen.api.ftb;

import java.util.Random;

import net.galrofen.api.abstr.AbstractRewardTable;
import net.galrofen.api.util.ChanceSettings;

import org.jetbrains.annotations.Nullable;

public class FtbRewardTable implements AbstractRewardTable {
    String id;
    String sid;
    long longId;
    ChanceSettings settings;
    @Nullable String iconItemId;
    String title;

    public FtbRewardTable(FtbChapter parent, String id, ChanceSettings settings) {
        sid = parent.sid + "." + id;
        // Replaces the dots of sid with underscores, so "ch1.loot" becomes "ch1_loot".
        title = sid.replace(".","_");
        // deterministic id derived from the table path, offset by a fixed base
        longId = FtbUtils.startingBits + new Random(sid.hashCode()).nextLong(FtbUtils.idRange);
        // Upper-case hex, zero-padded to at least eight digits: a longId of 255 gives "000000FF".
        this.id = String.format("%08X", longId);
        this.settings = settings;
    }

    public String build() {
        String rewards = "";
        int i = 0;
        // Count and weight are both looked up with the same item key. Each entry's id comes from
        // sid plus its position i, so the ids follow the key set's iteration order.
        for (String item : settings.chances.keySet()) {
            rewards += "{\n" +
                    "\tcount: " + settings.counts.get(item) + "\n" +
                    "\titem: " + FtbUtils.formatItem(item) + "\n" +
                    "\tweight: " + settings.chances.get(item) + "\n" +
                    "\tid: \"" + FtbUtils.genFtbId(sid + "." + i) + "\"\n" +
                    "}\n";
            ++i;
        }
        rewards = rewards.stripTrailing();
        rewards = FtbUtils.addTab(rewards);
        // FtbUtils.addTab is applied twice because the entries sit inside both the table body and
        // the rewards list.
        rewards = FtbUtils.addTab(rewards);

        return "{\n" +
                "\tempty_weight: " + settings.empty + "\n" +
                FtbUtils.buildIcon(iconItemId, true) +
                "\tid: \"" + id + "\"" + "\n" +
                "\tloot_size: 1" + "\n" +
                "\torder_index: 0" + "\n" +
                "\trewards: [\n" +
                rewards + "\n" +
                "\t]" + "\n" +
                "\ttitle: \"" + title + "\"\n" +
                "}";
    }

    @Override
    public AbstractRewardTable withIcon(String iconItemId) {
        this.iconItemId = iconItemId;
        return this;
    }
}
