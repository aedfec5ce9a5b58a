/*
 * Describes a machine recipe keyed on a target block rule, seen from an allowed side, that
 * produces either an item or a fluid result. A Container supplies the direction, the target and
 * catalyst block states, the fluid state and the adjacent states, and m_5818_ checks them against
 * the recipe's rules in a fixed order. The nested Serializer reads recipes from JSON and writes
 * and reads them on a byte buffer. In every path it picks CatalystExtractorRecipe when a catalyst
 * rule exists. The Builder collects settings, validates them and emits a Result that writes the
 * same JSON keys the Serializer reads.
 */
package tv.melsatra.xycraft.machines.content.recipe;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.mojang.serialization.JsonOps;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementRewards;
import net.minecraft.advancements.CriterionTriggerInstance;
import net.minecraft.advancements.RequirementsStrategy;
import net.minecraft.advancements.critereon.RecipeUnlockedTrigger;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.data.recipes.FinishedRecipe;
import net.minecraft.data.recipes.RecipeBuilder;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.FluidType;
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import tv.melsatra.xycraft.core.utils.CodecUtils;
import tv.melsatra.xycraft.core.utils.rules.BlockRule;
import tv.melsatra.xycraft.core.utils.rules.BlockTagRule;
import tv.melsatra.xycraft.core.utils.rules.IRule;
import tv.melsatra.xycraft.machines.content.MachineRecipes;

/**
 * Apart from the hidden flag, nothing changes after construction, but the constructor stores the
 * given direction set and rule list by reference rather than copying them.
 */
public class ExtractorRecipe implements Recipe<ExtractorRecipe.Container> {
    /**
     * Builds a new list on every call, in the order target, then the catalyst only when present,
     * then the adjacent rules. A recipe with a catalyst and two adjacent rules gives four entries.
     */
    public ArrayList<IRule> getAllRules() {
        ArrayList<IRule> list = new ArrayList<>();
        list.add(getTarget());
        var catalyst = getCatalyst();
        if (catalyst != null) {
            list.add(catalyst);
        }
        list.addAll(getAdjacentRules());
        return list;
    }

    public EnumSet<Direction> getValidDirections() {
        return validDirections;
    }

    @Nullable
    public IRule getCatalyst() {
        return catalyst;
    }

    @Nullable
    public FluidType getWaterloggedFluid() {
        return waterloggedFluid;
    }

    public List<IRule> getAdjacentRules() {
        return adjacentRules;
    }

    /**
     * This is the input that m_5818_ checks. m_5818_ removes entries from the list that
     * computeAdjacent returns as rules claim them, so an implementation must return a list that
     * supports removal and must not rely on that list afterwards.
     */
    public interface Container extends net.minecraft.world.Container {
        Direction getDirection();

        FluidState getFluidState();

        BlockState getTarget();

        BlockState getCatalyst();

        List<BlockState> computeAdjacent();
    }

    private final ResourceLocation id;
    private final ItemStack resultItem;
    private final FluidStack resultFluid;
    private final EnumSet<Direction> validDirections;
    private final IRule target;
    @Nullable
    private final IRule catalyst;
    @Nullable
    private final FluidType waterloggedFluid;
    /**
     * This is the only mutable field. Neither the JSON reader nor the buffer codec carries it, so
     * a recipe read by the Serializer always starts out visible.
     */
    private boolean _hidden;
    private final List<IRule> adjacentRules;
    /**
     * Both the JSON reader and the Builder default this to 10 when it is not given.
     */
    private final int ticks;

    public ExtractorRecipe(final ResourceLocation id, final ItemStack resultItem, final FluidStack fluidStack, final EnumSet<Direction> validDirections, final IRule target, @Nullable final IRule catalyst, @Nullable final FluidType waterloggedFluid, final List<IRule> adjacentRules, final int ticks) {
        this.id = id;
        this.resultItem = resultItem;
        this.resultFluid = fluidStack;
        this.validDirections = validDirections;
        this.target = target;
        this.catalyst = catalyst;
        this.waterloggedFluid = waterloggedFluid;
        this.adjacentRules = adjacentRules;

        this.ticks = ticks;
    }

    public boolean isHidden() {
        return _hidden;
    }

    /**
     * Returns this, so the flag can be set in the same expression that creates the recipe.
     */
    public ExtractorRecipe hide() {
        this._hidden = true;
        return this;
    }

