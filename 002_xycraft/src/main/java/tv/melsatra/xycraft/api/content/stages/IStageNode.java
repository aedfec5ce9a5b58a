package tv.melsatra.xycraft.api.content.stages;

import java.util.List;

/**
 * Node in a stage dependency graph.
 *
 * <p>Implementations provide the list of required dependency stages.</p>
 */
public interface IStageNode {
    /**
     * Returns the list of dependency stages required for this node.
     *
     * @return list of dependency stages
     */
    List<IStage> dependencies();
}
