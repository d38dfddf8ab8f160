/*
 * Holds static registries of builders and mod ids; buildAll runs each registered builder in
 * registration order, and each one builds only when it reports itself active.
 */
package net.galrofen.api.quests;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public interface QuestBuilder {
    /**
     * Mod ids are only collected here; nothing in this interface reads them.
     */
    Set<String> fileRegistry = new HashSet<>();
    List<QuestBuilder> registry = new ArrayList<>();

    static void register(String modId) {
        fileRegistry.add(modId);
    }
    static void register(QuestBuilder questBuilder) {
        registry.add(questBuilder);
    }

    static void buildAll() {
        for(QuestBuilder q: registry)
            q.tryBuild();
    }

    void build();
    boolean isActive();

    default void tryBuild() {
        if(isActive())
            build();
    }
}
