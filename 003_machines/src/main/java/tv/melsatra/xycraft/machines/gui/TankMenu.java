/*
 * Menu for a TankMultiBlock: four item slots, two input and two output, beside the player's
 * inventory, plus one hidden, locked slot whose item carries the tank's fluid for the client. open
 * builds the server menu and writes the tank's capacity, then its fluid, to the buffer. The
 * network constructor reads them back in that order, builds a local FluidTank and stores the fluid
 * as a Valve item in the hidden slot. On the server that slot reads the live tank on each get; on
 * the client it holds what was set.
 */
package tv.melsatra.xycraft.machines.gui;

import java.util.function.Predicate;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.IFluidHandler;
import net.minecraftforge.fluids.capability.templates.FluidTank;
import net.minecraftforge.network.NetworkHooks;

import org.jetbrains.annotations.NotNull;

import tv.melsatra.xycraft.core.ui.BaseMenu;
import tv.melsatra.xycraft.core.utils.container.ItemContainer;
import tv.melsatra.xycraft.core.utils.container.SimpleItemContainer;
import tv.melsatra.xycraft.machines.content.MachinesContent;
import tv.melsatra.xycraft.machines.content.MachinesMenuContent;
import tv.melsatra.xycraft.machines.content.multiblock.TankMultiBlock;

public class TankMenu extends BaseMenu {
    /**
     * Decides m_6875_: the client copy accepts every player, the server copy uses the multiblock's
     * canAccess.
     */
    private final Predicate<Player> validator;
    final IFluidHandler tank;
    final ItemContainer tankContainer;

    public TankMenu(int id, Inventory inventory, FriendlyByteBuf data) {
        this(id, inventory, new FluidTank(data.readInt()), new TankMultiBlock.Container(), false, player -> true);
        // Runs after this(...) has built tankContainer; this read must follow the readInt above,
        // matching the writeInt then writeFluidStack order in open.
        tankContainer.set(0, makeFluidItem(data.readFluidStack()));
    }

    public TankMenu(int id, Inventory inventory, IFluidHandler tank, ItemContainer container, boolean server, Predicate<Player> validator) {
        super(MachinesMenuContent.Tank, id, inventory, null, 192, 200);

        this.validator = validator;
        this.tank = tank;

        var playerRegion = createRegion();
        var inputRegion = createRegion();
        var outputRegion = createRegion();

        // Player shift-clicks go only into the input slots; input and output slots both shift back
        // to the player region, and no region targets the tank region.
        playerRegion.addShiftTargets(inputRegion.reversed());
        inputRegion.addShiftTargets(playerRegion.reversed());
        outputRegion.addShiftTargets(playerRegion.reversed());

        playerRegion.addPlayerSlots(20, 108, inventory);
        // Container indexes 0 and 2 are inputs at y 16, and 1 and 3 are outputs at y 52, in
        // columns x 38 and 146.
        inputRegion.addSlot(38, 16, container, 0);
        outputRegion.addSlot(38, 52, container, 1);
        inputRegion.addSlot(146, 16, container, 2);
        outputRegion.addSlot(146, 52, container, 3);

        // Show tank content in UI
        var tankRegion = createRegion();
        // The server copy overrides get so slot 0 wraps the tank's current fluid, built fresh on
        // each call; the client copy is a plain one-slot container filled by the network
        // constructor.
        tankContainer = !server ? new SimpleItemContainer(1) : new SimpleItemContainer(1) {
            @Override
            public @NotNull ItemStack get(int slot) {
                return makeFluidItem(tank.getFluidInTank(0));
            }
        };

        // offscreen
        tankRegion.addSlot(-10000, -10000, tankContainer, 0).lock();
    }

    @Override
    public void onMessage(int component, FriendlyByteBuf buf) {

    }

    @Override
    public boolean m_6875_(@NotNull Player player) {
        return this.validator.test(player);
    }

    public static void open(ServerPlayer player, TankMultiBlock multiBlock) {
        final IFluidHandler fluidHandler = multiBlock.getFluidHandler();
        final ItemContainer container = multiBlock.getInventory();
        NetworkHooks.openScreen(player, new MenuProvider() {
            @Override
            public @NotNull Component m_5446_() {
                return Component.m_237115_("gui.xycraft_machines.tank");
            }

            @Override
            public @NotNull AbstractContainerMenu m_7208_(int id, @NotNull Inventory inventory, @NotNull Player player) {
                // Each call builds a new server menu over the handler and container taken when
                // open was called.
                return new TankMenu(id, inventory, fluidHandler, container, true, multiBlock::canAccess);
            }
        }, buf -> {
            // Capacity and fluid are read when the screen opens; the client's FluidTank keeps that
            // capacity.
            buf.writeInt(fluidHandler.getTankCapacity(0));
            buf.writeFluidStack(fluidHandler.getFluidInTank(0));
        });
    }

    /**
     * Wraps the fluid as one Valve item whose tag is the fluid's NBT; TankUI.updateTank reads it
     * back with loadFluidStackFromNBT.
     */
    private static ItemStack makeFluidItem(FluidStack fluidStack) {
        ItemStack stack = new ItemStack(MachinesContent.Valve, 1);
        stack.m_41751_(fluidStack.writeToNBT(new CompoundTag()));
        return stack;
    }
}