    public int getAdjCount() {
        return this.adjacentRules.size();
    }

    public IRule getTarget() {
        return this.target;
    }

    @Override
    @NotNull
    public RecipeType<?> m_6671_() {
        return MachineRecipes.ExtractorType.get();
    }

    /**
     * A recipe counts as a fluid recipe exactly when its fluid result is non-empty. The reader and
     * the Builder constructors each fill only one result kind.
     */
    public boolean isFluidRecipe() {
        return !resultFluid.isEmpty();
    }

    @Override
    @NotNull
    public RecipeSerializer<?> m_7707_() {
        return MachineRecipes.ExtractorSerializer.get();
    }

    @Override
    @NotNull
    public ResourceLocation m_6423_() {
        return id;
    }

    public int getTicks() {
        return ticks;
    }

    @Override
    public boolean m_8004_(final int width, final int height) {
        // Accepts any width and height, because matching depends only on the block context held in
        // the Container.
        return true;
    }

    @Override
    public boolean m_5818_(Container container, @NotNull Level level) {
        // The single checks reject first. The direction must be in the valid set, so an empty set
        // rejects everything. The target rule must match. The catalyst rule is tested only when
        // the recipe has one. A waterlogged fluid type, when set, must be the same FluidType
        // instance as the container's fluid state.
        if (!this.validDirections.contains(container.getDirection()) || !this.target.matches(container.getTarget()) || (this.catalyst != null && !this.catalyst.matches(container.getCatalyst())) || (this.waterloggedFluid != null && container.getFluidState().getFluidType() != this.waterloggedFluid)) {
            return false;
        }

        // With no adjacent rules, computeAdjacent is never called.
        if (adjacentRules.isEmpty()) {
            return true;
        }

        // Each adjacent rule must be satisfied by a distinct neighbouring block state
        var ruleTests = new ArrayList<>(adjacentRules);
        List<BlockState> states = container.computeAdjacent();
        // Rules are tried in list order, and each one claims the first remaining state it matches.
        // The claimed state is then removed so no later rule can reuse it. Example: rules [stone,
        // stone] against neighbours [stone, dirt] claim the stone once and leave the second rule
        // unmatched, so the recipe fails. Returning right after the remove ends the for-each loop
        // before the changed list is iterated further.
        ruleTests.removeIf(ruleTest -> {
            for (var state : states) {
                if (ruleTest.matches(state)) {
                    states.remove(state);
                    return true;
                }
            }
            return false;
        });

        // This is true only when every rule claimed its own state. Extra neighbours that match no
        // rule do not matter.
        return ruleTests.isEmpty();
    }

    @NotNull
    public FluidStack assembleFluid(@NotNull Container container, RegistryAccess registryAccess) {
        // Copies the stored fluid, so the caller can change the returned stack's amount without
        // altering the recipe.
        return getResultFluid(registryAccess).copy();
    }

    @Override
    @NotNull
    public ItemStack m_5874_(@NotNull Container pContainer, @NotNull RegistryAccess pRegistryAccess) {
        // Goes through m_8043_, which returns the stored resultItem itself, and applies m_41777_
        // to that stack before handing it out.
        return m_8043_(pRegistryAccess).m_41777_();
    }

    @NotNull
    public ItemStack getResultItemView() {
        // The view getters return the stored stacks themselves, so a change made to them changes
        // the recipe.
        return resultItem;
    }

    @NotNull
    public FluidStack getResultFluidView() {
        return resultFluid;
    }

    @Override
    @NotNull
    public ItemStack m_8043_(@NotNull RegistryAccess registryAccess) {
        // Returns the stored field directly, and the registry access is not used.
        return this.resultItem;
    }

    @NotNull
    public FluidStack getResultFluid(RegistryAccess registryAccess) {
        return this.resultFluid;
    }

