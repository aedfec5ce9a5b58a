/*
 * Registers the machines module's menu types with a Forge DeferredRegister under the
 * xycraft_machines namespace. Each entry pairs a registry name with a supplier from create, so its
 * MenuType is built only when the registry event fires, not when the field is initialized.
 * Registry.register must therefore be handed the mod event bus before that event. Instance is the
 * IRegister object that other code passes the bus to.
 */
package tv.melsatra.xycraft.machines.content;

import java.util.function.Supplier;

import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.network.IContainerFactory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import tv.melsatra.xycraft.core.ui.BaseMenu;
import tv.melsatra.xycraft.core.utils.IRegister;
import tv.melsatra.xycraft.machines.gui.CollectorMenu;
import tv.melsatra.xycraft.machines.gui.EngineeringTableMenu;
import tv.melsatra.xycraft.machines.gui.FabricatorMenu;
import tv.melsatra.xycraft.machines.gui.MelsatraBoxMenu;
import tv.melsatra.xycraft.machines.gui.TankMenu;

public interface MachinesMenuContent {
	/**
	 * The method body names Map, which is declared below; that is allowed because the body runs
	 * only after the interface has finished initializing.
	 */
	public static class Registry implements IRegister { @Override public void register(IEventBus bus) { Map.register(bus); } }
	public static final Registry Instance = new Registry();
	public static final DeferredRegister<MenuType<?>> Map = DeferredRegister.create(ForgeRegistries.MENU_TYPES, "xycraft_machines");

	public static final RegistryObject<MenuType<FabricatorMenu>> Fabricator = Map.register("fabricator_menu", create(FabricatorMenu::new));
	public static final RegistryObject<MenuType<MelsatraBoxMenu>> MelsatraBox = Map.register("melsatra_box_menu", create(MelsatraBoxMenu::new));
	public static final RegistryObject<MenuType<TankMenu>> Tank = Map.register("tank_menu", create(TankMenu::new));
	public static final RegistryObject<MenuType<CollectorMenu>> Collector = Map.register("collector_menu", create(CollectorMenu::new));
	public static final RegistryObject<MenuType<EngineeringTableMenu>> EngineeringTable = Map.register("engineering_table_menu", create(EngineeringTableMenu::new));

	/**
	 * Wraps the constructor reference in IForgeMenuType.create, so the client-side factory also
	 * receives the extra data buffer sent when the menu is opened.
	 */
	static <T extends BaseMenu> Supplier<MenuType<T>> create(IContainerFactory<T> factory) { return () -> IForgeMenuType.create(factory); }
}
