/*
 * Shows extractor recipes as a JEI category. register adds both the item and the fluid recipe
 * lists that ExtractorViewerCommon hands over, all under one recipe type. setRecipe lists each
 * target, catalyst and adjacent rule as an invisible input and adds one visible output slot. draw
 * builds a small block layout around the origin on each call: the target at the origin, the
 * extractor on one side, the catalyst on the other, and up to four adjacent blocks around it. It
 * then submits that layout as a picture-in-picture render that spins over time, and writes the
 * recipe time above it.
 */
package tv.melsatra.xycraft.machines.compat.viewers.jei.categories;

import it.unimi.dsi.fastutil.objects.Object2ObjectOpenHashMap;

import java.text.DecimalFormat;
import java.util.EnumSet;

import mezz.jei.api.constants.VanillaTypes;
import mezz.jei.api.gui.ITickTimer;
import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.neoforge.NeoForgeTypes;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.recipe.types.IRecipeType;
import mezz.jei.api.registration.IRecipeRegistration;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.navigation.ScreenRectangle;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.transfer.fluid.FluidResource;
import net.neoforged.neoforge.transfer.item.ItemResource;

import org.joml.Quaternionf;
import org.jspecify.annotations.Nullable;

import tv.melsatra.contextmatters.rules.FluidRuleGroup;
import tv.melsatra.contextmatters.rules.IRule;
import tv.melsatra.xycraft.api.client.ClientTicks;
import tv.melsatra.xycraft.core.content.blocks.CoreStateProperties;
import tv.melsatra.xycraft.core.content.blocks.properties.MachineStatus;
import tv.melsatra.xycraft.core.ui.widgets.DrawableUtils;
import tv.melsatra.xycraft.core.ui.widgets.drawable.DrawableBackground;
import tv.melsatra.xycraft.core.ui.widgets.drawable.DrawableCanvas;
import tv.melsatra.xycraft.core.ui.widgets.drawable.DrawableImage;
import tv.melsatra.xycraft.core.utils.serialization.resource.output.ITemplateAdapter;
import tv.melsatra.xycraft.machines.XyMachines;
import tv.melsatra.xycraft.machines.compat.viewers.ExtractorViewerCommon;
import tv.melsatra.xycraft.machines.content.blocks.properties.MachineStateProperties;
import tv.melsatra.xycraft.machines.content.recipes.producers.extractor.ExtractorRecipe;
import tv.melsatra.xycraft.machines.content.registries.MachinesContent;
import tv.melsatra.xycraft.machines.content.registries.MachinesRecipeTypes;

public class ExtractorCategory implements IRecipeCategory<RecipeHolder<ExtractorRecipe>> {

    /**
     * Built from the registered extractor recipe type, so JEI looks up and groups recipes under
     * the same key that register uses.
     */
    public static final IRecipeType<RecipeHolder<ExtractorRecipe>> Type = IRecipeType.create(MachinesRecipeTypes.Extractor.type().get());
    private final IDrawable _icon;
    private final DrawableCanvas canvas;
    /**
     * Shared by every drawn recipe, so all layouts cycle through their candidate blocks in step.
     */
    private final ITickTimer timer;

    public ExtractorCategory(IGuiHelper helper) {
        // Counts up to 600 over a 12000-tick cycle, so the value moves on by one every 20 ticks
        // and the shown block candidate changes about once a second.
        timer = helper.createTickTimer(12000, 600, false);
        _icon = helper.createDrawableIngredient(VanillaTypes.ITEM_STACK, new ItemStack(MachinesContent.Block.Extractor.block()));
        // The canvas size of 140 by 101 is also what getWidth and getHeight report to JEI.
        this.canvas = DrawableCanvas.create().dimensions(0, 0, 140, 101);
        this.canvas.addChild(DrawableBackground::create, background -> background
                        .fillParent()
                        .color(0xFF22FF22));
        this.canvas.addChild(DrawableImage::create, arrow -> arrow
                        .texture(XyMachines.id("textures/gui/icons/arrow_glow.png"))
                        .dimensions(0, 0, 16, 16)
                        .onPreDraw(DrawableUtils.rotate(270))
                        .color(0xCCEECCAA)
                        .addChild(DrawableImage::create, subArrow -> subArrow
                                .texture(XyMachines.id("textures/gui/icons/arrow_full.png"))
                                .dimensions(0, 0, 16, 16)
                                .color(0xAACC8822)));
    }

    @Override
    public int getWidth() {
        return (int) canvas.Dimensions.width;
    }

    @Override
    public int getHeight() {
        return (int) canvas.Dimensions.height;
    }

    public static void register(IRecipeRegistration registration) {
        // The callback gets the item-based and the fluid-based recipe lists separately, and both
        // are added under the same Type.
        ExtractorViewerCommon.handleIntegration((items, fluids) -> {
            registration.addRecipes(Type, items);
            registration.addRecipes(Type, fluids);
        });
    }

