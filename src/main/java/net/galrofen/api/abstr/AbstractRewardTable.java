/*
 * Handle from AbstractChapter.addRewardTable, passed to chance and choice rewards.
 */
package net.galrofen.api.abstr;

public interface AbstractRewardTable {
	AbstractRewardTable withIcon(String iconItemId);
}
