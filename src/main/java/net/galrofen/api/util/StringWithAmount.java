/*
 * Pairs an id string with an integer count as an immutable record.
 */
package net.galrofen.api.util;

public record StringWithAmount(String id, int count) {}
