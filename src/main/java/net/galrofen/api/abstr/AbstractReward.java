/*
 * Marker type returned by the add...Reward methods; it declares no members.
 */
package net.galrofen.api.abstr;

public interface AbstractReward {
}
