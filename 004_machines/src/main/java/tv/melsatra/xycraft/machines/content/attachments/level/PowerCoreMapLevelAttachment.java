/*
 * Tracks power cores per level in the same way as the flare map. It keeps a color per core
 * position, a chunk index used to send cores to a player receiving a chunk, and a break map
 * holding the last color after removal. It also keeps a bounding box per core: the PowerCoreBlock
 * shape moved to the core's position, with an infinite box for positions it does not know. setCore
 * and removeCore update every structure and broadcast packets on the server. Only colors and the
 * chunk index are saved.
 */
package tv.melsatra.xycraft.machines.content.attachments.level;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.objects.Object2IntMap;
import it.unimi.dsi.fastutil.objects.Object2IntOpenHashMap;
import it.unimi.dsi.fastutil.objects.Object2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.objects.ObjectArraySet;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.attachment.IAttachmentHolder;
import net.neoforged.neoforge.common.util.NeoForgeExtraCodecs;
import net.neoforged.neoforge.event.level.ChunkWatchEvent;

import tv.melsatra.xycraft.api.utils.ChunkPosUtils;
import tv.melsatra.xycraft.api.utils.CodecUtils;
import tv.melsatra.xycraft.api.utils.XyCraftColors;
import tv.melsatra.xycraft.core.utils.AttachmentUtils;
import tv.melsatra.xycraft.machines.XyMachines;
import tv.melsatra.xycraft.machines.content.blocks.PowerCoreBlock;
import tv.melsatra.xycraft.machines.content.registries.MachinesAttachments;
import tv.melsatra.xycraft.machines.network.CBPowerCoreRemovalPacket;
import tv.melsatra.xycraft.machines.network.CBPowerCoreUpdatePacket;

@EventBusSubscriber(modid = "xycraft_machines")
public class PowerCoreMapLevelAttachment {
    /**
     * Colors are saved under the flare_color key and the chunk index under chunks.
     */
    private static final MapCodec<PowerCoreMapLevelAttachment> MAP_CODEC = RecordCodecBuilder.mapCodec(
            builder -> builder.group(
                    CodecUtils.tupleOf(BlockPos.CODEC, Codec.INT, Object2IntOpenHashMap::new).fieldOf("flare_color").forGetter(PowerCoreMapLevelAttachment::getColorMapping),
                    CodecUtils.tupleOf(ChunkPos.CODEC, NeoForgeExtraCodecs.setOf(BlockPos.CODEC).xmap(ObjectArraySet::new, ObjectArraySet::new), Object2ObjectOpenHashMap::new).fieldOf("chunks").forGetter(PowerCoreMapLevelAttachment::getChunkMapping)
            ).apply(builder, PowerCoreMapLevelAttachment::new)
    );

    /**
     * Loaded instances get their level from this callback, which casts the holder to Level.
     */
    public static final AttachmentType.Builder<PowerCoreMapLevelAttachment> BUILDER = AttachmentUtils.createBuilder(PowerCoreMapLevelAttachment::new, MAP_CODEC, ((data, holder) -> ((PowerCoreMapLevelAttachment)data).level = (Level) holder));

    private Level level;
    private final Object2IntOpenHashMap<BlockPos> colorMap = new Object2IntOpenHashMap<>();
    private final Object2ObjectOpenHashMap<ChunkPos, ObjectArraySet<BlockPos>> chunkMapping = new Object2ObjectOpenHashMap<>();
    private final Object2IntOpenHashMap<BlockPos> breakMap = new Object2IntOpenHashMap<>();
    /**
     * Not saved, so after loading, getBounds returns defaultBounds for a core until setCore runs
     * for it again.
     */
    private final Object2ObjectOpenHashMap<BlockPos, AABB> boundMapping = new Object2ObjectOpenHashMap<>();
    /**
     * Spans negative to positive infinity on every axis, so it covers all space.
     */
    final AABB defaultBounds = new AABB(Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY);

    private PowerCoreMapLevelAttachment(IAttachmentHolder holder) {
        if (holder instanceof Level holderAsLevel)
            level = holderAsLevel;
        else
            throw new IllegalStateException("Trying to attach PowerCoreAttachment on something other than a level: [%s]".formatted(holder.getClass().toString()));
    }

