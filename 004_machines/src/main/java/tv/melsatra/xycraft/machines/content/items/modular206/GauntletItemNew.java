/*
 * A modular gauntlet tool whose harvest ability comes from a fixed tool material and whose dig
 * speed comes from an installed mining-speed module. Sneak-use toggles an activation flag stored
 * on the stack, but only when a mine-logic module is installed. getDestroySpeed stays at 1.0
 * unless the tier can harvest the block and a speed module is present. In that case it asks the
 * first such module for a speed from the tier's base speed. Capabilities are registered for every
 * gauntlet item in the registry, so all three tiers share them.
 */
package tv.melsatra.xycraft.machines.content.items.modular206;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ToolMaterial;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;

import org.jetbrains.annotations.NotNull;

import tv.melsatra.xycraft.api.capabilities.modular.IModuleContainer;
import tv.melsatra.xycraft.core.content.capabilities.CoreCapabilities;
import tv.melsatra.xycraft.machines.XyMachines;
import tv.melsatra.xycraft.machines.content.items.modular.proto.ITool;
import tv.melsatra.xycraft.machines.content.items.modular.proto.modules.gauntlet.MineLogicModule;
import tv.melsatra.xycraft.machines.content.items.modular.proto.modules.gauntlet.MiningSpeedModule;
import tv.melsatra.xycraft.machines.content.registries.MachinesDataComponents;

@EventBusSubscriber(modid = "xycraft_machines")
public class GauntletItemNew extends VariableItem implements ITool {
  //region Initialization
  private final ToolMaterial _tier;

  public GauntletItemNew(ToolMaterial tier, Properties properties) {
    super(properties, EquipmentSlotGroup.HAND);
    _tier = tier;
  }

  public static GauntletItemNew basic(Properties properties) {
    return new GauntletItemNew(ToolMaterial.IRON, properties);
  }

  public static GauntletItemNew improved(Properties properties) {
    return new GauntletItemNew(ToolMaterial.DIAMOND, properties);
  }

  public static GauntletItemNew perfected(Properties properties) {
    // Only the netherite tier is made fire resistant.
    return new GauntletItemNew(ToolMaterial.NETHERITE, properties.fireResistant());
  }
  //endregion

  private static final MiningSpeedModule.IMineSpeed neutral = (base, state) -> 1.0f;

  //region Overrides - Item
  @Override
  public @NotNull InteractionResult use(Level level, Player player, InteractionHand hand) {
    ItemStack stack = player.getItemInHand(hand);
    if (player.isShiftKeyDown()) {
      var storage = stack.getCapability(CoreCapabilities.ModuleContainer.ITEM);
      if (storage != null && storage.getInstalledModules().stream().anyMatch(rec -> rec.module() instanceof MineLogicModule)) {
        // ToolActivation is treated as false when absent, so the first toggle sets it to true;
        // CONSUME is returned so the normal use does not also run.
        stack.set(MachinesDataComponents.ToolActivation, !stack.getOrDefault(MachinesDataComponents.ToolActivation, false));
        return InteractionResult.CONSUME;
      }
    }
    return super.use(level, player, hand);
  }
  //endregion

  //region Tool Tier
  public boolean isCorrectToolForDrops(@NotNull ItemStack stack, @NotNull BlockState state) {
    return isTierValid(state);
  }

  private boolean isTierValid(@NotNull BlockState state) {
    // The netherite tier accepts every block; the other tiers reject blocks in their material's
    // incorrect-for-drops tag.
    return _tier == ToolMaterial.NETHERITE || !state.is(_tier.incorrectBlocksForDrops());
  }
  //endregion

  //region Mining Speed
  public MiningSpeedModule.IMineSpeed getModuleMiningSpeed(IModuleContainer storage) {
    var installedModules = storage.getInstalledModules();
    for (var module : installedModules) {
      // The first MiningSpeedModule in installed order wins, and any later ones are ignored.
      if (module.module() instanceof MiningSpeedModule miner) return miner.speed();
    }
    return neutral;
  }

  public float getDestroySpeed(ItemStack stack, BlockState state) {
    // A block the tier cannot harvest digs at base speed 1.0, the same as having no module.
    if (!isTierValid(state)) return 1.0f;

    var cap = stack.getCapability(IModuleContainer.ITEM);
    if (cap == null) return 1.0F;

    var speedModule = cap.getInstalledModules().stream().filter(rec -> rec.module() instanceof MiningSpeedModule).findAny();
    if (speedModule.isEmpty()) return 1.0f;

    // The module receives the material speed minus 2, so diamond (8) passes 6 and iron (6) passes
    // 4; any result below 1.0 is raised to 1.0.
    return Math.max(1.0F, getModuleMiningSpeed(cap).getSpeed(_tier.speed() - 2, state));
  }

  @Override
  public boolean mineBlock(ItemStack stack, Level level, BlockState state, BlockPos pos, LivingEntity miningEntity) {
    // This returns true without damaging the stack or draining energy when a block is mined.
    return true;
  }
  //endregion

  //region Events
  @SubscribeEvent
  public static void registerStorageCapabilities(RegisterCapabilitiesEvent event) {
    // The whole item registry is scanned so that each tier built from the three factories gets the
    // same energy and module-container capabilities, with the cost taken from GauntletEnergyCost.
    for (var generator : BuiltInRegistries.ITEM) {
      if (!(generator instanceof GauntletItemNew gauntlet)) continue;

      event.registerItem(CoreCapabilities.EnergyConsumable.ITEM, (obj,ctx) -> createEnergyConsumer(obj, ctx, XyMachines.ServerConfig.GauntletEnergyCost), gauntlet);
      event.registerItem(CoreCapabilities.ModuleContainer.ITEM, VariableItem::createBasicModularStorage, gauntlet);
    }
  }
  //endregion
}
