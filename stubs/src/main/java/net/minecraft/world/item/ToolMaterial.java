// Stand-in for the host's ToolMaterial: only what the project calls.
package net.minecraft.world.item;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;

public record ToolMaterial(TagKey<Block> incorrectBlocksForDrops, int durability, float speed, float attackDamageBonus,
                           int enchantmentValue, TagKey<Item> repairItems) {
    public static final ToolMaterial WOOD = of("wooden", 59, 2.0F, 0.0F, 15, "wooden_tool_materials");
    public static final ToolMaterial STONE = of("stone", 131, 4.0F, 1.0F, 5, "stone_tool_materials");
    public static final ToolMaterial COPPER = of("copper", 190, 5.0F, 1.0F, 13, "copper_tool_materials");
    public static final ToolMaterial IRON = of("iron", 250, 6.0F, 2.0F, 14, "iron_tool_materials");
    public static final ToolMaterial DIAMOND = of("diamond", 1561, 8.0F, 3.0F, 10, "diamond_tool_materials");
    public static final ToolMaterial GOLD = of("gold", 32, 12.0F, 0.0F, 22, "gold_tool_materials");
    public static final ToolMaterial NETHERITE = of("netherite", 2031, 9.0F, 4.0F, 15, "netherite_tool_materials");

    private static ToolMaterial of(String tier, int durability, float speed, float damage, int enchantment, String repairTag) {
        return new ToolMaterial(TagKey.create(Registries.BLOCK, Identifier.withDefaultNamespace("incorrect_for_" + tier + "_tool")),
                durability, speed, damage, enchantment, TagKey.create(Registries.ITEM, Identifier.withDefaultNamespace(repairTag)));
    }
}
