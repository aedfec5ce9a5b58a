/*
 * Experimental single-stack tool that, each time a player breaks a block with it on the server,
 * tries to draw 15 energy through the player's energy lookup attachment and logs how much came
 * out. The usual mining behaviour then runs unchanged.
 */
package tv.melsatra.xycraft.machines.content.items;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import tv.melsatra.xycraft.api.utils.Debug;
import tv.melsatra.xycraft.core.content.attachments.memory.PlayerEnergyLookupAttachment;
import tv.melsatra.xycraft.core.content.items.XyItem;
import tv.melsatra.xycraft.core.content.registries.CoreAttachments;

public class GauntletItemNewNew extends XyItem.Experimental {
    public GauntletItemNewNew(Properties properties) {
        super(properties.stacksTo(1));
    }

    public boolean mineBlock(ItemStack itemStack, Level level, BlockState state, BlockPos pos, LivingEntity owner) {
        // Client side and non-player owners skip the energy draw.
        if (owner instanceof Player player && !level.isClientSide()) {
            PlayerEnergyLookupAttachment lookup = player.getData(CoreAttachments.PLAYER_ENERGY_LOOKUP);
            var extracted = lookup.extract(15, null);
            Debug.log(extracted);
        }

        // The mining result comes from the parent whether or not any energy was extracted.
        return super.mineBlock(itemStack, level, state, pos, owner);
    }
}
