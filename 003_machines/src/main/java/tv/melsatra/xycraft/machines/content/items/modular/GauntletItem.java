/*
 * Implements a modular tool item whose behaviour comes from the module stacks that IModuleStorage
 * reads off the ItemStack, plus a nested holder of Forge event handlers. On the item side, m_7203_
 * toggles an active flag in the stack tag; getRadius and getAffectedBlocks read that flag, and
 * m_6225_ applies axe, shovel or hoe conversions to the clicked block and to those extra
 * positions. GauntletEvents.init must run to register the listeners. Break events extend a single
 * break to the affected blocks, charge energy through EnergyUtils and freeze neighbours when a
 * tunneler module is installed, while break-speed events rescale mining speed. A tick-end listener
 * clears the shared _blocksHarvested set, which keeps the extra breaks from expanding again.
 */
package tv.melsatra.xycraft.machines.content.items.modular;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Multimap;
import com.mojang.datafixers.util.Pair;

import it.unimi.dsi.fastutil.objects.ObjectOpenHashSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.Util;
import net.minecraft.advancements.CriteriaTriggers;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.item.HoeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.Tiers;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CampfireBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.TierSortingRegistry;
import net.minecraftforge.common.ToolAction;
import net.minecraftforge.common.ToolActions;
import net.minecraftforge.common.extensions.IForgeItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.EventPriority;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import tv.melsatra.xycraft.core.content.capabilities.player.ModifierKeyCapability;
import tv.melsatra.xycraft.core.content.items.XyItem;
import tv.melsatra.xycraft.core.imc.IMCRegistries;
import tv.melsatra.xycraft.machines.XyMachines;
import tv.melsatra.xycraft.machines.content.MachinesContent;
import tv.melsatra.xycraft.machines.content.items.modular.modules.ArchonEnergyModuleItem;
import tv.melsatra.xycraft.machines.content.items.modular.modules.EnchantmentModuleItem;
import tv.melsatra.xycraft.machines.content.items.modular.modules.EnergyEfficiencyModuleItem;
import tv.melsatra.xycraft.machines.content.items.modular.modules.mining.AreaModuleItem;
import tv.melsatra.xycraft.machines.content.items.modular.modules.mining.EnvironmentalModule;
import tv.melsatra.xycraft.machines.content.items.modular.modules.mining.MiningSpeedModuleItem;
import tv.melsatra.xycraft.machines.content.items.modular.modules.mining.TunnelerModuleItem;
import tv.melsatra.xycraft.machines.content.items.modular.modules.mining.VeinMineModuleItem;
import tv.melsatra.xycraft.machines.network.CBFreezeBlockPacket;
import tv.melsatra.xycraft.machines.utils.AreaUtils;
import tv.melsatra.xycraft.machines.utils.EnergyUtils;

/**
 * The only per-instance state is the tier; the mode flag, radius and modules all live on the
 * ItemStack, so one item instance serves every stack of its tier.
 */
public class GauntletItem extends XyItem implements IModuleStorage
{
    /**
     * Decides which block states count as correct for drops, where NETHERITE skips the registry
     * check, and supplies the base value handed to the mining speed module in m_8102_.
     */
    private final Tier _tier;
    /**
     * Tag key of the boolean mode flag that m_7203_ flips and that isActive and getRadius read.
     */
    private final String KEY_ACTIVE = "module.active";

    /**
     * Union of the default axe, hoe, pickaxe, shovel, sword and shears action sets, built once and
     * frozen as an immutable copy; canPerformAction answers from it no matter which modules the
     * stack holds.
     */
    private static final Set<ToolAction> _validTools = Util.m_137537_(() -> {
        var actions = new HashSet<ToolAction>();
        actions.addAll(ToolActions.DEFAULT_AXE_ACTIONS);
        actions.addAll(ToolActions.DEFAULT_HOE_ACTIONS);
        actions.addAll(ToolActions.DEFAULT_PICKAXE_ACTIONS);
        actions.addAll(ToolActions.DEFAULT_SHOVEL_ACTIONS);
        actions.addAll(ToolActions.DEFAULT_SWORD_ACTIONS);
        actions.addAll(ToolActions.DEFAULT_SHEARS_ACTIONS);
        return ImmutableSet.copyOf(actions);
    });

    /**
     * The three factories below differ only in the tier they pass, so every gauntlet shares the
     * same item properties.
     */
    public GauntletItem(Tier tier) {
        super(new Item.Properties().m_41487_(1).setNoRepair().m_246768_(FeatureFlags.f_244112_));
        _tier = tier;
    }

    public static Item iron() {
        return new GauntletItem(Tiers.IRON);
    }

    public static Item diamond() {
        return new GauntletItem(Tiers.DIAMOND);
    }

