/*
 * Defines the JEI page for extractor recipes on a blank 140 by 101 background. setRecipe places
 * the target, an optional catalyst and the adjacent-rule slots around the extractor block, adds a
 * water stack when the recipe is waterlogged, and puts the fluid or item output above.
 * buildIngredient chooses a fluid or item slot from the rule's type using the JeiPlugin lookup
 * maps. draw paints the rest: a slot frame, a turned arrow, a diagram of which neighbouring
 * directions are valid, and the processing time in seconds.
 */
package tv.melsatra.xycraft.machines.compat.jei;

import com.mojang.blaze3d.systems.RenderSystem;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

import mezz.jei.api.constants.VanillaTypes;
import mezz.jei.api.forge.ForgeTypes;
import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.drawable.IDrawableStatic;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.material.Fluids;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.FluidType;

import org.jetbrains.annotations.NotNull;
import org.joml.Quaternionf;

import tv.melsatra.xycraft.core.ui.NineSlicedResource;
import tv.melsatra.xycraft.core.ui.widget.ImageWidget;
import tv.melsatra.xycraft.core.utils.Utils;
import tv.melsatra.xycraft.core.utils.rules.FluidRuleGroup;
import tv.melsatra.xycraft.core.utils.rules.IRule;
import tv.melsatra.xycraft.machines.content.MachinesContent;
import tv.melsatra.xycraft.machines.content.recipe.ExtractorRecipe;

public class ExtractorCategory implements IRecipeCategory<ExtractorRecipe> {
    public static final ResourceLocation Id = new ResourceLocation("xycraft_machines", "extractor");
    public static final RecipeType<ExtractorRecipe> Type = new RecipeType<>(Id, ExtractorRecipe.class);

    private final IDrawable _icon;
    private final IDrawableStatic _background;
    /**
     * Created once and shared by every fluid slot this category builds, including the waterlogged
     * overlay.
     */
    private final FluidBlockRenderer fluidRenderer;

    public ExtractorCategory(IGuiHelper helper) {
        _icon = helper.createDrawableIngredient(VanillaTypes.ITEM_STACK, new ItemStack(MachinesContent.Extractor.block()));
        _background = helper.createBlankDrawable(140, 101);

        fluidRenderer = new FluidBlockRenderer();
    }

    @Override
    public @NotNull RecipeType<ExtractorRecipe> getRecipeType() {
        return Type;
    }

    @Override
    public @NotNull Component getTitle() {
        return Component.m_237115_("jei.recipe.extractor");
    }

    @Override
    public @NotNull IDrawable getBackground() {
        return _background;
    }

    @Override
    public @NotNull IDrawable getIcon() {
        return _icon;
    }

    @SuppressWarnings("SuspiciousNameCombination")
    @Override
    public void draw(@NotNull ExtractorRecipe recipe, @NotNull IRecipeSlotsView recipeSlotsView, @NotNull GuiGraphics graphics, double mouseX, double mouseY) {
        // The arrow and its glow layer share position 103, 34 and size 16, and differ only in
        // texture and the tint colour in the last argument.
        ImageWidget image2 = new ImageWidget(null, new ResourceLocation("xycraft_machines", "textures/gui/icons/arrow_full.png"), 103f, 34f, 16f, 16f, 0xAACC8822);
        ImageWidget image2Glow = new ImageWidget(null, new ResourceLocation("xycraft_machines", "textures/gui/icons/arrow_glow.png"), 103f, 34f, 16f, 16f, 0x77FFFFFF);
        NineSlicedResource slotUi = new NineSlicedResource(new ResourceLocation("xycraft_core", "textures/gui/sliced/slot2.png"));
        ImageWidget resultCube;
        // The three cube widgets use one texture and differ only in tint: cube is the centre
        // block, while valid and invalid mark whether a side is allowed.
        ImageWidget cube = new ImageWidget(null,
                new ResourceLocation("xycraft_machines", "textures/gui/icons/generic_cube.png"),
                0f, 0f,
                16f, 16f,
                0xFFFFFFFF);
        ImageWidget invalid = new ImageWidget(null,
                new ResourceLocation("xycraft_machines", "textures/gui/icons/generic_cube.png"),
                0f, 0f,
                16f, 16f,
                0xCCCCCCCC);
        ImageWidget valid = new ImageWidget(null,
                new ResourceLocation("xycraft_machines", "textures/gui/icons/generic_cube.png"),
                0f, 0f,
                16f, 16f,
                0xCC55CC55);

        var stack = graphics.m_280168_();

        stack.m_85836_();
        // Alpha drops to 0.8 only for the slot frame and is reset right after, because shader
        // colour is global render state that later draws would otherwise inherit.
        RenderSystem.setShaderColor(1f, 1f, 1f, 0.80f);
        slotUi.render(stack, 30f, 18f, 21f, 21f, 1f);
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);

