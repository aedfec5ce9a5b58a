/*
 * Generates item models for the world module's blocks. First, each block in
 * WorldContent.Map.ListOfBlocks whose hasCustomItemModel is false gets the one-argument
 * customModel. Then each keyed family is walked, and each entry's item gets an explicit location
 * from modLoc, built from a fixed path, from the id's m_135815_ value, or from modelPath(). Only
 * the values of each collection are read and the keys are ignored, as the "__" parameter shows.
 * Four single glass viewers are handled outside any collection.
 */
package tv.melsatra.xycraft.world.data;

import java.util.function.Predicate;

import net.minecraft.data.PackOutput;
import net.minecraftforge.common.data.ExistingFileHelper;

import tv.melsatra.xycraft.core.content.BlockContent;
import tv.melsatra.xycraft.core.data.ItemModelDataGen;
import tv.melsatra.xycraft.world.content.WorldContent;

public class WorldItemModelDataGen extends ItemModelDataGen {
    public WorldItemModelDataGen(PackOutput output, String modId, ExistingFileHelper existingFileHelper) {
        super(output, modId, existingFileHelper);
    }

    @Override
    protected void registerModels() {
        // Blocks whose hasCustomItemModel is true get nothing from this stream; the per-family
        // calls below give their items explicit locations instead.
        WorldContent.Map.ListOfBlocks.stream()
                .filter(Predicate.not(BlockContent::hasCustomItemModel))
                .forEach(blockContent -> customModel(blockContent));

        // Every XychoriumStorage item points at the same location, block/xychorium_storage,
        // whatever its key; a collection of N entries gives N item models that all share that one
        // path.
        WorldContent.XychoriumStorage.forEach((__, blockContent) -> customModel(blockContent.item(), modLoc("block/xychorium_storage")));

        // Pillar locations come from the id's m_135815_ value, and trim locations come from
        // modelPath(); for a trim entry whose modelPath() returns p, the location is modLoc of
        // "block/" + p.
        WorldContent.KiviPillar.forEach((__, blockContent) -> customModel(blockContent.item(), modLoc("block/" + blockContent.id().m_135815_())));
        WorldContent.KiviTrim.forEach((__, blockContent) -> customModel(blockContent.item(), modLoc("block/" + blockContent.modelPath())));

        WorldContent.AluminumPillar.forEach((__, blockContent) -> customModel(blockContent.item(), modLoc("block/" + blockContent.id().m_135815_())));
        WorldContent.AluminumTrim.forEach((__, blockContent) -> customModel(blockContent.item(), modLoc("block/" + blockContent.modelPath())));

        // The immortal, Aurey, RGB lamp and RGB glass families all build their location from each
        // entry's modelPath() under block/.
        WorldContent.ImmortalStone.forEach((__, blockContent) -> customModel(blockContent.item(), modLoc("block/" + blockContent.modelPath())));
        WorldContent.ImmortalAluminum.forEach((__, blockContent) -> customModel(blockContent.item(), modLoc("block/" + blockContent.modelPath())));

        WorldContent.AureyBlockMatte.forEach((__, blockContent) -> customModel(blockContent.item(), modLoc("block/" + blockContent.modelPath())));
        WorldContent.AureyBlockMatteGlowing.forEach((__, blockContent) -> customModel(blockContent.item(), modLoc("block/" + blockContent.modelPath())));

        WorldContent.AureyBlockFx.forEach((__, blockContent) -> customModel(blockContent.item(), modLoc("block/" + blockContent.modelPath())));
        WorldContent.AureyBlockFxGlowing.forEach((__, blockContent) -> customModel(blockContent.item(), modLoc("block/" + blockContent.modelPath())));

        WorldContent.InvertedBricksCloud.forEach((__, blockContent) -> customModel(blockContent.item(), modLoc("block/" + blockContent.id().m_135815_())));
        WorldContent.InvertedTilesCloud.forEach((__, blockContent) -> customModel(blockContent.item(), modLoc("block/" + blockContent.id().m_135815_())));

        WorldContent.LampRgbGlowing.forEach((__, blockContent) -> customModel(blockContent.item(), modLoc("block/" + blockContent.modelPath())));
        WorldContent.LampRgbGlowingInverted.forEach((__, blockContent) -> customModel(blockContent.item(), modLoc("block/" + blockContent.modelPath())));

        WorldContent.GlassViewerRgb.forEach((__, blockContent) -> customModel(blockContent.item(), modLoc("block/" + blockContent.modelPath())));
        WorldContent.GlassViewerRgbGlowing.forEach((__, blockContent) -> customModel(blockContent.item(), modLoc("block/" + blockContent.modelPath())));

        WorldContent.GlassViewerRgb.forEach((__, blockContent) -> customModel(blockContent.item(), modLoc("block/" + blockContent.modelPath())));
        WorldContent.InvertedBricksCloud.forEach((__, blockContent) -> customModel(blockContent.item(), modLoc("block/" + blockContent.id().m_135815_())));
        WorldContent.InvertedTilesCloud.forEach((__, blockContent) -> customModel(blockContent.item(), modLoc("block/" + blockContent.id().m_135815_())));

        // These four glass viewers are single entries, not keyed collections, so each gets one
        // explicit call built from its own modelPath().
        customModel(WorldContent.GlassViewerDark.item(), modLoc("block/" + WorldContent.GlassViewerDark.modelPath()));
        customModel(WorldContent.GlassViewerPhantomDark.item(), modLoc("block/" + WorldContent.GlassViewerPhantomDark.modelPath()));
        customModel(WorldContent.GlassViewerPhantom.item(), modLoc("block/" + WorldContent.GlassViewerPhantom.modelPath()));
        customModel(WorldContent.GlassViewerPhantomGlowing.item(), modLoc("block/" + WorldContent.GlassViewerPhantomGlowing.modelPath()));

        // Each lamp family maps every entry to one shared location: the lantern and flush lamps
        // point under block/, and the cube and pillar lamps point under item/.
        WorldContent.LampLantern.forEach((__, blockContent) -> customModel(blockContent.item(), modLoc("block/lamp_lantern/lantern")));
        WorldContent.LampFlush.forEach((__, blockContent) -> customModel(blockContent.item(), modLoc("block/lamp_flush/lamp_flush")));
        WorldContent.LampCube.forEach((__, blockContent) -> customModel(blockContent.item(), modLoc("item/lamp_cube")));
        WorldContent.LampPillar.forEach((__, blockContent) -> customModel(blockContent.item(), modLoc("item/lamp_pillar")));
    }
}