    @SuppressWarnings("removal")
    public IRecipeType<RecipeHolder<ExtractorRecipe>> getRecipeType() {
        return Type;
    }

    @Override
    public Component getTitle() {
        return Component.translatable("jei.xycraft.recipe.extractor");
    }

    @Override
    public IDrawable getIcon() {
        return _icon;
    }

    private static final DecimalFormat formatter = new DecimalFormat("#.##");

    private double prevMouseX, prevMouseY;
    /**
     * Reused on every draw call; it is reset to identity first, so no rotation builds up between
     * frames.
     */
    private final Quaternionf currentRotation = new Quaternionf();

    @SuppressWarnings("unchecked")
    @Override
    public void draw(RecipeHolder<ExtractorRecipe> holder, IRecipeSlotsView recipeSlotsView, GuiGraphicsExtractor extractor, double mouseX, double mouseY) {
        this.currentRotation.identity();
        // Spin angle in radians, taken from the smoothed client tick count, so the preview keeps
        // turning about the vertical axis.
        this.currentRotation.rotateY(ClientTicks.smooth() * 0.02F);
        this.prevMouseX = mouseX;
        this.prevMouseY = mouseY;
        var recipe = holder.value();
        Minecraft minecraft = Minecraft.getInstance();
        // Without a loaded level nothing is drawn, not even the time text below.
        if (minecraft.level == null) return;

        int step = timer.getValue();
        // A null target ends the draw early; a null catalyst or adjacent block is still put in the
        // map and simply leaves that spot unset.
        var target = getBlockStateFromRule(recipe.target(), step);
        if (target == null) return;
        var catalyst = getBlockStateFromRule(recipe.catalyst(), step);
        // Four fixed slots, matching the four side positions filled below; any slot with no rule
        // stays null.
        var adjArray = new BlockState[4];
        for (int i = 0; i < recipe.adjacentRules().size(); i++)
            adjArray[i] = getBlockStateFromRule(recipe.adjacentRules().get(i), step);

        EnumSet<Direction> validDirections = holder.value().validDirections();
        // UP is preferred. Otherwise the first direction in EnumSet order (DOWN, UP, NORTH, SOUTH,
        // WEST, EAST) is used; an empty set gives null and the exception below.
        var extractorDirection = (validDirections.contains(Direction.UP)) ? Direction.UP : validDirections.stream().findFirst().orElse(null);
        if (extractorDirection == null) {
            throw new IllegalStateException("Direction set for extractor recipe was null");
        }
        // The extractor faces the opposite way of its offset, so it points back at the target at
        // the origin.
        BlockState extractorState = MachinesContent.Block.Extractor.block().defaultBlockState()
                .setValue(MachineStateProperties.Status, MachineStatus.Success)
                .setValue(BlockStateProperties.WATERLOGGED, recipe.isExtractorWaterlogged())
                .setValue(CoreStateProperties.StateDirection, extractorDirection.getOpposite());

        // A box a little larger than the 140 by 101 canvas, moved into screen space by the current
        // pose so the picture-in-picture pass is bounded where JEI draws this recipe.
        ScreenRectangle bounds = new ScreenRectangle(-3, -3, 145, 106)
                .transformMaxBounds(extractor.pose());

        Object2ObjectOpenHashMap<BlockPos, BlockState> stateMap = new Object2ObjectOpenHashMap<>();
        stateMap.put(BlockPos.ZERO.relative(extractorDirection), extractorState);
        stateMap.put(BlockPos.ZERO, target);
        stateMap.put(BlockPos.ZERO.relative(extractorDirection.getOpposite()), catalyst);

        // For a positive extractor direction the vertical slots are swapped; for example SOUTH
        // gives matchingUp = DOWN and matchingDown = UP.
        Direction matchingUp = extractorDirection.getAxisDirection() == Direction.AxisDirection.POSITIVE ? Direction.DOWN : Direction.UP;
        Direction matchingDown = extractorDirection.getAxisDirection() == Direction.AxisDirection.POSITIVE ? Direction.UP : Direction.DOWN;

        // Adjacent blocks go on the four sides around the extractor axis. With an extractor on the
        // north–south axis, slots 0 and 1 go above and below, and slots 2 and 3 go east and west.
        // With UP, slots 0 to 3 go north, south, east and west.
        stateMap.put(BlockPos.ZERO.relative(extractorDirection.getAxis() == Direction.NORTH.getAxis() ? matchingUp : Direction.NORTH), adjArray[0]);
        stateMap.put(BlockPos.ZERO.relative(extractorDirection.getAxis() == Direction.NORTH.getAxis() ? matchingDown : Direction.SOUTH), adjArray[1]);
        stateMap.put(BlockPos.ZERO.relative(extractorDirection.getAxis() == Direction.EAST.getAxis() ? matchingUp : Direction.EAST), adjArray[2]);
        stateMap.put(BlockPos.ZERO.relative(extractorDirection.getAxis() == Direction.EAST.getAxis() ? matchingDown : Direction.WEST), adjArray[3]);

        // The current scissor is passed along, so the 3D render is clipped like the rest of the
        // recipe area.
        ExtractorPictureInPictureRenderer.RenderState renderState = ExtractorPictureInPictureRenderer.RenderState.of(-26, -24, 0, stateMap, recipe.validDirections(),
                this.currentRotation, bounds.left(), bounds.top(), bounds.right(), bounds.bottom(), 1.1F, extractor.peekScissorStack());
        extractor.submitPictureInPictureRenderState(renderState);

        // Ticks become seconds with at most two decimals; for example 30 ticks gives 1.5.
        MutableComponent time = Component.translatable("jei.xycraft.recipe.general.time").append(": " + formatter.format(recipe.ticks() / 20f) + " ").append(Component.translatable("jei.xycraft.recipe.general.seconds"));
        extractor.text(Minecraft.getInstance().font, time, 4, 4, 0xFFF0F0F0);
        extractor.textWithWordWrap(Minecraft.getInstance().font, FormattedText.of("JEI Work in Progress, sorry for inconveniences!"), 4, 80, 140, 0xDDA0A0A0, false);
    }