    /**
     * The JSON form and the buffer form carry the same fields.
     */
    public static class Serializer implements RecipeSerializer<ExtractorRecipe> {
        @Override
        @NotNull
        public ExtractorRecipe m_6729_(final @NotNull ResourceLocation id, final @NotNull JsonObject json) {
            // If valid_directions is missing, this set stays empty and m_5818_ then rejects every
            // container. Each name is turned into a direction by Direction.m_122402_.
            var validDirections = EnumSet.noneOf(Direction.class);
            if (json.has("valid_directions")) {
                for (var element : json.getAsJsonArray("valid_directions")) {
                    validDirections.add(Direction.m_122402_(element.getAsString()));
                }
            }

            var targetJson = GsonHelper.m_13930_(json, "target");
            // A codec error is turned into a JsonParseException before the value is taken, so
            // orElseThrow only runs on a successful decode.
            var decodedTarget = IRule.Codec.decode(JsonOps.INSTANCE, targetJson);
            decodedTarget.error().ifPresent(err -> {
                throw new JsonParseException("Failed to parse target.");
            });
            var target = decodedTarget.result().orElseThrow().getFirst();

            IRule catalyst = null;
            // The catalyst is optional and, unlike target, is decoded through
            // CodecUtils.decodeRuleTest.
            if (json.has("catalyst")) {
                catalyst = CodecUtils.decodeRuleTest(json.getAsJsonObject("catalyst"));
            }

            FluidType waterloggedFluid = null;
            if (json.has("waterlogged_fluid")) {
                // waterlogged_fluid is read as a JSON primitive. The decoded FluidType is the
                // value m_5818_ compares the container's fluid type against.
                final var fluidJson = json.getAsJsonPrimitive("waterlogged_fluid");
                var decodedFluid = CodecUtils.FluidTypeCodec.get().decode(JsonOps.INSTANCE, (JsonElement) fluidJson);
                decodedFluid.error().ifPresent(err -> {
                    throw new JsonParseException("Failed to parse waterlogged fluid.");
                });
                waterloggedFluid = decodedFluid.result().orElseThrow().getFirst();
            }

            List<IRule> adjacentRules = new ArrayList<>();
            if (json.has("adjacent")) {
                var adjacentJson = json.getAsJsonArray("adjacent");
                // At most four adjacent rules are accepted. Five entries fail the whole recipe
                // with its id in the message. An empty array gives an empty list, the same as a
                // missing key.
                if (adjacentJson.size() > 4) {
                    throw new JsonParseException("Too many adjacent rules in " + id);
                }

                for (var element : adjacentJson) {
                    var decodedElement = IRule.Codec.decode(JsonOps.INSTANCE, element.getAsJsonObject());
                    decodedElement.error().ifPresent(err -> {
                        throw new JsonParseException("Failed to parse adjacents in" + id);
                    });
                    adjacentRules.add(decodedElement.result().orElseThrow().getFirst());
                }
            }

            // When ticks is absent it defaults to 10.
            int ticks = GsonHelper.m_13824_(json, "ticks", 10);

            // item_result is checked first, so an object that has both result keys becomes an item
            // recipe with FluidStack.EMPTY, and fluid_result is ignored.
            if (json.has("item_result")) {
                var result = ItemStack.f_41582_.decode(JsonOps.INSTANCE, json.get("item_result"));
                result.error().ifPresent(e -> {
                    throw new JsonParseException("Failed to parse item result : " + e);
                });

                if (catalyst != null) {
                    return new CatalystExtractorRecipe(id, result.result().orElseThrow().getFirst(), FluidStack.EMPTY, validDirections, target, catalyst, waterloggedFluid, adjacentRules, ticks);
                }
                return new ExtractorRecipe(id, result.result().orElseThrow().getFirst(), FluidStack.EMPTY, validDirections, target, catalyst, waterloggedFluid, adjacentRules, ticks);
            }

            // This branch is reached only when item_result is absent. The item slot then gets
            // ItemStack.f_41583_, the same value the Builder starts with.
            if (json.has("fluid_result")) {

                var decodedFluidResult = FluidStack.CODEC.decode(JsonOps.INSTANCE, json.getAsJsonObject("fluid_result"));
                decodedFluidResult.error().ifPresent(e -> {
                    throw new JsonParseException("Failed to parse fluid result : " + e);
                });
                var result = decodedFluidResult.result().orElseThrow().getFirst();
                if (catalyst != null) {
                    return new CatalystExtractorRecipe(id, ItemStack.f_41583_, result, validDirections, target, catalyst, waterloggedFluid, adjacentRules, ticks);
                }
                return new ExtractorRecipe(id, ItemStack.f_41583_, result, validDirections, target, catalyst, waterloggedFluid, adjacentRules, ticks);
            }

            // A recipe with neither result key is rejected instead of loaded without any output.
            throw new JsonParseException("Failed to find a result.");
        }

