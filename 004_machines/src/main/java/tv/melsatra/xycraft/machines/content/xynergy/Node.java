/*
 * Holds one node's own value, the total shared across its connected network and its contribution
 * type, and serializes those three through a record codec. It also builds a block capability cache
 * for the node capability on first use. The cache is not part of the codec, so a decoded node has
 * none until createCapCache runs.
 */
package tv.melsatra.xycraft.machines.content.xynergy;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.neoforged.neoforge.capabilities.BlockCapabilityCache;

import org.jetbrains.annotations.UnknownNullability;
import org.jspecify.annotations.Nullable;

import tv.melsatra.xycraft.api.capabilities.ContributionType;
import tv.melsatra.xycraft.api.capabilities.IXynergyNode;
import tv.melsatra.xycraft.core.content.capabilities.CoreCapabilities;

public class Node {

    public static final Codec<Node> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.LONG.fieldOf("node_value").forGetter(node -> node.Value),
            Codec.LONG.fieldOf("networked_value").forGetter(node -> node.NetworkedValue),
            ContributionType.Codec.fieldOf("power_type").forGetter(node -> node.Type)
    ).apply(i, Node::new));

    public long Value;
    public long NetworkedValue;
    public ContributionType Type;

    /**
     * Null until createCapCache first runs. Once set, it stays bound to that first level and
     * position.
     */
    private @UnknownNullability BlockCapabilityCache<IXynergyNode, @Nullable Void> CacheCapability;

    public Node(long value, long networked, ContributionType contributionType) {
        Value = value;
        NetworkedValue = networked;
        Type = contributionType;
    }

    public @Nullable IXynergyNode getCachedCapability(ServerLevel level, BlockPos pos) {
        createCapCache(level, pos);

        return (IXynergyNode) CacheCapability.getCapability();
    }

    public void createCapCache(ServerLevel level, BlockPos pos) {
        // Later calls with another level or position keep the existing cache and ignore their
        // arguments.
        if (CacheCapability == null) {
            CacheCapability = BlockCapabilityCache.create(CoreCapabilities.XynergyNode.BLOCK, level, pos, null);
        }
    }

}
