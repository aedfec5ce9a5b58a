/*
 * Keeps a level's multiblock tanks in a map keyed by UUID, saved under tank_map. getTankMultiBlock
 * turns an ID pair into a tank member by finding the tank by UUID and then the member by id.
 * setAttachmentHolder is also handed to AttachmentUtils.createBuilder. It requires a ServerLevel
 * and calls setup with it on each stored tank.
 */
package tv.melsatra.xycraft.machines.content.attachments.level;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.objects.Object2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.objects.ObjectCollection;

import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.server.level.ServerLevel;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.attachment.IAttachmentHolder;

import org.jspecify.annotations.Nullable;

import tv.melsatra.xycraft.api.utils.CodecUtils;
import tv.melsatra.xycraft.core.utils.AttachmentUtils;
import tv.melsatra.xycraft.machines.content.multiblock.tank.MultiTank;
import tv.melsatra.xycraft.machines.content.multiblock.tank.TankMultiBlock;

public class MultiTankLevelAttachment {
    private static final MapCodec<MultiTankLevelAttachment> MAP_CODEC = RecordCodecBuilder.mapCodec(
            builder -> builder.group(
                    CodecUtils.tupleOf(UUIDUtil.CODEC, MultiTank.CODEC, Object2ObjectOpenHashMap::new).fieldOf("tank_map").forGetter(data -> data.multiTankMap)
            ).apply(builder, MultiTankLevelAttachment::new)
    );

    @SuppressWarnings("unused")
    public static final AttachmentType.Builder<MultiTankLevelAttachment> BUILDER = AttachmentUtils.createBuilder(MultiTankLevelAttachment::new, MAP_CODEC, MultiTankLevelAttachment::setAttachmentHolder);

    private final Object2ObjectOpenHashMap<UUID, MultiTank> multiTankMap;

    /**
     * Returns the map's live values view, so tanks added or removed later show in it.
     */
    public ObjectCollection<MultiTank> getTanks() {
        return this.multiTankMap.values();
    }

    private MultiTankLevelAttachment(IAttachmentHolder holder) {
        this.multiTankMap = new Object2ObjectOpenHashMap<>();
        setAttachmentHolder(holder);
    }

    /**
     * Copies the decoded tanks into a fresh map. No holder is known here, so the tanks are not set
     * up yet.
     */
    private MultiTankLevelAttachment(Object2ObjectOpenHashMap<UUID, MultiTank> tankMap) {
        this.multiTankMap = new Object2ObjectOpenHashMap<>();
        this.multiTankMap.putAll(tankMap);
    }

    /**
     * A tank with the same id replaces the earlier one.
     */
    public void addTank(MultiTank tank) { this.multiTankMap.put(tank.getId(), tank); }
    public void removeTank(UUID uuid) { this.multiTankMap.remove(uuid); }

    public void setAttachmentHolder(IAttachmentHolder _holder) {
        // For a fresh attachment the map is empty, so this only checks the holder type, and
        // anything other than a ServerLevel throws.
        if (_holder instanceof ServerLevel serverLevel)
            this.multiTankMap.values().forEach(multiTank -> multiTank.setup(serverLevel));
        else
            throw new IllegalArgumentException("Tried to use LevelToMultiTankCache on a " + _holder.getClass().getSimpleName());
    }

    @Nullable
    public MultiTank getMultiTank(UUID id) {
        return this.multiTankMap.get(id);
    }

    public @Nullable TankMultiBlock getTankMultiBlock(TankMultiBlock.IDPair idPair) {
        final var multiTank = this.getMultiTank(idPair.uuid());
        // Null when no tank has the pair's UUID; otherwise whatever getMember returns for the id.
        return multiTank == null ? null : multiTank.getMember(idPair.id());
    }
}