    public static Item netherite() {
        return new GauntletItem(Tiers.NETHERITE);
    }

    /**
     * Picks the highest rarity among installed modules, checked in the order Mythic,
     * Specialization, Improved. For example, modules of Improved and Mythic rarity give Mythic,
     * and a stack with no modules gives BaseRarity.
     */
    @Override
    public @NotNull Rarity m_41460_(@NotNull ItemStack stack) {
        var modules = IModuleStorage.getInstalledModuleStacks(stack);
        var rarities = modules.map(ItemStack::m_41791_).toList();
        if (rarities.contains(IModule.MythicRarity)) return IModule.MythicRarity;
        if (rarities.contains(IModule.SpecializationRarity)) return IModule.SpecializationRarity;
        if (rarities.contains(IModule.ImprovedRarity)) return IModule.ImprovedRarity;
        return IModule.BaseRarity;
    }

    /**
     * After the inherited lines, adds one line per installed module, indented by two spaces and
     * coloured by that module's rarity. When tooltipFlag.m_7050_() holds, it also lists the summed
     * enchantments from getAllEnchantments with a "Pseudo-" prefix in dark grey.
     */
    @Override
    public void m_7373_(@NotNull ItemStack stack, @Nullable Level level, @NotNull List<Component> components, @NotNull TooltipFlag tooltipFlag) {
        super.m_7373_(stack, level, components, tooltipFlag);
        var modules = IModuleStorage.getInstalledModuleStacks(stack);
        var installedList = modules.toList();
        for (ItemStack itemStack : installedList) {
            var item = itemStack.m_41720_();
            // Grey is used for BaseRarity and for any rarity not matched below.
            var tempColor = 0xAAAAAA;
            var rarity = item.m_41460_(itemStack);
            if (rarity == IModule.MythicRarity) tempColor = 0x8866aa;
            else if (rarity == IModule.SpecializationRarity) tempColor = 0xbbaa66;
            else if (rarity == IModule.ImprovedRarity) tempColor = 0x99aacc;

            components.add(Component.m_237113_("  ").m_7220_(itemStack.m_41611_().m_6881_().m_130948_(Style.f_131099_.m_178520_(tempColor))));
        }

        // The enchantment levels shown here are the sums merged across every enchantment module,
        // not any single module's level.
        if (tooltipFlag.m_7050_()) {
            var enchantmentMap = getAllEnchantments(stack);
            for (var enchantmentIntegerEntry : enchantmentMap.entrySet()) {
                components.add(Component.m_237113_("  Pseudo-").m_130948_(Style.f_131099_.m_178520_(0xff666666)).m_7220_(
                        enchantmentIntegerEntry.getKey().m_44700_(enchantmentIntegerEntry.getValue()).m_6881_().m_130948_(Style.f_131099_.m_178520_(0xff666666))));
            }
        }
    }

    /**
     * When player.m_6144_() holds, the active flag is flipped, but only where level.m_5776_() is
     * false, so the tag changes on one side rather than on both. The stack is returned unchanged
     * in the holder; otherwise handling falls through to super.
     */
    @Override
    public @NotNull InteractionResultHolder<ItemStack> m_7203_(@NotNull Level level, @NotNull Player player, @NotNull InteractionHand hand) {
        if (player.m_6144_()) {
            ItemStack stack = player.m_21120_(hand);
            var tag = stack.m_41784_();
            if (!level.m_5776_()) tag.m_128379_(KEY_ACTIVE, !tag.m_128471_(KEY_ACTIVE));
            return InteractionResultHolder.m_19096_(stack);
        } else return super.m_7203_(level, player, hand);
    }

    /**
     * Gates vein mining in getAffectedBlocks and the radius in getRadius.
     */
    public boolean isActive(ItemStack stack) {
        return stack.m_41784_().m_128471_(KEY_ACTIVE);
    }

    /**
     * Has two modes. With a vein module installed and the stack active, a search from origin
     * collects positions holding the same block as origin. Otherwise it takes an AreaUtils area of
     * the stored radius around origin. Either way origin itself never ends up in the list, and
     * positions whose state fails isCorrectToolForDrops are dropped at the end.
     */
    public ArrayList<BlockPos> getAffectedBlocks(ItemStack stack, LevelReader level, BlockPos origin, Direction dir) {
        var blockPositions = new ArrayList<BlockPos>();
        if (IModuleStorage.isInstalled(VeinMineModuleItem.class, stack) && isActive(stack)) {
            var originState = level.m_8055_(origin);
            // matchesVein adds matching positions into blockPositions as a side effect, and its
            // boolean tells the search whether to continue from that position. originState is
            // captured before the search so every position is compared against the same block.
            BlockPos.m_276833_(origin, 2, 12, GauntletEvents::iterateBreadthSearch, (pos) -> GauntletEvents.matchesVein(level, origin, blockPositions, originState, pos));
        } else {
            // Example: with radius 2 the offset below is -1; with radius 1 it is 0.
            var radius = getRadius(stack);
            // A zero radius, which includes every inactive stack, returns the empty list before
            // the tool filter runs.
            if (radius == 0) return blockPositions;
            var offset = -radius + 1;
            // Origin is filtered out so callers get only the extra positions beyond the block
            // already being broken or used.
            blockPositions.addAll(AreaUtils.getFromRadius(origin.m_6630_(0), dir, radius, offset).filter(Predicate.not(origin::equals)).toList());
        }

        // Uses the current state at each position, so the tier check applies to vein and area
        // results alike.
        blockPositions.removeIf(pos -> !isCorrectToolForDrops(stack, level.m_8055_(pos)));
        return blockPositions;
    }