    /**
     * Used by MAP_CODEC. When chunks is null, the chunk index is rebuilt from the color keys
     * instead.
     */
    private PowerCoreMapLevelAttachment(Object2IntOpenHashMap<BlockPos> colors, Object2ObjectOpenHashMap<ChunkPos, ObjectArraySet<BlockPos>> chunks) {
        this.colorMap.putAll(colors);
        if (chunks != null)
            this.chunkMapping.putAll(chunks);
        else
            colors.forEach((pos, _int) -> {
                // Groups each color position by its containing chunk. Two cores in one chunk end
                // up in a single set, while a core in another chunk opens a new set.
                final var chunk = ChunkPosUtils.containing(pos);
                if (this.chunkMapping.containsKey(chunk)) {
                    final var set = this.chunkMapping.get(chunk);
                    set.add(pos);
                } else {
                    final var set = new ObjectArraySet<BlockPos>();
                    set.add(pos);
                    this.chunkMapping.put(chunk, set);
                }
            });
    }

    public Object2ObjectOpenHashMap<ChunkPos, ObjectArraySet<BlockPos>> getChunkMapping() {
        return this.chunkMapping;
    }

    public Object2IntOpenHashMap<BlockPos> getColorMapping() { return this.colorMap; }

    /**
     * Live entry view of the color map, so later changes to colorMap show through it.
     */
    public Object2IntMap.FastEntrySet<BlockPos> entrySet() { return colorMap.object2IntEntrySet(); }

    public AABB getBounds(BlockPos pos) { return this.boundMapping.getOrDefault(pos, this.defaultBounds); }

    public void setCore(BlockPos pos, int color) {
        if (!this.level.isClientSide())
            XyMachines.Network.broadcast(this.level, pos, new CBPowerCoreUpdatePacket(pos, color));

        // Stores the block shape's bounds offset by pos, which getBounds later returns.
        this.boundMapping.put(pos, PowerCoreBlock.box.bounds().move(pos));

        final var chunk = ChunkPosUtils.containing(pos);
        if (this.chunkMapping.containsKey(chunk)) {
            final var set = this.chunkMapping.get(chunk);
            set.add(pos);
        } else {
            final var set = new ObjectArraySet<BlockPos>();
            set.add(pos);
            this.chunkMapping.put(chunk, set);
        }

        this.colorMap.put(pos, color);
        this.breakMap.put(pos, color);
    }
    public boolean hasCore(BlockPos pos) { return this.colorMap.containsKey(pos); }
    public void removeCore(BlockPos pos) {
        if (!this.level.isClientSide())
            XyMachines.Network.broadcast(this.level, pos, new CBPowerCoreRemovalPacket(pos));

        // The bounds, chunk index entry and color are removed. The break map keeps its entry, and
        // an emptied chunk set stays in the map.
        this.boundMapping.remove(pos);

        final var chunk = ChunkPosUtils.containing(pos);
        this.chunkMapping.computeIfPresent(chunk,((chunkPos, blockPos) -> {
            blockPos.remove(pos);
            return blockPos;
        }));

        this.colorMap.removeInt(pos);
    }

    /**
     * Unknown positions read as Blue.
     */
    public int getColor(BlockPos pos) { return this.colorMap.getOrDefault(pos, XyCraftColors.Blue.getColor()); }
    /**
     * Unlike the flare map, this falls straight back to Blue rather than to the current color.
     */
    public int getBreakColor(BlockPos pos) { return this.breakMap.getOrDefault(pos, XyCraftColors.Blue.getColor()); }

    /**
     * After a chunk is sent to a player, sends one update packet per core indexed in that chunk
     * with its stored color; chunks without cores return at once.
     */
    @SubscribeEvent
    public static void onChunkWatchWatch(ChunkWatchEvent.Sent event) {

        final var data = event.getLevel().getData(MachinesAttachments.Level.PowerCoreMapData);
        final var blockSet = data.chunkMapping.get(event.getPos());
        if (blockSet == null) return;

        for (var entry : blockSet) {
            XyMachines.Network.send(event.getPlayer(), new CBPowerCoreUpdatePacket(entry, data.colorMap.getInt(entry)));
        }
    }
}