        @Override
        public void m_6178_(FriendlyByteBuf buf, ExtractorRecipe recipe) {
            // The order of fields here is the wire format, and m_8005_ must read them in exactly
            // this order or every later field shifts. Collection sizes are written as single
            // bytes.
            buf.writeInt(recipe.ticks);
            buf.m_130055_(recipe.resultItem);
            buf.writeFluidStack(recipe.resultFluid);
            buf.writeByte(recipe.validDirections.size());
            recipe.validDirections.forEach(buf::m_130068_);
            buf.m_272073_(IRule.Codec, recipe.target);
            // Each optional field is preceded by a boolean presence flag and is written only when
            // that flag is true.
            buf.writeBoolean(recipe.catalyst != null);
            if (recipe.catalyst != null)
                buf.m_272073_(IRule.Codec, recipe.catalyst);
            buf.writeBoolean(recipe.waterloggedFluid != null);
            if (recipe.waterloggedFluid != null)
                buf.writeRegistryId(ForgeRegistries.FLUID_TYPES.get(), recipe.waterloggedFluid);
            buf.writeByte(recipe.adjacentRules.size());
            for (var ruleTest : recipe.adjacentRules) {
                buf.m_272073_(IRule.Codec, ruleTest);
            }
        }

        @Nullable
        @Override
        public ExtractorRecipe m_8005_(@NotNull ResourceLocation id, FriendlyByteBuf buf) {
            int ticks = buf.readInt();
            ItemStack result = buf.m_130267_();
            FluidStack resultFluid = buf.readFluidStack();
            var validDirections = EnumSet.noneOf(Direction.class);
            // Masking with 0xFF reads the count byte as unsigned, so a byte of -56 comes back as
            // 200 instead of a negative count.
            var validDirectionCount = buf.readByte() & 0xFF;
            for (int i = 0; i < validDirectionCount; i++) {
                validDirections.add(buf.m_130066_(Direction.class));
            }
            IRule targetRuleTest = buf.m_271872_(IRule.Codec);
            IRule catalystRuleTest = buf.readBoolean() ? buf.m_271872_(IRule.Codec) : null;
            // This reads the fluid type that writeRegistryId wrote against the fluid type
            // registry.
            FluidType waterloggedFluid = buf.readBoolean() ? buf.readRegistryId() : null;
            List<IRule> adjacentRuleTests = new ArrayList<>();
            var adjacentRuleTestCount = buf.readByte() & 0xFF;
            for (int i = 0; i < adjacentRuleTestCount; i++) {
                adjacentRuleTests.add(buf.m_271872_(IRule.Codec));
            }
            // Makes the same subclass choice as the JSON reader, so the type is decided the same
            // way whether a recipe comes from JSON or from the buffer.
            if (catalystRuleTest != null)
                return new CatalystExtractorRecipe(id, result, resultFluid, validDirections, targetRuleTest, catalystRuleTest, waterloggedFluid, adjacentRuleTests, ticks);

            return new ExtractorRecipe(id, result, resultFluid, validDirections, targetRuleTest, null, waterloggedFluid, adjacentRuleTests, ticks);
        }
    }

    /**
     * The defaults are all six directions, 10 ticks, no catalyst, no fluid condition, no adjacent
     * rules and an empty group. Only the result given to the constructor is filled, and the other
     * result keeps its default.
     */
    public static class Builder implements RecipeBuilder {
        private ItemStack _resultItem = ItemStack.f_41583_;
        private FluidStack _resultFluid = FluidStack.EMPTY;
        private EnumSet<Direction> _validDirections = EnumSet.allOf(Direction.class);
        /**
         * _target starts null and must be set before saving, because ensureValid checks it.
         * _catalyst may stay null.
         */
        private IRule _target, _catalyst;
        private FluidType _waterloggedFluid;
        private List<IRule> _adjacentRules = List.of();
        private int _ticks = 10;
        private String _group = "";

        public static Builder fluid(FluidStack fluidStack) {
            return new Builder(fluidStack);
        }

        public static Builder item(ItemStack itemStack) {
            return new Builder(itemStack);
        }

        public static Builder item(ItemLike item) {
            return new Builder(item);
        }

        public Builder(FluidStack fluidStack) {
            this._resultFluid = fluidStack;
        }

        public Builder(ItemStack itemStack) {
            this._resultItem = itemStack;
        }

        public Builder(ItemLike item) {
            this._resultItem = new ItemStack(item);
        }