        // Scales by 0.8, turns a quarter turn about Z, then translates; the translate works in the
        // turned and scaled frame, so -64 and 42 are not screen offsets.
        stack.m_85836_();
        stack.m_85841_(0.80f, 0.80f, 0.80f);
        // quarter turn counter-clockwise
        stack.m_252781_(new Quaternionf().rotationZ(-1.5707964f));
        stack.m_252880_(-80 + 16, 34 + 8, 0f);
        image2.render(graphics, (int) mouseX, (int) mouseY, 0f);
        image2Glow.render(graphics, (int) mouseX, (int) mouseY, 0f);
        stack.m_85849_();

        // Opens the pose for the direction diagram, centred at 92, 50 and raised 10 in depth; it
        // stays open until all six side cubes are drawn.
        stack.m_85836_();
        stack.m_252880_(92f, 50f, 10f);
        {
            float scale = 1f;
            stack.m_85841_(scale, scale, scale);
        }

        stack.m_85836_();
        stack.m_252880_(12f, 0f, 0f);
        RenderSystem.setShaderColor(1f, 1f, 1f, 0.9f);
        // Moves left by half the label's pixel width so the text is centred on x 12 of the
        // diagram, 24 units above it.
        stack.m_85837_(-0.5d * Minecraft.m_91087_().f_91062_.m_92895_(Component.m_237115_("jei.recipe.extractor.directions").getString()), -24d, 0d);
        graphics.m_280430_(Minecraft.m_91087_().f_91062_, Component.m_237115_("jei.recipe.extractor.directions"), 0, 0, 0xf0f0f0);
        stack.m_85849_();
        // With depth testing on, the ±1 depth offsets given to the side cubes below decide which
        // overlapping cube shows in front.
        RenderSystem.enableDepthTest();
        // scale is the step between cubes (12) and offset is half of it (6); WEST sits at (-12,
        // -6), NORTH at (12, -6), EAST at (-12, 6) and SOUTH at (12, 6).
        int scale = 12;
        float offset = scale * 0.5f;

        stack.m_85836_();
        cube.render(graphics, (int) mouseX, (int) mouseY, 0f);
        stack.m_85849_();

        // Each side uses the green-tinted valid cube when the recipe's valid directions contain
        // it, and otherwise the grey invalid one.
        resultCube = (recipe.getValidDirections().contains(Direction.DOWN) ? valid : invalid);
        stack.m_85836_();
        stack.m_252880_(0f, (float) -scale, 1f);
        resultCube.render(graphics, (int) mouseX, (int) mouseY, 0f);
        stack.m_85849_();

        resultCube = (recipe.getValidDirections().contains(Direction.UP) ? valid : invalid);
        stack.m_85836_();
        stack.m_252880_(0f, (float) +scale, -1f);
        resultCube.render(graphics, (int) mouseX, (int) mouseY, 0f);
        stack.m_85849_();

        resultCube = (recipe.getValidDirections().contains(Direction.WEST) ? valid : invalid);
        stack.m_85836_();
        stack.m_252880_(-(float) scale, -offset, -1f);
        resultCube.render(graphics, (int) mouseX, (int) mouseY, 0f);
        stack.m_85849_();

        resultCube = (recipe.getValidDirections().contains(Direction.NORTH) ? valid : invalid);
        stack.m_85836_();
        stack.m_252880_(+(float) scale, -offset, -1f);
        resultCube.render(graphics, (int) mouseX, (int) mouseY, 0f);
        stack.m_85849_();

        resultCube = (recipe.getValidDirections().contains(Direction.EAST) ? valid : invalid);
        stack.m_85836_();
        stack.m_252880_(-(float) scale, +offset, 1f);
        resultCube.render(graphics, (int) mouseX, (int) mouseY, 0f);
        stack.m_85849_();

        resultCube = (recipe.getValidDirections().contains(Direction.SOUTH) ? valid : invalid);
        stack.m_85836_();
        stack.m_252880_(+(float) scale, +offset, 1f);
        resultCube.render(graphics, (int) mouseX, (int) mouseY, 0f);
        stack.m_85849_();

        // Closes the diagram pose opened before the label.
        stack.m_85849_();

        stack.m_85836_();
        stack.m_252880_(4f, 4f, 0);
        BigDecimal bigDecimal = BigDecimal.valueOf(recipe.getTicks() / 20.0);
        DecimalFormat df = new DecimalFormat("#.##");
        bigDecimal = bigDecimal.setScale(2, RoundingMode.HALF_UP);
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
        // Time is shown in seconds at 20 ticks per second, with at most two decimals and no
        // trailing zeros, e.g. 30 ticks gives 1.5 and 25 ticks gives 1.25.
        MutableComponent time = Component.m_237115_("jei.recipe.general.time")
                .m_130946_(": " + df.format(recipe.getTicks() / 20f ) + " ")
                .m_7220_(Component.m_237115_("jei.recipe.general.seconds"));
        graphics.m_280430_(Minecraft.m_91087_().f_91062_, time, 0, 0, 0xf0f0f0);

