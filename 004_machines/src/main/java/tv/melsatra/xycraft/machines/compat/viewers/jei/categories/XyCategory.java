/*
 * Backs JEI recipe categories whose recipes carry a required stage. Subclasses build their layouts
 * with the static helpers, which add visible input and output slots or invisible ingredients from
 * either-typed fluid/item ingredients and template outputs. Fluid inputs become 100-unit stacks
 * drawn in 16 by 16 slots. At render time draw looks up the local player's stage data and either
 * prints the locked-stage text or calls the drawSlots hook, which subclasses override; isHandled
 * returns true in every path.
 */
package tv.melsatra.xycraft.machines.compat.viewers.jei.categories;

import com.mojang.datafixers.util.Either;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.drawable.IDrawableStatic;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.neoforge.NeoForgeTypes;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.recipe.types.IRecipeType;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.common.crafting.SizedIngredient;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.crafting.SizedFluidIngredient;
import net.neoforged.neoforge.transfer.fluid.FluidResource;
import net.neoforged.neoforge.transfer.item.ItemResource;

import tv.melsatra.xycraft.api.content.stages.IStage;
import tv.melsatra.xycraft.core.XyCore;
import tv.melsatra.xycraft.core.content.recipe.IRecipeContent;
import tv.melsatra.xycraft.core.content.registries.CoreAttachments;
import tv.melsatra.xycraft.core.ui.NineSlicedResource;
import tv.melsatra.xycraft.core.ui.Rectangle;
import tv.melsatra.xycraft.core.utils.serialization.resource.input.FluidResourceIngredient;
import tv.melsatra.xycraft.core.utils.serialization.resource.input.IResourceIngredient;
import tv.melsatra.xycraft.core.utils.serialization.resource.input.ItemResourceIngredient;
import tv.melsatra.xycraft.core.utils.serialization.resource.output.ITemplateAdapter;

/**
 * T is bounded to IRecipeContent.WithStage so that draw can call requiredStage on any recipe of
 * the category.
 */
@SuppressWarnings({"FieldCanBeLocal"})
public abstract class XyCategory<T extends IRecipeContent.WithStage<?,?>> implements IRecipeCategory<T> {
    // Public so that subclasses can create drawables with the same helper JEI passed in.
    public final IGuiHelper _guiHelper;

    private final IRecipeType<T> _type;
    private final String _translationKey;
    private final IDrawable _icon;
    private final Rectangle _dimensions;

    // Keeps the type, translation key, icon and dimensions for the getters below.
    @SuppressWarnings("SameParameterValue")
    public XyCategory(String translationKey, IGuiHelper guiHelper, IRecipeType<T> type, IDrawable icon, IDrawableStatic background, Rectangle dimensions) {
        _guiHelper = guiHelper;
        _type = type;
        _translationKey = translationKey;
        _icon = icon;
        _dimensions = dimensions;
    }

    // Adds one output slot and fills it according to the template's ioMode. A fluid template is
    // instantiated as a quantified FluidResource and added as fluid, amount and component patch;
    // the renderer capacity of 1 means any positive amount fills the 16x16 slot. An item template
    // is converted to an ItemStack.
    static void handleOutputSlot(IRecipeLayoutBuilder builder, int x, int y, ITemplateAdapter output) {
        var chain = builder.addSlot(RecipeIngredientRole.OUTPUT, x, y);
        switch (output.type().ioMode()) {
            case Fluid -> {
                var result = output.<FluidResource>instantiateQuantified();
                chain.add(result.resource().value(), result.amount(), result.resource().getComponentsPatch())
                    .setFluidRenderer(1L, false, 16, 16);
            }
            case Item -> {
                var result = output.<ItemResource>instantiateQuantified().as(ItemResource::toStack);
                chain.add(result);
            }
        }
    }

    // Adds one visible input slot. Either.map is used only to pick a branch, so the true results
    // are discarded. On the fluid side every matching fluid becomes its own FluidStack of 100, and
    // the slot cycles through them. On the item side only the inner ingredient is added, not its
    // size.
    @SuppressWarnings({"unchecked", "rawtypes"})
    static void handleInputSlot(IRecipeLayoutBuilder builder, int x, int y, Either<SizedFluidIngredient, SizedIngredient> either) {
        either.map(
            left -> {
                builder.addSlot(RecipeIngredientRole.INPUT, x, y)
                    .addIngredients(
                        NeoForgeTypes.FLUID_STACK,
                        left.ingredient().fluids().stream()
                            .map(Holder::value)
                            .map(fluid -> new FluidStack(fluid, 100))
                            .toList()
                    )
                    .setFluidRenderer(1L, false, 16, 16);
                return true;
            },
            right -> {
                builder.addSlot(RecipeIngredientRole.INPUT, x, y)
                    .add(right.ingredient());
                return true;
            }
        );
    }