        public Builder ticksRequired(int ticks) {
            _ticks = ticks;
            return this;
        }

        public Builder validDirections(EnumSet<Direction> directions) {
            _validDirections = directions;
            return this;
        }

        public Builder target(IRule test) {
            _target = test;
            return this;
        }

        public Builder target(Block block) {
            _target = new BlockRule(block);
            return this;
        }

        public Builder target(TagKey<Block> tag) {
            _target = new BlockTagRule(tag);
            return this;
        }

        public Builder catalyst(IRule test) {
            _catalyst = test;
            return this;
        }

        public Builder catalyst(Block block) {
            _catalyst = new BlockRule(block);
            return this;
        }

        public Builder catalyst(TagKey<Block> tag) {
            _catalyst = new BlockTagRule(tag);
            return this;
        }

        /**
         * Replaces any earlier adjacent rules. List.of rejects null elements and returns an
         * unmodifiable list.
         */
        public Builder adjacents(IRule... tests) {
            _adjacentRules = List.of(tests);
            return this;
        }

        /**
         * This and waterLogged set the same field, so the last call wins. waterLogged uses Forge's
         * water fluid type.
         */
        public Builder fluidLoggable(FluidType type) {
            _waterloggedFluid = type;
            return this;
        }

        public Builder waterLogged() {
            _waterloggedFluid = ForgeMod.WATER_TYPE.get();
            return this;
        }

        private final Advancement.Builder advancement = Advancement.Builder.m_138353_();

        @Override
        @NotNull
        public RecipeBuilder m_126132_(@NotNull String name, @NotNull CriterionTriggerInstance criterion) {
            this.advancement.m_138386_(name, criterion);
            return this;
        }

        @Override
        @NotNull
        public RecipeBuilder m_126145_(@Nullable String group) {
            // A null group is stored as an empty string, and Result leaves out the group key when
            // the group is empty.
            this._group = group == null ? "" : group;
            return this;
        }

        @Override
        @NotNull
        public Item m_142372_() {
            // Reports the item of the result stack. For a builder made from a fluid, that is the
            // item of the default ItemStack.f_41583_.
            return this._resultItem.m_41720_();
        }

        @Override
        public void m_126140_(@NotNull Consumer<FinishedRecipe> finishedRecipe, @NotNull ResourceLocation id) {
            // Validation runs before the advancement is touched, so an invalid builder throws
            // first. The advancement then gets a has_the_recipe criterion tied to this id and a
            // reward built from the id. Its own id is namespace:recipes/extractor/path, so
            // xycraft_machines:extractor/foo gives
            // xycraft_machines:recipes/extractor/extractor/foo.
            ensureValid(id);
            this.advancement.m_138396_(RecipeBuilder.f_236353_).m_138386_("has_the_recipe", RecipeUnlockedTrigger.m_63728_(id)).m_138354_(AdvancementRewards.Builder.m_10009_(id)).m_138360_(RequirementsStrategy.f_15979_);
            finishedRecipe.accept(new Result(id, this._resultItem, this._resultFluid, this._validDirections, this._target, this._catalyst, this._waterloggedFluid, this._adjacentRules, this._ticks, this._group, advancement, new ResourceLocation(id.m_135827_(), "recipes/extractor/" + id.m_135815_())));
        }

        @Override
        public void m_176500_(@NotNull Consumer<FinishedRecipe> finishedRecipe, @NotNull String id) {
            // Puts the plain id under extractor/ in the xycraft_machines namespace, so "foo"
            // becomes xycraft_machines:extractor/foo.
            m_126140_(finishedRecipe, new ResourceLocation("xycraft_machines", "extractor/" + id));
        }

        /**
         * Rejects a missing target, a recipe whose fluid and item results are both empty, and an
         * empty direction set, each with the recipe id in the message.
         */
        private void ensureValid(ResourceLocation id) {
            if (this._target == null) {
                throw new RuntimeException("Target is null in Extractor recipe - " + id);
            }
            if (this._resultFluid.isEmpty() && this._resultItem.m_41619_()) {
                throw new RuntimeException("No result in Extractor recipe - " + id);
            }
            if (this._validDirections.size() == 0) {
                throw new RuntimeException("No valid direction in Extractor Recipe - " + id);
            }
        }

        /**
         * Holds the builder's values until the recipe is written out. The direction set and rule
         * list are the builder's own references.
         */
        public static class Result implements FinishedRecipe {

