/*
 * Keeps a level-wide record of producer block positions grouped by chunk, plus a shared inventory
 * and one cached recipe lookup per position. The static helpers build the codec and the attachment
 * factory. `producerGroup` declares the four saved fields. `create` turns those decoded fields
 * back into an instance. `mapCodec` joins the two, and `builder` registers a factory whose fresh
 * instance has an empty chunk map and is enabled. Callers ask `getRecipeFor` with a packed
 * position id, which reuses or creates that position's `RecipeManager.CachedCheck`.
 */
package tv.melsatra.xycraft.machines.content.attachments.level;

import com.mojang.datafixers.Products;
import com.mojang.datafixers.util.Function4;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.longs.LongArraySet;
import it.unimi.dsi.fastutil.longs.LongCollection;

import java.util.Optional;
import java.util.Set;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeInput;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.RecipeType;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.common.util.NeoForgeExtraCodecs;

import tv.melsatra.xycraft.api.utils.CodecUtils;
import tv.melsatra.xycraft.core.content.recipe.RecipeContent;
import tv.melsatra.xycraft.core.content.systems.BlockTickSystemLevelAttachment;

public class ProducerTickSystemLevelAttachment<TRecipeType extends Recipe<TInput>, TInput extends RecipeInput, TInventory>
        extends BlockTickSystemLevelAttachment {
    public final TInventory inventory;
    private final RecipeType<TRecipeType> _recipeHolder;
    /**
     * Keyed by packed position id, so each producer block keeps its own last-matched-recipe cache
     * and one block's inputs do not disturb another's. It is not serialized and is rebuilt from
     * the chunk map on construction.
     */
    public Long2ObjectOpenHashMap<RecipeManager.CachedCheck<TInput, TRecipeType>> cacheMap = new Long2ObjectOpenHashMap<>();

    /**
     * Field order here must match the argument order of the `Function4` from `create`. The chunk
     * map is written as a tuple list of a long key and a set of longs. On decode each set becomes
     * a `LongArraySet`, and on encode it goes back through `Set::copyOf`.
     */
    public static <TProducer extends ProducerTickSystemLevelAttachment<TRecipeType, TInput, TInventory>,
            TInput extends RecipeInput,
            TRecipeType extends Recipe<TInput>,
            TInventory>
    Products.P4<RecordCodecBuilder.Mu<TProducer>, Long2ObjectOpenHashMap<LongArraySet>, Long, Boolean, TInventory>
    producerGroup(RecordCodecBuilder.Instance<TProducer> builder, MapCodec<TInventory> inventoryMapCodec) {
        return builder.group(CodecUtils.tupleOf(Codec.LONG, NeoForgeExtraCodecs.setOf(Codec.LONG).xmap(LongArraySet::new, Set::copyOf), Long2ObjectOpenHashMap::new).fieldOf("chunk_map").forGetter(BlockTickSystemLevelAttachment::map),
                              Codec.LONG.fieldOf("frequency").forGetter(BlockTickSystemLevelAttachment::frequency),
                              Codec.BOOL.fieldOf("enabled").forGetter(BlockTickSystemLevelAttachment::enabled),
                              inventoryMapCodec.fieldOf("inventory").forGetter(data -> data.inventory));
    }

    /**
     * The default factory starts with no tracked positions and enabled set to true, using the
     * given frequency and inventory. Loaded data is then decoded through `codec`.
     */
    public static <TRecipeType extends Recipe<TInput>, TInput extends RecipeInput, TInventory>
    AttachmentType.Builder<ProducerTickSystemLevelAttachment<TRecipeType, TInput, TInventory>>
    builder(long freq, RecipeContent<TRecipeType> recipeType, TInventory inv,
            MapCodec<ProducerTickSystemLevelAttachment<TRecipeType, TInput, TInventory>> codec) {
        return AttachmentType
                .builder(() -> new ProducerTickSystemLevelAttachment<>(new Long2ObjectOpenHashMap<>(), freq, true, recipeType, inv))
                .serialize(codec);
    }

    /**
     * Captures the recipe content so the codec, which only decodes the four saved fields, can
     * still build an attachment with its recipe type.
     */
    public static <TRecipe extends Recipe<TInput>, TInput extends RecipeInput, TInventory>
    Function4<Long2ObjectOpenHashMap<LongArraySet>, Long, Boolean, TInventory, ProducerTickSystemLevelAttachment<TRecipe, TInput, TInventory>>
    create(RecipeContent<TRecipe> recipeContent) {
        return (chunkMap, frequency, enabled, inv) -> new ProducerTickSystemLevelAttachment<>(chunkMap, frequency, enabled, recipeContent, inv);
    }

    public static <TRecipeType extends Recipe<TInput>, TInput extends RecipeInput, TInventory>
    MapCodec<ProducerTickSystemLevelAttachment<TRecipeType, TInput, TInventory>>
    mapCodec(MapCodec<TInventory> inventoryMapCodec, RecipeContent<TRecipeType> recipeContent) {
        return RecordCodecBuilder.mapCodec(builder ->
                                                   producerGroup(builder, inventoryMapCodec).apply(builder, create(recipeContent))
        );
    }

    public ProducerTickSystemLevelAttachment(Long2ObjectOpenHashMap<LongArraySet> chunkMap, long freq, boolean state, RecipeContent<TRecipeType> recipeTypeHolder, TInventory inventory) {
        // The recipe type is resolved at construction through `type().get()`, so the recipe
        // content must already have its type available when the attachment is created or decoded.
        this(chunkMap, freq, state, recipeTypeHolder.type().get(), inventory);
    }

    public ProducerTickSystemLevelAttachment(Long2ObjectOpenHashMap<LongArraySet> chunkMap, long freq, boolean state, RecipeType<TRecipeType> recipeTypeHolder, TInventory inventory) {
        super(chunkMap, freq, state);
        // Flattens every position set in every chunk entry and gives each position its own fresh
        // check. For example, chunk entries {A: [1, 2], B: [3]} yield three cache entries, one
        // each for ids 1, 2 and 3.
        chunkMap.values().stream().flatMapToLong(LongCollection::longStream).forEach(posId ->
                                                                                             cacheMap.put(posId, RecipeManager.createCheck(recipeTypeHolder)));
        _recipeHolder = recipeTypeHolder;
        this.inventory = inventory;
    }

    public Optional<RecipeHolder<TRecipeType>> getRecipeFor(long posId, TInput input, ServerLevel level) {
        // Positions added after construction have no entry yet, so one is created on first lookup
        // and reused afterwards.
        var cache = cacheMap.computeIfAbsent(posId,
                                             (pos) -> RecipeManager.createCheck(_recipeHolder));
        return cache.getRecipeFor(input, level);
    }
}
