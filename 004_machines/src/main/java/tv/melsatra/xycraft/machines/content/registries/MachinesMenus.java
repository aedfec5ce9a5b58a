/*
 * Declares the module's menu types in a NeoForge deferred register under the xycraft_machines
 * namespace, one holder per screen. Each entry passes a menu constructor through create, which
 * wraps it in a supplier so the MenuType is built only when the menu registry event runs.
 * Instance.register must attach Map to the mod event bus before that event; otherwise none of the
 * holders ever resolve.
 */
package tv.melsatra.xycraft.machines.content.registries;

import java.util.function.Supplier;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.network.IContainerFactory;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

import tv.melsatra.xycraft.core.content.registries.IRegister;
import tv.melsatra.xycraft.core.ui.BaseMenu;
import tv.melsatra.xycraft.machines.gui.BufferMenu;
import tv.melsatra.xycraft.machines.gui.ChargerMenu;
import tv.melsatra.xycraft.machines.gui.CollectorMenu;
import tv.melsatra.xycraft.machines.gui.EngineeringTableMenu;
import tv.melsatra.xycraft.machines.gui.FabricatorMenu;
import tv.melsatra.xycraft.machines.gui.OreTapMenu;
import tv.melsatra.xycraft.machines.gui.OreTapRecipeSelectionMenu;
import tv.melsatra.xycraft.machines.gui.ProtoMenu;
import tv.melsatra.xycraft.machines.gui.MelsatraBoxMenu;
import tv.melsatra.xycraft.machines.gui.TankMenu;

@SuppressWarnings("ConstantValue")
public interface MachinesMenus {

	/**
	 * Hooks Map onto the mod event bus; callers reach it through the shared Instance below.
	 */
	class Registry implements IRegister {
		@Override
		public void register(IEventBus modEventBus) {
			Map.register(modEventBus);
		}
	}

	Registry Instance = new Registry();

	/**
	 * Wraps the constructor in a deferred supplier. IMenuTypeExtension.create builds a MenuType
	 * whose factory also receives the extra buffer the server writes when opening the menu, so
	 * each menu constructor passed here must accept that buffer.
	 */
	static <T extends BaseMenu> Supplier<MenuType<T>> create(IContainerFactory<T> factory) {
		return () -> IMenuTypeExtension.create(factory);
	}

	/**
	 * Must stay above the holders because interface fields initialize in textual order; placed
	 * after them, Map would still be null when the first register call runs.
	 */
	DeferredRegister<MenuType<?>> Map = DeferredRegister.create(BuiltInRegistries.MENU, "xycraft_machines");

	/**
	 * Each holder stays unbound until the menu registry fires, and reading its value earlier
	 * fails. Names end in _menu, e.g. fabricator_menu becomes xycraft_machines:fabricator_menu.
	 */
	DeferredHolder<MenuType<?>, MenuType<FabricatorMenu>> Fabricator = Map.register("fabricator_menu", create(FabricatorMenu::new));
	DeferredHolder<MenuType<?>, MenuType<MelsatraBoxMenu>> MelsatraBox = Map.register("melsatra_box_menu", create(MelsatraBoxMenu::new));
	DeferredHolder<MenuType<?>, MenuType<ChargerMenu>> Charger = Map.register("charger_menu", create(ChargerMenu::new));
	DeferredHolder<MenuType<?>, MenuType<TankMenu>> Tank = Map.register("tank_menu", create(TankMenu::new));
	DeferredHolder<MenuType<?>, MenuType<CollectorMenu>> Collector = Map.register("collector_menu", create(CollectorMenu::new));
	DeferredHolder<MenuType<?>, MenuType<BufferMenu>> Buffer = Map.register("buffer_menu", create(BufferMenu::new));
	DeferredHolder<MenuType<?>, MenuType<EngineeringTableMenu>> EngineeringTable =
			Map.register("engineering_table_menu", create(EngineeringTableMenu::new));
	DeferredHolder<MenuType<?>, MenuType<ProtoMenu>> Proto = Map.register("proto_menu", create(ProtoMenu::new));

	DeferredHolder<MenuType<?>, MenuType<OreTapRecipeSelectionMenu>> OreTapRecipeSelection = Map.register("ore_tap_recipe_selection_menu", create(OreTapRecipeSelectionMenu::new));
	DeferredHolder<MenuType<?>, MenuType<OreTapMenu>> OreTap = Map.register("ore_tap_menu", create(OreTapMenu::new));
}
