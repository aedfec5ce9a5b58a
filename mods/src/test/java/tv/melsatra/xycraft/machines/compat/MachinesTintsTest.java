/*
 * Posts the block tint source registration event on the machines mod bus and checks how many
 * sources each machine block received. Colours themselves need a client level, so only the
 * registration is tested.
 */
package tv.melsatra.xycraft.machines.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.Launcher;
import standin.Started;
import tv.melsatra.xycraft.machines.client.tints.block.FabricatorTintSource;
import tv.melsatra.xycraft.machines.content.registries.MachinesContent;

/** The part of the machines' tints that runs without rendering: the machines' block tint sources, as the client registers them (colours need a client level). */
class MachinesTintsTest {
    static Launcher launcher;

    @BeforeAll
    static void start() {
        launcher = Started.launcher();
    }

    @Test
    void machineBlocksGetTheirTintSourcesWhenTheClientRegistersThem() {
        // postModBus returns the event after the mod's listeners have filled it.
        var event = launcher.loader.postModBus("xycraft_machines", new RegisterColorHandlersEvent.BlockTintSources());
        // The Fabricator gets exactly its own tint source instance.
        assertEquals(List.of(FabricatorTintSource.INSTANCE), event.get(MachinesContent.Block.Fabricator.block()));
        // Energy pipes, fluid pipes and the hydro pump get two sources each. The four blocks in
        // the loop get exactly one.
        assertEquals(2, event.get(MachinesContent.Block.PipeEnergy.block()).size());
        assertEquals(2, event.get(MachinesContent.Block.PipeFluid.block()).size());
        assertEquals(2, event.get(MachinesContent.Block.HydroPump.block()).size());
        for (var block : List.of(MachinesContent.Block.Extractor, MachinesContent.Block.Valve, MachinesContent.Block.ItemIo, MachinesContent.Block.Proxy))
            assertEquals(1, event.get(block.block()).size(), block.toString());
    }
}
