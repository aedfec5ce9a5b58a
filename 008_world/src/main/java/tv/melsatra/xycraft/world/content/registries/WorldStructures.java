/*
 * Registers the geyser structure types and their piece types in NeoForge deferred registers, and
 * declares resource keys for the geyser structures and the structure set that data files define.
 * Instance.register must be called with the mod event bus so that both registers are attached
 * before registration runs. Until then the holders have no value. Each piece type is the piece
 * class's constructor. Each structure type hands back that structure's codec, which the game uses
 * to read the structure definitions named by the keys.
 */
package tv.melsatra.xycraft.world.content.registries;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureSet;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

import tv.melsatra.xycraft.core.content.registries.IRegister;
import tv.melsatra.xycraft.world.XyWorld;
import tv.melsatra.xycraft.world.content.generation.CaveGeyserPiece;
import tv.melsatra.xycraft.world.content.generation.CaveGeyserStructure;
import tv.melsatra.xycraft.world.content.generation.SurfaceGeyserPiece;
import tv.melsatra.xycraft.world.content.generation.SurfaceGeyserStructure;

public interface WorldStructures {
    IRegister Instance = new IRegister() {
        @Override
        public void register(IEventBus modBus) {
            StructureTypeMap.register(modBus);
            StructurePieceTypeMap.register(modBus);
        }
    };

    DeferredRegister<StructureType<?>> StructureTypeMap = DeferredRegister.create(Registries.STRUCTURE_TYPE, "xycraft_world");
    DeferredRegister<StructurePieceType> StructurePieceTypeMap = DeferredRegister.create(Registries.STRUCTURE_PIECE, "xycraft_world");


    /**
     * The constructor reference itself serves as the StructurePieceType, so this constructor is
     * what rebuilds a piece from saved data when a structure is loaded.
     */
    DeferredHolder<StructurePieceType, StructurePieceType> SurfaceNodePiece = StructurePieceTypeMap.register("surface_node_piece", () -> SurfaceGeyserPiece::new);
    DeferredHolder<StructurePieceType, StructurePieceType> CaveNodePiece = StructurePieceTypeMap.register("cave_node_piece", () -> CaveGeyserPiece::new);

    /**
     * The outer lambda is the register's supplier, and the inner lambda is the StructureType. Its
     * single method returns the codec used to decode structures of this type.
     */
    DeferredHolder<StructureType<?>, StructureType<SurfaceGeyserStructure>> SurfaceGeyserType = StructureTypeMap.register("surface_geyser_type", () -> () -> SurfaceGeyserStructure.CODEC);
    DeferredHolder<StructureType<?>, StructureType<CaveGeyserStructure>> CaveGeyserType = StructureTypeMap.register("cave_geyser_type", () -> () -> CaveGeyserStructure.CODEC);

    /**
     * These keys only name entries; the structures and the set must exist in data under these ids
     * to resolve.
     */
    ResourceKey<Structure> SurfaceGeyser = ResourceKey.create(Registries.STRUCTURE, XyWorld.id("surface_geyser"));
    ResourceKey<Structure> UndergroundGeyser = ResourceKey.create(Registries.STRUCTURE, XyWorld.id("underground_geyser"));

    ResourceKey<StructureSet> HarvestableNodeSet = ResourceKey.create(Registries.STRUCTURE_SET, XyWorld.id("harvestable_node_set"));
}