    /**
     * The "module.radius" tag value counts only while the stack is active; an inactive stack
     * reports 0, which turns off area selection here and the radius split in m_8102_ and
     * onPlayerBreakSpeed.
     */
    public int getRadius(ItemStack stack) {
        var tag = stack.m_41784_();
        return tag.m_128471_(KEY_ACTIVE) ? tag.m_128451_("module.radius") : 0;
    }

    /**
     * Returns 0 when player.m_150110_().f_35937_ holds; otherwise the cost is 4 minus the number
     * of efficiency modules, so two modules give 2.
     */
    public int energyRequired(Player player, ItemStack stack, boolean baseCost) {
        if (player.m_150110_().f_35937_) return 0;

        var energyEfficiencyCount = EnergyEfficiencyModuleItem.energyEfficiencyOf(stack);
        // With an Archon module and a non-base cost, a random roll scaled by 0.01 is compared
        // against 0.1 plus 0.1 per efficiency module; with two modules the threshold is 0.3. The
        // free result is only possible where level.m_5776_() is false.
        if (!baseCost && IModuleStorage.isInstalled(ArchonEnergyModuleItem.class, stack)) {
            var randValue = (float) player.m_217043_().m_188503_(100) * 0.01F;
            var threshold = 0.1F + energyEfficiencyCount * 0.1F;
            if (!player.m_9236_().m_5776_() && randValue < threshold) {
                return 0;
            }
        }

        return 4 - energyEfficiencyCount;
    }

    /**
     * The stack is ignored, so every gauntlet stack reports the same actions.
     */
    public boolean canPerformAction(ItemStack stack, ToolAction toolAction) {
        return _validTools.contains(toolAction);
    }

    /**
     * Called when this item is used when targeting a Block
     */
    @Override
    public @NotNull InteractionResult m_6225_(@NotNull UseOnContext context) {
        // Without a player there is no modifier key state to choose between shovel and hoe, so
        // handling defers to super.
        if (context.m_43723_() == null) return super.m_6225_(context);
        // Affected blocks are gathered before the clicked block is converted, so the vein
        // comparison in getAffectedBlocks still sees the original block at the origin.
        var blocks = getAffectedBlocks(context.m_43722_(), context.m_43725_(), context.m_8083_(), context.m_43719_());

        // Axe conversion has priority; only if it passes does ModifierKeyCapability choose between
        // shovel, when it is true, and hoe.
        var target = axeAction(context);
        if (target == InteractionResult.PASS) {
            if (ModifierKeyCapability.of(context.m_43723_())) target = shovelAction(context);
            else target = hoeAction(context);
        }

        // Each affected position gets its own context with the same player, hand and face, and a
        // hit location shifted by the offset from the clicked block. Example: a click on
        // (10,64,10) hitting (10.5,65,10.3) becomes (11.5,65,10.3) for position (11,64,10).
        for (var pos : blocks) {
            var useContext = new UseOnContext(
                    context.m_43723_(), context.m_43724_(),
                    new BlockHitResult(context.m_43720_().m_82492_(context.m_8083_().m_123341_(), context.m_8083_().m_123342_(), context.m_8083_().m_123343_()).m_82520_(pos.m_123341_(), pos.m_123342_(), pos.m_123343_()), context.m_43719_(), pos, false));

            var temp = axeAction(useContext);
            if (temp == InteractionResult.PASS) {
                if (ModifierKeyCapability.of(useContext.m_43723_())) temp = shovelAction(useContext);
                else temp = hoeAction(useContext);
            }

            // When the clicked block itself passed, the first non-PASS result from the surrounding
            // blocks becomes the returned result.
            if (temp != InteractionResult.PASS && target == InteractionResult.PASS) target = temp;

        }

        // Falls back to super only when neither the clicked block nor any affected block changed.
        if (target != InteractionResult.PASS) return target;
        return super.m_6225_(context);
    }