    private @Nullable BlockState getBlockStateFromRule(@Nullable IRule rule, int step) {
        // Returns null when there is no rule or the shared lookup table has no entry for it.
        if (rule == null) return null;
        var blockStates = ExtractorViewerCommon.RuleToBlockState.get(rule);
        if (blockStates == null) {
            return null;
        }
        // Fluid rules always show their first candidate, turned into that fluid's own block form.
        if (rule instanceof FluidRuleGroup) {
            var ruleState = blockStates.stream().findFirst().orElse(null);
            return (ruleState != null) ? ruleState.getFluidState().createLegacyBlock() : null;
        } else {
            // Other rules rotate through candidates by timer step; for example with 3 states and
            // step 7, 7 % 3 = 1, so the second state is shown.
            return blockStates.stream().skip(step % blockStates.size()).findFirst().orElse(null);
        }
    }

    @Override
    public void setRecipe(IRecipeLayoutBuilder builder, RecipeHolder<ExtractorRecipe> holder, IFocusGroup focuses) {
        var recipe = holder.value();
        // The catalyst is optional and is only listed when the recipe has one; the target and
        // every adjacent rule are always listed.
        if (recipe.catalyst() != null) buildIngredient(32, 78, builder, recipe.catalyst());
        buildIngredient(32, 64, builder, recipe.target());
        for (IRule adjacentRule : recipe.adjacentRules()) {
            buildIngredient(0, 0, builder, adjacentRule);
        }
        ITemplateAdapter output = recipe.output();
        // Only item and fluid outputs get a visible slot; any other IO mode leaves the recipe with
        // no output slot.
        switch (output.type().ioMode()) {
            case Item -> {
                ItemStack stack = (ItemStack) output.instantiateQuantified().as((item, quantity) -> ((ItemResource) item).toStack(quantity));
                builder.addSlot(RecipeIngredientRole.OUTPUT, 80, 20).add(stack);
            }
            case Fluid -> {
                // The fluid is added as fluid, amount and component patch, so any data components
                // on the output stack appear in the slot.
                FluidStack fluidStack = (FluidStack) output.instantiateQuantified().as((fluid, quantity) -> ((FluidResource) fluid).toStack(quantity));
                builder.addSlot(RecipeIngredientRole.OUTPUT, 80, 20)
                        .setFluidRenderer(1, false, 16, 16)
                        .add(fluidStack.getFluid(), fluidStack.getAmount(), fluidStack.getComponentsPatch());
            }
            default -> {
            }
        }
    }

    private void buildIngredient(int x, int y, IRecipeLayoutBuilder builder, IRule rule) {
        ClientLevel level = Minecraft.getInstance().level;
        assert level != null;

        // Invisible inputs make the recipe show up in JEI lookups for each candidate item or fluid
        // without drawing a slot. Non-fluid rules list items, and fluid rules list fluid stacks.
        if (!(rule instanceof FluidRuleGroup)) {
            builder.addInvisibleIngredients(RecipeIngredientRole.INPUT).addIngredients(VanillaTypes.ITEM_STACK, ExtractorViewerCommon.RuleToItems.get(rule));
        } else {
            builder.addInvisibleIngredients(RecipeIngredientRole.INPUT).addIngredients(NeoForgeTypes.FLUID_STACK, ExtractorViewerCommon.RuleToFluids.get(rule));
        }
    }
}
