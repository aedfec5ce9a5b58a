/*
 * Record with no components whose ingredient() and type() return null and whose test rejects every
 * resource and amount.
 */
package tv.melsatra.xycraft.core.utils.serialization.resource.input;

import net.neoforged.neoforge.transfer.resource.Resource;

public record ChemicalResourceIngredient() implements IResourceIngredient {
    @Override
    public Object ingredient() {
        return null;
    }

    @Override
    public boolean test(Resource input, int amount) {
        return false;
    }

    @Override
    public Type<?, ?> type() {
        return null;
    }
}