    //Copied in from AxeItem
    public InteractionResult axeAction(UseOnContext context) {
        // Tries strip, then scrape, then wax-off, asking for each later conversion only when the
        // earlier ones returned null, so at most one conversion applies. Each one has its own
        // sound, and scrape and wax-off also send a level event.
        Level level = context.m_43725_();
        BlockPos blockpos = context.m_8083_();
        Player player = context.m_43723_();
        BlockState blockstate = level.m_8055_(blockpos);
        Optional<BlockState> stripped = Optional.ofNullable(blockstate.getToolModifiedState(context, ToolActions.AXE_STRIP, false));
        Optional<BlockState> scraped = stripped.isPresent() ? Optional.empty() : Optional.ofNullable(blockstate.getToolModifiedState(context, ToolActions.AXE_SCRAPE, false));
        Optional<BlockState> waxedOff = stripped.isPresent() || scraped.isPresent() ? Optional.empty() : Optional.ofNullable(blockstate.getToolModifiedState(context, ToolActions.AXE_WAX_OFF, false));
        ItemStack itemstack = context.m_43722_();
        Optional<BlockState> result = Optional.empty();
        if (stripped.isPresent()) {
            level.m_5594_(player, blockpos, SoundEvents.f_11688_, SoundSource.BLOCKS, 1.0F, 1.0F);
            result = stripped;
        } else if (scraped.isPresent()) {
            level.m_5594_(player, blockpos, SoundEvents.f_144059_, SoundSource.BLOCKS, 1.0F, 1.0F);
            level.m_5898_(player, 3005, blockpos, 0);
            result = scraped;
        } else if (waxedOff.isPresent()) {
            level.m_5594_(player, blockpos, SoundEvents.f_144060_, SoundSource.BLOCKS, 1.0F, 1.0F);
            level.m_5898_(player, 3004, blockpos, 0);
            result = waxedOff;
        }

        // The criterion trigger needs a ServerPlayer, so on the client side, or without a player,
        // only the block change and game event happen.
        if (result.isPresent()) {
            if (player instanceof ServerPlayer)
                CriteriaTriggers.f_10562_.m_285767_((ServerPlayer) player, blockpos, itemstack);
            level.m_46597_(blockpos, result.get());
            level.m_220407_(GameEvent.f_157792_, blockpos, GameEvent.Context.m_223719_(player, result.get()));
            // The same result is returned on both sides; m_19078_ receives level.f_46443_ to
            // choose between them.
            return InteractionResult.m_19078_(level.f_46443_);
        } else return InteractionResult.PASS;
    }

    //Copied in from ShovelItem
    public InteractionResult shovelAction(UseOnContext context) {
        // Clicks on the bottom face never convert anything.
        Level level = context.m_43725_();
        BlockPos blockpos = context.m_8083_();
        BlockState blockstate = level.m_8055_(blockpos);
        if (context.m_43719_() == Direction.DOWN) return InteractionResult.PASS;
        Player player = context.m_43723_();
        BlockState modifiedState = blockstate.getToolModifiedState(context, ToolActions.SHOVEL_FLATTEN, false);
        BlockState resultState = null;
        // Flattening requires m_46859_ to hold for the position above; otherwise a campfire whose
        // f_51227_ property is true has that property set to false instead.
        if (modifiedState != null && level.m_46859_(blockpos.m_7494_())) {
            level.m_5594_(player, blockpos, SoundEvents.f_12406_, SoundSource.BLOCKS, 1.0F, 1.0F);
            resultState = modifiedState;
        } else {
            if (blockstate.m_60734_() instanceof CampfireBlock && blockstate.m_61143_(CampfireBlock.f_51227_)) {
                if (!level.m_5776_()) level.m_5898_(null, 1009, blockpos, 0);
                CampfireBlock.m_152749_(context.m_43723_(), level, blockpos, blockstate);
                resultState = blockstate.m_61124_(CampfireBlock.f_51227_, false);
            }
        }

        if (resultState != null) {
            // The block is written only where level.f_46443_ is false, while the result is still
            // returned on both sides so the interaction counts there too.
            if (!level.f_46443_) {
                level.m_7731_(blockpos, resultState, 11);
                level.m_220407_(GameEvent.f_157792_, blockpos, GameEvent.Context.m_223719_(player, resultState));
            }

            return InteractionResult.m_19078_(level.f_46443_);
        }

        return InteractionResult.PASS;
    }