    // Same fluid and item conversion as handleInputSlot, but as invisible ingredients. JEI can
    // still look the recipe up by them without drawing a slot.
    static void handleUnresearchedInput(IRecipeLayoutBuilder builder, Either<SizedFluidIngredient, SizedIngredient> input) {
        input.map(
            left -> {
                builder.addInvisibleIngredients(RecipeIngredientRole.INPUT)
                    .addIngredients(
                        NeoForgeTypes.FLUID_STACK,
                        left.ingredient().fluids().stream()
                            .map(Holder::value)
                            .map(fluid -> new FluidStack(fluid, 100))
                            .toList()
                    );
                return true;
            },
            right -> {
                builder.addInvisibleIngredients(RecipeIngredientRole.INPUT).add(right.ingredient());
                return true;
            }
        );
    }

    // Overload for IResourceIngredient, which chooses by runtime type; any implementation other
    // than the fluid and item ones adds nothing.
    static void handleUnresearchedInput(IRecipeLayoutBuilder builder, IResourceIngredient input) {
        switch (input) {
            case FluidResourceIngredient fluidResourceIngredient -> {
                builder.addInvisibleIngredients(RecipeIngredientRole.INPUT)
                    .addIngredients(
                        NeoForgeTypes.FLUID_STACK,
                        fluidResourceIngredient.fluids().stream()
                            .map(Holder::value)
                            .map(fluid -> new FluidStack(fluid, 100))
                            .toList()
                    );
            }
            case ItemResourceIngredient itemInput -> builder.addInvisibleIngredients(RecipeIngredientRole.INPUT).add(itemInput.ingredient());
            default -> { }
        }
    }

    // Registers the fluid or item result as an invisible output, so lookups by output still find
    // the recipe.
    static void handleUnresearchedOutput(IRecipeLayoutBuilder builder, Either<FluidStack, ItemStack> input) {
        input.map(
            left -> {
                builder.addInvisibleIngredients(RecipeIngredientRole.OUTPUT).add(left.getFluid(), left.getAmount(), left.getComponentsPatch());
                return true;
            },
            right -> {
                builder.addInvisibleIngredients(RecipeIngredientRole.OUTPUT).add(right);
                return true;
            }
        );
    }

    // A new translatable component is built from the key on each call.
    @Override public Component getTitle() { return Component.translatable(_translationKey); }
    @Override public IRecipeType<T> getRecipeType() { return _type; }
    @Override public IDrawable getIcon() { return _icon; }
    // Not part of IRecipeCategory; exposes the rectangle given to the constructor.
    public Rectangle getDimensions() { return _dimensions; }

    // No-op hook that draw calls only when the recipe's stage is absent or unlocked; subclasses
    // override it to render their slots.
    @SuppressWarnings("unused")
    public void drawSlots(T recipe, IRecipeSlotsView recipeSlotsView, GuiGraphicsExtractor guiGraphics, double mouseX, double mouseY) { }

    private static final NineSlicedResource Background = new NineSlicedResource(XyCore.id("textures/gui/sliced/border.png"));
    // Shared nine-sliced slot texture that subclasses can draw from drawSlots.
    public static final NineSlicedResource slotUi = new NineSlicedResource(XyCore.id("textures/gui/sliced/slot.png"));

    @Override
    public void draw(T recipe, IRecipeSlotsView recipeSlotsView, GuiGraphicsExtractor guiGraphics, double mouseX, double mouseY) {
        LocalPlayer player = Minecraft.getInstance().player;
        IStage stage = recipe.requiredStage();
        // A locked stage replaces the slots with the stage requirement text
        if (stage != null && player != null && !player.getData(CoreAttachments.PlayerStageData).stages().getOrDefault(stage, false)) {
            // The layout starts 12 pixels in from the top left and wraps the stage name at 116
            // pixels.
            int x = 12;
            int y = 12;
            int wrapping = 116;
            guiGraphics.text(Minecraft.getInstance().font, Component.translatable("jei.xycraft.recipe.general.requirement.locked"), x, y, 0xF0F0F0);
            // The stage name is drawn twice: first in a dark colour one pixel right and one down
            // at (13, 28), then in a light colour at (12, 27). Drawing the dark copy first leaves
            // the light copy on top as a drop shadow.
            guiGraphics.textWithWordWrap(Minecraft.getInstance().font, FormattedText.of(Component.translatable(stage.getLanguageKey()).getString(), Style.EMPTY.withColor(0x805020)), x + 1, y + 16, wrapping, -1);
            guiGraphics.textWithWordWrap(Minecraft.getInstance().font, FormattedText.of(Component.translatable(stage.getLanguageKey()).getString(), Style.EMPTY.withColor(0xFFD0B0)), x, y + 15, wrapping, -1);
        } else {
            drawSlots(recipe, recipeSlotsView, guiGraphics, mouseX, mouseY);
        }
    }

    @Override
    public boolean isHandled(T recipe) {
        LocalPlayer player = Minecraft.getInstance().player;
        if (player == null) return true;
        recipe.requiredStage();
        return true;
    }
}
