/*
 * Helps language data generators write translation entries for mod content and config options in
 * one locale. Names come from each content's getLocalizedName for the stored locale. Tooltip keys
 * are the content's description id with a tooltip suffix, and config entries reuse the translation
 * key held in the config spec. Content that is not a block, item or fluid produces no entry.
 */
package tv.melsatra.xycraft.core.datagen.providers;

import net.minecraft.data.PackOutput;
import net.neoforged.neoforge.common.ModConfigSpec;
import net.neoforged.neoforge.common.data.LanguageProvider;
import net.neoforged.neoforge.fluids.FluidType;

import tv.melsatra.xycraft.core.content.BlockContent;
import tv.melsatra.xycraft.core.content.FluidContent;
import tv.melsatra.xycraft.core.content.IContent;
import tv.melsatra.xycraft.core.content.ItemContent;

public abstract class BaseLanguageProvider extends LanguageProvider {
  /**
   * Kept because handleLang passes it to getLocalizedName.
   */
  protected final String locale;

  public BaseLanguageProvider(PackOutput output, String modId, String locale) {
    super(output, modId, locale);
    this.locale = locale;
  }

  /**
   * The key is the description id plus .tooltip; block content is checked first, then item, then
   * fluid, and any other IContent gets no entry.
   */
  protected void addToolTip(IContent<?> content, String tooltip) {
    if (content instanceof BlockContent wrapper) {
      add(wrapper.block().getDescriptionId() + ".tooltip", tooltip);
    } else if (content instanceof ItemContent itemContent) {
      add(itemContent.item().getDescriptionId() + ".tooltip", tooltip);
    } else if (content instanceof FluidContent fluidContent) {
      add(((FluidType) fluidContent.Type.get()).getDescriptionId() + ".tooltip", tooltip);
    }
  }

  /**
   * Numbered form for tooltips with several lines: index 2 on an item gives the key <description
   * id>.tooltip.2. Null or other content falls to the empty case and adds nothing.
   */
  protected void addToolTip(IContent<?> content, String tooltip, int i) {
    switch (content) {
      case BlockContent wrapper -> add(wrapper.block().getDescriptionId() + ".tooltip." + i, tooltip);
      case ItemContent wrapper -> add(wrapper.item().getDescriptionId() + ".tooltip." + i, tooltip);
      case FluidContent wrapper -> add(((FluidType) wrapper.Type.get()).getDescriptionId() + ".tooltip." + i, tooltip);
      case null, default -> {
      }
    }
  }

  /**
   * A null name means there is no translation for this locale, so nothing is written. Blocks and
   * items use add overloads that derive the key from the object, while fluids use the FluidType
   * description id directly.
   */
  protected void handleLang(IContent<?> content) {
    String name = content.getLocalizedName(locale);
    if (name == null)
      return;

    switch (content) {
      case BlockContent wrapper -> add(wrapper.block(), name);
      case ItemContent wrapper -> add(wrapper.item(), name);
      case FluidContent wrapper -> add(((FluidType) wrapper.Type.get()).getDescriptionId(), name);
      default -> {
      }
    }
  }

  /**
   * Looks up the ValueSpec at the config's path; if the path holds something else or the value has
   * no translation key, no entry is added.
   */
  protected void add(ModConfigSpec spec, ModConfigSpec.ConfigValue<?> config, String name) {
    if (!(spec.getSpec().get(config.getPath()) instanceof ModConfigSpec.ValueSpec value)) return;
    if (value.getTranslationKey() == null) return;
    add(value.getTranslationKey(), name);
  }
}