    //Copied in from HoeItem
    public InteractionResult hoeAction(UseOnContext context) {
        // Wraps the till result in a pair with an always-true predicate and HoeItem's consumer for
        // the tilled state; a null tool-modified state means the block cannot be tilled and the
        // method passes.
        Level level = context.m_43725_();
        BlockPos blockpos = context.m_8083_();
        BlockState toolModifiedState = level.m_8055_(blockpos).getToolModifiedState(context, ToolActions.HOE_TILL, false);
        Pair<Predicate<UseOnContext>, Consumer<UseOnContext>> pair = toolModifiedState == null ? null : Pair.of((item) -> true, HoeItem.m_150858_(toolModifiedState));
        if (pair == null) {
            return InteractionResult.PASS;
        } else {
            Predicate<UseOnContext> predicate = pair.getFirst();
            Consumer<UseOnContext> consumer = pair.getSecond();
            if (predicate.test(context)) {
                Player player = context.m_43723_();
                level.m_5594_(player, blockpos, SoundEvents.f_11955_, SoundSource.BLOCKS, 1.0F, 1.0F);
                // Only where level.f_46443_ is false is the consumer applied and, when a player is
                // present, the stack damaged by 1, with the damage callback passing the context's
                // hand.
                if (!level.f_46443_) {
                    consumer.accept(context);
                    if (player != null) {
                        context.m_43722_().m_41622_(1, player, (entity) -> entity.m_21190_(context.m_43724_()));
                    }
                }

                return InteractionResult.m_19078_(level.f_46443_);
            } else {
                return InteractionResult.PASS;
            }
        }
    }

    @Override
    public float m_8102_(@NotNull ItemStack stack, @NotNull BlockState state) {
        // Returns 1 for blocks the tier cannot harvest and when no mining speed module is
        // installed. findAny means a single module is consulted even if several are present.
        if (!isTierValid(state)) return 1;
        var module = IModuleStorage.getInstalledModules(stack)
                                   .filter(MiningSpeedModuleItem.class::isInstance)
                                   .map(MiningSpeedModuleItem.class::cast)
                                   .findAny().orElse(null);

        if (module == null) return 1;
        // The module receives (tier m_6624_ minus 2) divided by max(2 times radius, 1). If m_6624_
        // were 4, radius 0 would pass 2, and radius 2 would pass 0.5, spreading the speed over the
        // larger area.
        return module.getSpeed((_tier.m_6624_() - 2f) / Math.max(getRadius(stack) * 2, 1), state);
    }

    @Override
    public boolean m_6813_(@NotNull ItemStack stack, @NotNull Level level, @NotNull BlockState state, @NotNull BlockPos pos, @NotNull LivingEntity entity) {
        return true;
    }

    /**
     * Sums the level of the enchantment over every installed enchantment module stack, so two
     * modules at level 2 give 4; with no such modules the result is 0.
     */
    public int getEnchantmentLevel(ItemStack stack, Enchantment enchantment) {
        return IModuleStorage.getInstalledModuleStacks(stack)
                             .filter(obj -> obj.m_41720_() instanceof EnchantmentModuleItem)
                             .map(moduleStack -> moduleStack.getEnchantmentLevel(enchantment))
                             .reduce(Integer::sum)
                             .orElse(0);
    }

    @Override
    public Map<Enchantment, Integer> getAllEnchantments(ItemStack stack) {
        var modules = IModuleStorage.getInstalledModuleStacks(stack);
        var maps = modules.filter(obj -> obj.m_41720_() instanceof EnchantmentModuleItem).map(IForgeItemStack::getAllEnchantments);
        HashMap<Enchantment, Integer> map = new HashMap<>();
        maps.forEach(mp -> mp.forEach((enchantment, integer) -> map.merge(enchantment, integer, Integer::sum)));
        return map;
    }

    @Override
    public boolean m_8120_(@NotNull ItemStack stack) {
        return false;
    }

    /**
     * Only the main hand takes its modifiers from the installed modules; every other slot keeps
     * the inherited modifiers.
     */
    @Override
    public Multimap<Attribute, AttributeModifier> getAttributeModifiers(EquipmentSlot slot, ItemStack stack) {
        return slot == EquipmentSlot.MAINHAND ? IModuleStorage.buildAttributesFromModules(slot, stack) : super.getAttributeModifiers(slot, stack);
    }

    @Override
    public boolean isCorrectToolForDrops(ItemStack stack, BlockState state) {
        return isTierValid(state);
    }

    /**
     * NETHERITE accepts every state; other tiers defer to TierSortingRegistry.
     */
    private boolean isTierValid(BlockState state) {
        return _tier == Tiers.NETHERITE || TierSortingRegistry.isCorrectTierForDrops(_tier, state);
    }

    /**
     * Toggling the active flag or switching to a different item plays the re-equip animation;
     * other changes to the same item do not.
     */
    @Override
    public boolean shouldCauseReequipAnimation(ItemStack oldStack, ItemStack newStack, boolean slotChanged) {
        return isActive(oldStack) != isActive(newStack) || oldStack.m_41720_() != newStack.m_41720_();
    }

