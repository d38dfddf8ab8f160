package net.galrofen.api.abstr;

import java.util.List;

/**
 * The core interface for a quest backend. Should provide one instance per mod/provider it supports.
 */
public interface AbstractQuestProvider {
	String name();

	AbstractChapterGroup addChapterGroup(String id);

	List<? extends AbstractChapterGroup> getChapterGroups();

	void build();
}