            private final ResourceLocation _id;
            private final ItemStack resultItem;
            private final FluidStack resultFluid;
            private final EnumSet<Direction> validDirections;
            private final IRule target;
            private final IRule catalyst;
            private final FluidType waterloggedFluid;
            private final List<IRule> adjacentRules;
            private final int ticks;
            private final String group;

            private final Advancement.Builder advancement;
            private final ResourceLocation advancementId;

            public Result(ResourceLocation id, ItemStack resultItem, FluidStack resultFluid, @NotNull EnumSet<Direction> validDirections, IRule target, @Nullable IRule catalyst, @Nullable FluidType waterloggedFluid, List<IRule> adjacentRules, int ticks, String group, Advancement.Builder advancement, ResourceLocation advancementId) {
                this._id = id;
                this.resultItem = resultItem;
                this.resultFluid = resultFluid;
                this.validDirections = validDirections;
                this.target = target;
                this.catalyst = catalyst;
                this.waterloggedFluid = waterloggedFluid;
                this.adjacentRules = adjacentRules;
                this.ticks = ticks;
                this.group = group;
                this.advancement = advancement;
                this.advancementId = advancementId;
            }

            @Override
            public void m_7917_(@NotNull JsonObject jsonObject) {
                if (!this.group.isEmpty()) {
                    jsonObject.addProperty("group", this.group);
                }

                // Writes exactly one of fluid_result or item_result, preferring the fluid, so the
                // reader never sees both keys.
                if (!resultFluid.isEmpty()) {
                    var fluidResult = FluidStack.CODEC.encode(resultFluid, JsonOps.INSTANCE, new JsonObject());
                    fluidResult.error().ifPresent(err -> {
                        throw new RuntimeException("Can't generate result fluid for " + this._id);
                    });
                    jsonObject.add("fluid_result", fluidResult.result().orElseThrow());
                } else {
                    var itemResult = ItemStack.f_41582_.encode(resultItem, JsonOps.INSTANCE, new JsonObject());
                    itemResult.error().ifPresent(err -> {
                        throw new RuntimeException("Can't generate result stack for " + this._id);
                    });
                    jsonObject.add("item_result", itemResult.result().orElseThrow());
                }

                jsonObject.addProperty("ticks", ticks);

                // Each direction is written as its m_7912_ string, which the reader turns back
                // with Direction.m_122402_. The array is always present, so built recipes never
                // rely on the reader's empty default.
                var validDirectionsJson = new JsonArray(this.validDirections.size());
                for (var dir : this.validDirections) {
                    validDirectionsJson.add(dir.m_7912_());
                }
                jsonObject.add("valid_directions", validDirectionsJson);

                jsonObject.add("target", CodecUtils.encodeRuleTest(this.target));
                if (this.catalyst != null)
                    jsonObject.add("catalyst", CodecUtils.encodeRuleTest(this.catalyst));

                // adjacent is always written, as an empty array when there are no rules, which the
                // reader accepts.
                var adj = new JsonArray(this.adjacentRules.size());
                for (var adjacentRule : this.adjacentRules) {
                    adj.add(CodecUtils.encodeRuleTest(adjacentRule));
                }
                jsonObject.add("adjacent", adj);

                if (this.waterloggedFluid != null) {
                    // The fluid type is encoded against a JsonNull prefix, and the reader later
                    // reads the value back as a JSON primitive.
                    var decodedFluid = CodecUtils.FluidTypeCodec.get().encode(this.waterloggedFluid, JsonOps.INSTANCE, JsonNull.INSTANCE);
                    decodedFluid.error().ifPresent(err -> {
                        throw new RuntimeException("Can't generate result waterlogged Fluid for " + this._id);
                    });
                    jsonObject.add("waterlogged_fluid", decodedFluid.result().orElseThrow());
                }
            }

            @NotNull
            public ResourceLocation m_6445_() {
                return _id;
            }

            @NotNull
            public RecipeSerializer<?> m_6637_() {
                return MachineRecipes.ExtractorSerializer.get();
            }

            @Nullable
            public JsonObject m_5860_() {
                // Returns the JSON of the advancement builder that m_126140_ configured.
                return this.advancement.m_138400_();
            }

            @Nullable
            public ResourceLocation m_6448_() {
                // This is the id computed in m_126140_ as namespace:recipes/extractor/path.
                return this.advancementId;
            }
        }
    }

}