    @Override
    public boolean shouldCauseBlockBreakReset(ItemStack oldStack, ItemStack newStack) {
        return oldStack.m_41720_() != newStack.m_41720_();
    }

    /**
     * Static-only holder; the private constructor keeps it from being instantiated.
     */
    public static class GauntletEvents
    {
        private GauntletEvents() { /*Init only*/ }

        /**
         * Registers the three listeners, with the break handler at EventPriority.LOW, and sends
         * five solidifier registrations through IMCRegistries, mapping source blocks to the
         * hardened gravel, sand and red sand blocks.
         */
        public static void init() {
            MinecraftForge.EVENT_BUS.addListener(GauntletEvents::onPlayerBreakSpeed);
            MinecraftForge.EVENT_BUS.addListener(EventPriority.LOW, GauntletEvents::handleBlockBreakEvent);
            MinecraftForge.EVENT_BUS.addListener(GauntletEvents::handleTickEndEvent);

            IMCRegistries.Send.registerSolidifier(Blocks.f_49994_, MachinesContent.HardenedGravel.block());
            IMCRegistries.Send.registerSolidifier(Blocks.f_276445_, MachinesContent.HardenedGravel.block());
            IMCRegistries.Send.registerSolidifier(Blocks.f_49992_, MachinesContent.HardenedSand.block());
            IMCRegistries.Send.registerSolidifier(Blocks.f_271439_, MachinesContent.HardenedSand.block());
            IMCRegistries.Send.registerSolidifier(Blocks.f_49993_, MachinesContent.HardenedRedSand.block());
        }

        /**
         * Static set shared by every player, marking positions this class is breaking itself. It
         * is filled and emptied around each nested break and cleared at the end of every server
         * tick.
         */
        private final static Set<BlockPos> _blocksHarvested = new ObjectOpenHashSet<>();

        /**
         * Runs only for a ServerPlayer holding a gauntlet in the slot m_21205_ returns. It gathers
         * the affected blocks, optionally plans frozen neighbours, charges energy, then breaks
         * each affected block through the player.
         */
        public static void handleBlockBreakEvent(BlockEvent.BreakEvent event) {
            if (event.getPlayer() instanceof ServerPlayer player) {
                var stack = player.m_21205_();
                if (stack.m_41720_() instanceof GauntletItem gauntlet) {
                    // Two costs are taken: the base cost gates whether anything happens, while the
                    // non-base cost, which the Archon roll may make 0, is what gets extracted.
                    var energyRequired = gauntlet.energyRequired(player, stack, false);
                    var energyRequiredBase = gauntlet.energyRequired(player, stack, true);
                    var radius = gauntlet.getRadius(stack);

                    var origin = event.getPos();
                    // A position already in _blocksHarvested means this event came from a nested
                    // break started below, so it is not expanded again.
                    if (_blocksHarvested.contains(origin)) return;

                    var level = player.m_9236_();
                    var dir = getTargetLookDirection(player);
                    var blockPositions = gauntlet.getAffectedBlocks(stack, level, origin, dir);
                    var frozenBlocks = new ArrayList<BlockPos>();

                    // With a tunneler module, the area is built one step behind the origin against
                    // the look direction, with radius plus 1 and an offset of 1 minus radius, or 0
                    // when radius is 0. Every neighbour of the origin or of an affected block that
                    // lies in neither that area nor the affected list is queued for freezing.
                    if (IModuleStorage.isInstalled(TunnelerModuleItem.class, stack)) {
                        var area = AreaUtils.getFromRadius(origin.m_121945_(dir.m_122424_()), dir, radius + 1, radius == 0 ? 0 : 1 - radius).toList();
                        for (Direction adjDirection : Direction.values()) {
                            var adj = origin.m_121945_(adjDirection);
                            if (blockPositions.contains(adj) || area.contains(adj)) continue;
                            frozenBlocks.add(adj);
                        }

                        for (var blockPosition : blockPositions) {
                            for (Direction adjDirection : Direction.values()) {
                                var adj = blockPosition.m_121945_(adjDirection);
                                if (blockPositions.contains(adj) || area.contains(adj)) continue;
                                frozenBlocks.add(adj);
                            }
                        }

                        // Removes duplicates from neighbours shared by several blocks and any
                        // position that will be broken.
                        frozenBlocks = new ArrayList<>(frozenBlocks.stream().distinct().filter(Predicate.not(blockPositions::contains)).toList());
                    }

                    // With nothing extra to break, the base cost still has to be available. The
                    // call with true decides whether to continue, and the call with false is made
                    // only for its effect, with its result dropped. Freezing happens even in this
                    // case.
                    if (blockPositions.size() == 0) {
                        if (!EnergyUtils.playerHasEnergyToExtract(player, energyRequiredBase, true)) return;
                        EnergyUtils.playerHasEnergyToExtract(player, energyRequired, false);
                        frozenBlocks.forEach(pos -> freeze(player, pos));
                        return;
                    }

                    var originState = level.m_8055_(origin);

                    var originSpeed = originState.m_60800_(level, origin);

                    // When the origin's m_60800_ value is below 0.01, affected blocks with a value
                    // above 0.01 are dropped. For example, an origin at 0 keeps neighbours at 0
                    // but removes one at 1.5.
                    if (originSpeed < 0.01f) {
                        blockPositions.removeIf(pos -> {
                            var state = level.m_8055_(pos);
                            return state.m_60800_(level, pos) > 0.01f;
                        });
                    }

                    // The cost is kept when the count of affected blocks with a positive m_60800_
                    // value plus the origin's value is above 0, and zeroed otherwise. For example,
                    // an origin and affected blocks all at 0 cost nothing.
                    energyRequired *= (blockPositions.stream().filter(pos -> {
                        var state = player.m_9236_().m_8055_(pos);
                        return state.m_60800_(level, pos) > 0;
                    }).count() + originState.m_60800_(level, origin) > 0) ? 1 : 0;

                    if (!EnergyUtils.playerHasEnergyToExtract(player, energyRequiredBase, true)) return;
                    EnergyUtils.playerHasEnergyToExtract(player, energyRequired, false);
                    frozenBlocks.forEach(pos -> freeze(player, pos));

                    // States for which m_278721_ holds are replaced with the default state of
                    // Blocks.f_50016_ before the break. Each position is added to _blocksHarvested
                    // just for the duration of the nested m_9280_ call, so the break event it
                    // fires returns early at the guard above.
                    blockPositions.forEach(pos -> {
                        if (level.m_8055_(pos).m_278721_()) {
                            var air = Blocks.f_50016_.m_49966_();
                            level.m_46597_(pos, air);
                        }

                        _blocksHarvested.add(pos);
                        player.f_8941_.m_9280_(pos);
                        _blocksHarvested.remove(pos);
                    });
                }
            }
        }

