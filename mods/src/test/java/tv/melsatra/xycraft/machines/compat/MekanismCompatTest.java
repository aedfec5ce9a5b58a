/*
 * Tests the Mekanism compat capabilities by placing blocks in the overworld and asking the level
 * for capabilities on given sides. On the void container, the facing stored in StateDirection
 * decides which side exposes the chemical handler. The adapter check places each block in turn at
 * one position and expects a wrench capability and the adapter's own block entity type.
 */
package tv.melsatra.xycraft.machines.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.neoforged.neoforge.transfer.transaction.Transaction;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.Started;
import tv.melsatra.pipegraph.utils.TransactionUtils;
import tv.melsatra.xycraft.core.compat.mekanism.ChemicalResource;
import tv.melsatra.xycraft.core.content.blocks.CoreStateProperties;
import tv.melsatra.xycraft.core.content.registries.CoreAttachments;
import tv.melsatra.xycraft.core.content.capabilities.CoreCapabilities;
import tv.melsatra.xycraft.machines.compat.mekanism.ChemicalCapabilityRegistry;
import tv.melsatra.xycraft.machines.compat.mekanism.MekanismContent;
import tv.melsatra.xycraft.machines.content.registries.MachinesContent;

/** Mekanism compat (with Mekanism loaded): the void container takes chemicals on its open side; the adapters turn with a wrench. */
class MekanismCompatTest {
    static ServerLevel level;

    @BeforeAll
    static void start() {
        level = Started.launcher().server.overworld();
    }

    @Test
    void voidContainerVoidsChemicalsOfferedOnItsOpenSideOnly() {
        var pos = new BlockPos(5000, 90, 5300);
        level.setBlockAndUpdate(pos, MachinesContent.Block.VoidContainer.block().defaultBlockState());
        // The open side is read from the placed state's facing.
        var open = level.getBlockState(pos).getValue(CoreStateProperties.StateDirection);
        // The side facing away from the open side gets no chemical handler.
        assertNull(level.getCapability(ChemicalCapabilityRegistry.ChemicalCapability, pos, open.getOpposite()));

        var handler = level.getCapability(ChemicalCapabilityRegistry.ChemicalCapability, pos, open);
        assertNotNull(handler);
        // The transaction is opened under the library's root.
        try (var tx = Transaction.open(TransactionUtils.ROOT)) {
            // All 500 units offered are accepted.
            assertEquals(500, handler.insert(new ChemicalResource(), 500, tx));
            // Committing before the block closes keeps the insertion, so the Void flag read below
            // reflects it.
            tx.commit();
        }
        assertTrue(level.getBlockEntity(pos).getData(CoreAttachments.Void));
    }

    @Test
    void chemicalAdaptersAreRegisteredWithAWrenchRotation() {
        var pos = new BlockPos(5000, 90, 5310);
        // Both adapters use the same position, so the second placement replaces the first.
        for (var adapter : new tv.melsatra.xycraft.core.content.BlockContent[] {MekanismContent.Block.MekanicalCondenser, MekanismContent.Block.MekanicalEvaporator}) {
            level.setBlockAndUpdate(pos, adapter.block().defaultBlockState());
            // The wrench capability is queried with a null side.
            assertNotNull(level.getCapability(CoreCapabilities.WrenchBlock.BLOCK, pos, null), adapter.block().toString());
            assertEquals(adapter.entity(), level.getBlockEntity(pos).getType());
        }
    }
}
