// Stand-in for the host's ItemModelUtils: shorthand builders for unbaked item models.
package net.minecraft.client.data.models.model;

import java.util.List;
import java.util.Optional;
import net.minecraft.client.color.item.Constant;
import net.minecraft.client.color.item.ItemTintSource;
import net.minecraft.client.renderer.item.CuboidItemModelWrapper;
import net.minecraft.client.renderer.item.ItemModel;
import net.minecraft.client.renderer.item.RangeSelectItemModel;
import net.minecraft.client.renderer.item.properties.numeric.RangeSelectItemModelProperty;
import net.minecraft.resources.Identifier;

public final class ItemModelUtils {
    private ItemModelUtils() {
    }

    public static ItemModel.Unbaked plainModel(Identifier model) {
        return new CuboidItemModelWrapper.Unbaked(model, List.of());
    }

    public static ItemModel.Unbaked tintedModel(Identifier model, ItemTintSource... tints) {
        return new CuboidItemModelWrapper.Unbaked(model, List.of(tints));
    }

    public static ItemTintSource constantTint(int color) {
        return new Constant(color);
    }

    public static ItemModel.Unbaked rangeSelect(RangeSelectItemModelProperty property, float scale, ItemModel.Unbaked fallback,
                                                RangeSelectItemModel.Entry... entries) {
        return new RangeSelectItemModel.Unbaked(property, scale, List.of(entries), Optional.of(fallback));
    }
}
