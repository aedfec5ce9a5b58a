/*
 * Displays a fluid tank multiblock with four item slots (input region at container slots 0 and 2,
 * output region at 1 and 3) plus the player inventory. open() builds the server menu on the
 * multiblock's fluid handler and inventory, then writes the tank capacity and current fluid for
 * the client. The client constructor reads those values, builds a local one-slot tank with that
 * capacity and a four-slot container using the same validity rule, and seeds a hidden slot with
 * the fluid. On the server, that hidden slot's container builds a valve item carrying the tank's
 * fluid on every read, so the fluid can reach the client through slot syncing.
 */
package tv.melsatra.xycraft.machines.gui;

import java.util.function.Predicate;

import net.minecraft.core.NonNullList;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.SimpleFluidContent;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.fluid.FluidResource;
import net.neoforged.neoforge.transfer.fluid.FluidUtil;
import net.neoforged.neoforge.transfer.item.ItemResource;

import tv.melsatra.xycraft.core.container.resources.IResourceContainer;
import tv.melsatra.xycraft.core.container.resources.ResourceContainer;
import tv.melsatra.xycraft.core.container.resources.builders.FluidResourceContainerBuilder;
import tv.melsatra.xycraft.core.container.resources.builders.ItemResourceContainerBuilder;
import tv.melsatra.xycraft.core.content.registries.CoreItemDataComponents;
import tv.melsatra.xycraft.core.ui.BaseMenu;
import tv.melsatra.xycraft.core.utils.resources.Quantified;
import tv.melsatra.xycraft.machines.content.multiblock.tank.TankMultiBlock;
import tv.melsatra.xycraft.machines.content.registries.MachinesContent;
import tv.melsatra.xycraft.machines.content.registries.MachinesMenus;

public class TankMenu extends BaseMenu
{
    /**
     * Server menus use multiblock::canAccess; the client menu always passes and leaves closing to
     * the server.
     */
    private final Predicate<Player> validator;
    public final ResourceHandler<FluidResource> tank;
    public final IResourceContainer<ItemResource> tankContainer;

    public TankMenu(int id, Inventory inventory, RegistryFriendlyByteBuf data) {
        // Reads must follow open()'s write order: the capacity int first, then the optional fluid
        // stack.
        this(
                id, inventory,
                FluidResourceContainerBuilder.ofSize(1).capacity(data.readInt()).build().asHandler(),
                ItemResourceContainerBuilder.ofSize(4).validCondition((slot, resource) -> TankMultiBlock.isValid(slot, resource)).build(),
                false, player -> true
        );

        // Runs after the delegated constructor, which with server false has made tankContainer a
        // plain one-slot container, so this fills that slot with the sent fluid.
        this.tankContainer.set(0, Quantified.of(makeFluidItem(FluidStack.OPTIONAL_STREAM_CODEC.decode(data)), 1));
    }

    public TankMenu(int id, Inventory inventory, ResourceHandler<FluidResource> tank, IResourceContainer<ItemResource> container, boolean server, Predicate<Player> validator)
    {
        super(MachinesMenus.Tank, id, inventory, 192, 200);

        this.validator = validator;
        this.tank = tank;
        var playerRegion = createRegion();
        var inputRegion = createRegion();
        var outputRegion = createRegion();

        // Shift-clicks from the player go only to the input region; both the input and output
        // regions send back to the player.
        playerRegion.addShiftTargets(inputRegion.reversed());
        inputRegion.addShiftTargets(playerRegion.reversed());
        outputRegion.addShiftTargets(playerRegion.reversed());

        playerRegion.addPlayerSlots(20, 108, inventory);
        inputRegion.addSlot(38, 16, container, 0);
        outputRegion.addSlot(38, 52, container, 1);
        inputRegion.addSlot(146, 16, container, 2);
        outputRegion.addSlot(146, 52, container, 3);

        var tankRegion = createRegion();

        if (!server) {
            tankContainer = ItemResourceContainerBuilder.ofSize(1).build();
        } else {
            // get ignores the stored list and rebuilds the item from the tank's slot 0 on each
            // call, so the slot always reflects the live fluid.
            tankContainer = new ResourceContainer<>(NonNullList.withSize(1, Quantified.getEmptyStack(ItemResource.class)), Quantified.getEmptyStack(ItemResource.class), (index, resource) -> true, (index, resource) -> 1, null, null, null) {
                @Override
                public Quantified<ItemResource> get(int index) {
                    return Quantified.of(makeFluidItem(FluidUtil.getStack(tank, 0)), 1);
                }
            };
        }

        // Off-screen locked slot that carries the tank's fluid as an item for syncing
        tankRegion.addSlot(-10000, -10000, tankContainer, 0).lock();
    }

    @Override
    public boolean stillValid(Player player)
    {
        return validator.test(player);
    }

    public static void open(ServerPlayer player, TankMultiBlock multiBlock)
    {
        var fluidHandler = multiBlock.getFluidHandler();
        var container = multiBlock.getInventory();
        player.openMenu(new MenuProvider() {
            public Component getDisplayName() {
                return Component.translatable("gui.xycraft_machines.tank");
            }
            public AbstractContainerMenu createMenu(int i, Inventory inventory, Player player) {
                return new TankMenu(i, inventory, fluidHandler, container, true, multiBlock::canAccess);
            }
        }, buf -> {
            // Slot 0's capacity is queried with FluidResource.EMPTY and sent as an int; the client
            // tank is built with this value.
            buf.writeInt(fluidHandler.getCapacityAsInt(0, FluidResource.EMPTY));
            FluidStack.OPTIONAL_STREAM_CODEC.encode(buf, FluidUtil.getStack(fluidHandler, 0));
        });
    }

    /**
     * Packs a fluid stack into a one-count valve item through the single-fluid data component, so
     * fluid can travel through an item slot.
     */
    private static ItemResource makeFluidItem(FluidStack fluidStack)
    {
        var stack = new ItemStack(MachinesContent.Block.Valve.item(), 1);
        stack.set(CoreItemDataComponents.SINGLE_FLUID_CONTENT, SimpleFluidContent.copyOf(fluidStack));
        return ItemResource.of(stack);
    }
}