        /**
         * Same as the four-argument overload, with the direction taken from
         * getTargetLookDirection.
         */
        public static ImmutableList<BlockPos> getRadiusBlocks(BlockPos origin, Player player, int radius) {
            return getRadiusBlocks(origin, player, getTargetLookDirection(player), radius);
        }

        /**
         * Builds a plane of positions around origin chosen by dir. For DOWN or UP it is a square
         * at origin's height spanning radius in x and z. For NORTH or SOUTH it spans x by radius
         * and y from -1 to 2*radius-1, and otherwise z likewise. Example: radius 1 gives 3 by 3 in
         * every case; radius 2 with NORTH gives x -2..2 and y -1..3, which is 5 by 5.
         */
        public static ImmutableList<BlockPos> getRadiusBlocks(BlockPos origin, Player player, Direction dir, int radius) {
            // Zero radius, which includes any inactive stack, yields an empty list.
            if (radius == 0) return ImmutableList.of();
            var originBreakSpeed = player.m_9236_().m_8055_(origin).m_60800_(player.m_9236_(), origin);
            var yMin = -1;
            var yMax = (2 * radius) - 1;
            Stream<BlockPos> areaStream;
            switch (dir) {
                case DOWN, UP -> areaStream = BlockPos.m_121990_(origin.m_7918_(-radius, 0, -radius), origin.m_7918_(radius, 0, radius));
                case NORTH, SOUTH -> areaStream = BlockPos.m_121990_(origin.m_7918_(-radius, yMin, 0), origin.m_7918_(radius, yMax, 0));
                default -> areaStream = BlockPos.m_121990_(origin.m_7918_(0, yMin, -radius), origin.m_7918_(0, yMax, radius));
            }
            var area = areaStream
                    .filter((blockPos) -> isValidForBreaking(player, blockPos, originBreakSpeed))
                    .map(BlockPos::m_7949_)
                    .collect(Collectors.toList());
            // Origin is removed so the result, like getAffectedBlocks, lists only the extra
            // positions.
            area.remove(origin);

            return ImmutableList.copyOf(area);
        }

        @NotNull
        public static Direction getTargetLookDirection(Player player) {
            var playerLook = new Vec3(player.m_20185_(), player.m_20186_() + player.m_20192_(), player.m_20189_());
            var lookVec = player.m_20252_(1.0F);
            var reach = player.getBlockReach();
            var endLook = playerLook.m_82520_(lookVec.f_82479_ * reach, lookVec.f_82480_ * reach, lookVec.f_82481_ * reach);

            var clip = new ClipContext(playerLook, endLook, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player);
            var hitResult = player.m_9236_().m_45547_(clip);

            return hitResult.m_82434_().m_122424_();
        }

