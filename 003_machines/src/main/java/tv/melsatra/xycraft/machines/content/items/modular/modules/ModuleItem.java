/*
 * Base item class for modules, supplying the tooltip, the rarity and the host check. Rarity comes
 * only from the Mythic and Specialized marker interfaces, and the tooltip takes its text color
 * from that rarity. In advanced tooltips each enchantment from getAllEnchantments adds an "Adds a
 * Pseudo-" line, which is how EnchantmentModuleItem shows its bonus. isModuleFor accepts any stack
 * whose m_41720_ result implements IModuleStorage, the same condition IModuleStorage.of needs for
 * its cast.
 */
package tv.melsatra.xycraft.machines.content.items.modular.modules;

import java.util.List;
import java.util.Map;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import tv.melsatra.xycraft.core.content.items.XyItem;
import tv.melsatra.xycraft.machines.content.items.modular.IModule;
import tv.melsatra.xycraft.machines.content.items.modular.IModuleStorage;

public abstract class ModuleItem extends XyItem implements IModule {

    public ModuleItem() {
        // Every module is built with the same properties, which carry the FeatureFlags.f_244112_
        // flag.
        super(new Item.Properties().m_246768_(FeatureFlags.f_244112_));
    }

    @Override
    public void m_7373_(@NotNull ItemStack itemStack,
                        @Nullable Level level,
                        @NotNull List<Component> components,
                        @NotNull TooltipFlag tooltipFlag) {
        itemStack.m_41720_();
        int tempColor = 0xAAAAAA;
        // Rarity is compared by reference with the shared IModule constants; any other rarity
        // keeps the default color.
        var rarity = m_41460_(itemStack);
        if (rarity == MythicRarity) tempColor = 0x8866aa;
        else if (rarity == SpecializationRarity) tempColor = 0xbbaa66;
        else if (rarity == ImprovedRarity) tempColor = 0x99aacc;
        var color = tempColor;
        // Each entry of toolTipComponents passes through m_6881_ before it is restyled with the
        // chosen color, and the result is added to components.
        toolTipComponents.stream().map(component ->
                component.m_6881_().m_130938_(s -> s.m_178520_(color))
        ).forEach(components::add);

        // The enchantment lines appear only when the tooltip flag's m_7050_ returns true.
        if (tooltipFlag.m_7050_()) {
            Map<Enchantment, Integer> enchantmentMap = getAllEnchantments(itemStack);
            for (Map.Entry<Enchantment, Integer> enchantmentIntegerEntry : enchantmentMap.entrySet()) {
                components.add(Component
                        .m_237113_("Adds a Pseudo-")
                        .m_130948_(Style.f_131099_.m_178520_(0xff666666))
                        .m_7220_(enchantmentIntegerEntry.getKey()
                                .m_44700_(enchantmentIntegerEntry.getValue()).m_6881_()
                                .m_130948_(Style.f_131099_.m_178520_(0xff666666))
                        )
                );
            }
        }
    }

    @Override
    @NotNull
    public Rarity m_41460_(@NotNull ItemStack pStack) {
        Item item = pStack.m_41720_();
        // Mythic is tested first, so a class that implements both markers is shown as Mythic.
        if (item instanceof IModule.Mythic) return IModule.MythicRarity;
        if (item instanceof IModule.Specialized) return IModule.SpecializationRarity;
        return IModule.BaseRarity;
    }

    @Override
    public boolean isModuleFor(ItemStack stack) {
        return stack.m_41720_() instanceof IModuleStorage;
    }
}
