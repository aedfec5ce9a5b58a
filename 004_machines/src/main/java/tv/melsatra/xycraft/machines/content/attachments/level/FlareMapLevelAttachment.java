/*
 * Tracks colored flares per level. Each flare position maps to a color, and positions are also
 * indexed by chunk so that a player receiving a chunk gets one update packet per flare in it.
 * setFlare and removeFlare keep the color map and chunk index in step and, on the server,
 * broadcast update or removal packets. A separate break map remembers the last color set for a
 * position even after removal. Only colors and the chunk index are saved.
 */
package tv.melsatra.xycraft.machines.content.attachments.level;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.objects.Object2IntOpenHashMap;
import it.unimi.dsi.fastutil.objects.Object2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.objects.ObjectArraySet;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.attachment.IAttachmentHolder;
import net.neoforged.neoforge.common.util.NeoForgeExtraCodecs;
import net.neoforged.neoforge.event.level.ChunkWatchEvent;

import org.jspecify.annotations.Nullable;

import tv.melsatra.xycraft.api.utils.ChunkPosUtils;
import tv.melsatra.xycraft.api.utils.CodecUtils;
import tv.melsatra.xycraft.api.utils.XyCraftColors;
import tv.melsatra.xycraft.core.utils.AttachmentUtils;
import tv.melsatra.xycraft.machines.XyMachines;
import tv.melsatra.xycraft.machines.content.registries.MachinesAttachments;
import tv.melsatra.xycraft.machines.network.CBFlareRemovalPacket;
import tv.melsatra.xycraft.machines.network.CBFlareUpdatePacket;

@EventBusSubscriber(modid = "xycraft_machines")
public class FlareMapLevelAttachment {
    /**
     * Saves colorMap under flare_color and the chunk index under chunks, with each chunk's
     * positions decoded into an ObjectArraySet.
     */
    private static final MapCodec<FlareMapLevelAttachment> MAP_CODEC = RecordCodecBuilder.mapCodec(
            builder -> builder.group(
                    CodecUtils.tupleOf(BlockPos.CODEC, Codec.INT, Object2IntOpenHashMap::new).fieldOf("flare_color").forGetter(FlareMapLevelAttachment::getColorMapping),
                    CodecUtils.tupleOf(ChunkPos.CODEC, NeoForgeExtraCodecs.setOf(BlockPos.CODEC).xmap(ObjectArraySet::new, ObjectArraySet::new), Object2ObjectOpenHashMap::new).fieldOf("chunks").forGetter(FlareMapLevelAttachment::getChunkMapping)
            ).apply(builder, FlareMapLevelAttachment::new)
    );

    /**
     * The codec constructor receives no holder, so this callback casts the holder to Level and
     * stores it on loaded instances.
     */
    public static final AttachmentType.Builder<FlareMapLevelAttachment> BUILDER = AttachmentUtils.createBuilder(FlareMapLevelAttachment::new, MAP_CODEC, ((data, holder) -> ((FlareMapLevelAttachment)data).level = (Level) holder));
    private @Nullable Level level;
    private final Object2IntOpenHashMap<BlockPos> colorMap = new Object2IntOpenHashMap<>();
    private final Object2ObjectOpenHashMap<ChunkPos, ObjectArraySet<BlockPos>> chunkMapping = new Object2ObjectOpenHashMap<>();
    /**
     * Neither cleared by removeFlare nor saved, so it keeps the last color given to a position for
     * as long as this instance lives.
     */
    private final Object2IntOpenHashMap<BlockPos> breakMap = new Object2IntOpenHashMap<>();

    /**
     * Only a Level may hold this attachment; any other holder throws.
     */
    private FlareMapLevelAttachment(IAttachmentHolder holder) {
        if (holder instanceof Level holderAsLevel)
            level = holderAsLevel;
        else
            throw new IllegalStateException("Trying to attach FlareAttachment on something other than a level: [%s]".formatted(holder.getClass().toString()));
    }

    private FlareMapLevelAttachment(Object2IntOpenHashMap<BlockPos> colors, Object2ObjectOpenHashMap<ChunkPos, ObjectArraySet<BlockPos>> chunks) {
        this.colorMap.putAll(colors);
        this.chunkMapping.putAll(chunks);
    }

    public Object2ObjectOpenHashMap<ChunkPos, ObjectArraySet<BlockPos>> getChunkMapping() {
        return this.chunkMapping;
    }

    public Object2IntOpenHashMap<BlockPos> getColorMapping() { return this.colorMap; }

    public void setFlare(BlockPos pos, int color) {
        if (!this.level.isClientSide())
            XyMachines.Network.broadcast(this.level, pos, new CBFlareUpdatePacket(pos, color));

        // A chunk seen for the first time gets a fresh set. An existing set just gains the
        // position, and re-adding a position it already holds leaves it unchanged.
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
    public boolean hasFlare(BlockPos pos) { return this.colorMap.containsKey(pos); }
    public void removeFlare(BlockPos pos) {
        if (!this.level.isClientSide())
            XyMachines.Network.broadcast(this.level, new CBFlareRemovalPacket(pos));

        final var chunk = ChunkPosUtils.containing(pos);
        // The position leaves its chunk set, but the set stays in the map even when emptied.
        this.chunkMapping.computeIfPresent(chunk,((chunkPos, blockPos) -> {
            blockPos.remove(pos);
            return blockPos;
        }));

        // breakMap keeps its entry, so getBreakColor still returns the removed flare's color.
        this.colorMap.removeInt(pos);
    }
    public int getColor(BlockPos pos) { return this.colorMap.getOrDefault(pos, XyCraftColors.Blue.getColor()); }
    /**
     * Looks in the break map first, then the current color, then falls back to Blue.
     */
    public int getBreakColor(BlockPos pos) { return this.breakMap.getOrDefault(pos, this.getColor(pos)); }

    /**
     * Runs after a chunk is sent to a player. Chunks without flares return early; otherwise each
     * indexed flare is sent with its stored color.
     */
    @SubscribeEvent
    public static void onChunkWatchWatch(ChunkWatchEvent.Sent event) {

        final var data = event.getLevel().getData(MachinesAttachments.Level.FlareColorMapData);
        final var blockSet = data.chunkMapping.get(event.getPos());
        if (blockSet == null) return;

        blockSet.forEach(blockPos ->
                XyMachines.Network.send(event.getPlayer(), new CBFlareUpdatePacket(blockPos, data.colorMap.getInt(blockPos)))
        );
    }
}