        /**
         * Rejects states for which m_60795_ or m_278721_ holds. When the origin's value is exactly
         * 0, only blocks whose own value is exactly 0 qualify; otherwise any block for which the
         * held item's m_8102_ is at least 0 qualifies, which for a gauntlet is every block, since
         * its m_8102_ returns 1 or the module speed.
         */
        private static boolean isValidForBreaking(Player player, BlockPos blockPos, float commonBreakSpeed) {
            var state = player.m_9236_().m_8055_(blockPos);
            var stack = player.m_21205_();

            if (state.m_60795_() || state.m_278721_()) return false;
            else if (commonBreakSpeed == 0) {
                var breakSpeed = state.m_60800_(player.m_9236_(), blockPos);
                return breakSpeed == commonBreakSpeed;
            } else {
                return stack.m_41720_().m_8102_(stack, state) >= 0;
            }
        }

        /**
         * Clears only in the END phase, so entries left by a break during the tick survive until
         * then.
         */
        public static void handleTickEndEvent(TickEvent.ServerTickEvent event) {
            if (event.phase == TickEvent.Phase.END) _blocksHarvested.clear();
        }

        /**
         * Adjusts mining speed for a gauntlet in the main hand; other items leave the event
         * untouched.
         */
        public static void onPlayerBreakSpeed(PlayerEvent.BreakSpeed event) {
            var player = event.getEntity();
            var stack = player.m_21120_(InteractionHand.MAIN_HAND);

            if (stack.m_41720_() instanceof GauntletItem gauntletItem) {
                final var energyRequired = gauntletItem.energyRequired(player, stack, true);
                var speed = event.getOriginalSpeed();

                // With an area module and a known position, the summed m_60800_ values of the
                // radius blocks are subtracted from the speed, floored at 1. For example, speed 10
                // with two blocks at 1.5 gives 7, and three blocks at 5 gives 1.
                if (IModuleStorage.isInstalled(AreaModuleItem.class, stack) && event.getPosition().isPresent()) {
                    var blockPositions = getRadiusBlocks(event.getPosition().get(), player, getTargetLookDirection(player), gauntletItem.getRadius(stack));
                    var level = player.m_9236_();
                    var totalDTime = blockPositions.stream()
                                                   .map(pos -> level.m_8055_(pos).m_60800_(level, pos))
                                                   .reduce(Float::sum)
                                                   .orElse(0f);

                    speed = Math.max(1f, speed - totalDTime);
                }

                // Without an area module or position, the original speed carries through to this
                // step unchanged.
                if (!player.m_20096_() && IModuleStorage.isInstalled(EnvironmentalModule.class, stack)) speed *= 5f;

                // A player who cannot cover the base cost mines at speed 1, whatever the modules
                // added.
                if (energyRequired > 0 && !EnergyUtils.playerHasEnergyToExtract(player, energyRequired, true)) speed = 1;
                event.setNewSpeed(speed);
            }
        }

        //Something to note here is that the player will be the one doing the freezing
        private static void freeze(ServerPlayer player, BlockPos pos) {
            var level = player.m_9236_();
            var state = level.m_8055_(pos);
            if (state.m_60795_()) return;
            var to = IMCRegistries.SolidBlockToFromMap.get(state);
            if (to == null) {
                if (state.m_278721_()) {
                    final var newState = Blocks.f_50652_.m_49966_();
                    level.m_7731_(pos, newState, 11);
                    XyMachines.NETWORK_HANDLER.broadcast(new CBFreezeBlockPacket(pos, state));
                }
            } else {
                XyMachines.NETWORK_HANDLER.broadcast(new CBFreezeBlockPacket(pos, state));
                level.m_7731_(pos, to, 11);
            }
        }

        /**
         * Feeds the consumer each of the 26 neighbours in the 3 by 3 by 3 cube around pos,
         * skipping pos itself.
         */
        public static void iterateBreadthSearch(BlockPos pos, Consumer<BlockPos> blockPosConsumer) {
            for (BlockPos adj : BlockPos.m_121990_(pos.m_7918_(-1, -1, -1), pos.m_7918_(1, 1, 1)).map(BlockPos::m_7949_).toList()) {
                if (adj.equals(pos)) continue;
                blockPosConsumer.accept(adj);
            }
        }

        public static boolean matchesVein(LevelReader level, BlockPos origin, ArrayList<BlockPos> blockPositions, BlockState originState, BlockPos pos) {
            // Origin continues the search without being added, which keeps it out of the affected
            // list.
            if (pos.equals(origin)) return true;
            // Only the block is compared, not the full state, so differing properties of the same
            // block still join the vein.
            if (level.m_8055_(pos).m_60713_(originState.m_60734_())) {
                blockPositions.add(pos);
                return true;
            } else return false;
        }
    }
}