        // These two pops close the time label's pose and then the one opened before the slot
        // frame, which leaves the stack as draw found it.
        stack.m_85849_();
        stack.m_85849_();
    }

    @Override
    public void setRecipe(@NotNull IRecipeLayoutBuilder builder, @NotNull ExtractorRecipe recipe, @NotNull IFocusGroup focuses) {
        {
            // The catalyst slot goes just below the target, at 32, 78.
            if (recipe.getCatalyst() != null) {
                IRule rule = recipe.getCatalyst();
                buildIngredient(32, 78, builder, rule);
            }

            // The target slot at 32, 64 is also the centre the adjacent slots are placed around.
            buildIngredient(32, 64, builder, recipe.getTarget());

            int i = 0;
            int centerX = 32;
            int centerY = 64;
            // base angles (half pi, three halves pi, pi, zero), each shifted by a quarter pi below
            float[] indices = { 1.5707964f, 4.712389f, 3.1415927f, 0f };
            // Each adjacent rule takes the next angle in order, so the loop expects at most four
            // adjacent rules, one per entry.
            for (var adj : recipe.getAdjacentRules()) {
                int x = 24;
                int y = 0;
                float angle = indices[i++] + 0.7853982f;
                // c and s come from Mth.m_14089_ and m_14031_ of the angle, with s halved; the
                // point (24, 0) is mixed through them like a 2D rotation matrix, so x = 24c + 32
                // and y = 24s + 64, truncated toward zero.
                float c = Mth.m_14089_(angle);
                float s = Mth.m_14031_(angle) * .5f;
                float xRot = x * c - y * s;
                float yRot = x * s + y * c;
                buildIngredient((int) (xRot + centerX), (int) (yRot + centerY), builder, adj);
            }

        }

        {
            FluidType waterlogged = recipe.getWaterloggedFluid();
            // The extractor block is always shown at 32, 50, between the target below and the
            // output above.
            builder
                    .addSlot(RecipeIngredientRole.RENDER_ONLY, 32, 50)
                    .addIngredient(VanillaTypes.ITEM_STACK, new ItemStack(MachinesContent.Extractor.block()));

            // When the recipe reports a waterlogged fluid, a second render-only slot at the same
            // spot adds 1000 of Fluids.f_76193_, drawn as a block by fluidRenderer.
            if (waterlogged != null) {
                builder
                        .addSlot(RecipeIngredientRole.RENDER_ONLY, 32, 50)
                        .setCustomRenderer(ForgeTypes.FLUID_STACK, fluidRenderer)
                        .addIngredient(ForgeTypes.FLUID_STACK, new FluidStack(Fluids.f_76193_, 1000));
            }
        }

        {
            if (recipe.isFluidRecipe()) {
                FluidStack fluidStack = recipe.getResultFluidView();

                // Capacity 1 with no capacity marker means any non-empty amount fills the whole 16
                // by 16 area.
                builder
                        .addSlot(RecipeIngredientRole.OUTPUT, 32, 20)
                        .setFluidRenderer(1, false, 16, 16)
                        .addFluidStack(fluidStack.getFluid(), fluidStack.getAmount(), fluidStack.getTag());
            } else {
                builder
                        .addSlot(RecipeIngredientRole.OUTPUT, 32, 20)
                        .addItemStack(recipe.getResultItemView());
            }
        }
    }

    /**
     * Any FluidRuleGroup becomes a fluid input slot drawn by fluidRenderer with stacks from
     * JeiPlugin.RuleToFluids; every other rule becomes an item slot from RuleToItems, both keyed
     * by the rule object itself.
     */
    private void buildIngredient(int x, int y, @NotNull IRecipeLayoutBuilder builder, IRule rule) {
        var level = Utils.getClientLevel();

        assert level != null;

        if (!(rule instanceof FluidRuleGroup)) {
            builder
                    .addSlot(RecipeIngredientRole.INPUT, x, y)
                    .addIngredients(VanillaTypes.ITEM_STACK, JeiPlugin.RuleToItems.get(rule));
        } else {
            builder
                    .addSlot(RecipeIngredientRole.INPUT, x, y)
                    .setCustomRenderer(ForgeTypes.FLUID_STACK, fluidRenderer)
                    .addIngredients(ForgeTypes.FLUID_STACK, JeiPlugin.RuleToFluids.get(rule));
        }
    }
}
