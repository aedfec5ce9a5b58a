package tv.melsatra.xycraft.machines.datagen;

import net.minecraft.data.PackOutput;

import tv.melsatra.xycraft.core.content.IContent;
import tv.melsatra.xycraft.core.content.builder.MCLocale;
import tv.melsatra.xycraft.core.datagen.providers.BaseLanguageProvider;
import tv.melsatra.xycraft.machines.content.registries.MachinesContent;

import static tv.melsatra.xycraft.machines.content.registries.MachinesContent.Block.*;
import static tv.melsatra.xycraft.machines.content.registries.MachinesContent.Item.*;

/**
 * Generates the language entries for one locale. The language provider rejects a repeated
 * translation key, so each content may get its name and each tooltip only once. Hand-written
 * texts are English and only go into the en_us file.
 */
public class MachineLanguageDataGen extends BaseLanguageProvider {

	public MachineLanguageDataGen(final PackOutput output, final String modId, final String locale) {
		super(output, modId, locale);
	}

	@Override
	protected void addTranslations() {

		// Names come first, from every mapped content. A null name means the content has no text
		// for this locale, and its key is left out.
		MachinesContent.Map.MappedContent.forEach(this::handleLang);

		if (!locale.equals(MCLocale.ENGLISH.toString())) return;

		// Formatting code prefix
		final char S = '\u00a7';
		handleLang(VoidContainer, String.format("%s7Black hole contained within! Can be used to void items.", S));
		handleLang(Extractor, String.format("%s7Extracts Items & Fluids out of the environment.", S));
		handleLang(Fabricator, String.format("%s7Crafts items automatically.", S));
		handleLang(WaterBlock, String.format("%s7Sh\u00c3\u00b6dinger's water block!", S));
		handleLang(FluidVoid, String.format("%s7Stops fluids from flowing into adjacent blocks.", S));
		handleLang(LightField, String.format("%s7Prevents spawns in a cubed volume.", S));

		handleLang(ItemSelector, String.format("%s6Creative item: %s7Creates an unlimited amount of items!", S, S));
		handleLang(FluidSelector, String.format("%s6Creative item: %s7Creates an unlimited amount of a fluid!", S, S));
		handleLang(EnergySelector, String.format("%s6Creative item: %s7Creates an unlimited amount of energy!", S, S));

		// The "\n" splits this into tooltip.0 and tooltip.1. The colour code is repeated because
		// each line becomes a separate key and carries no formatting from the one before.
		handleLang(HydroPump, String.format("%s7Automatically pumps water into connected tank.\n%s7Can be extracted from at a higher rate.", S, S));
		handleLang(Stake, String.format("%s7How... did you inflate a wool balloon?", S));
		handleLang(MelsatraBox, String.format("%s7It's not random if you put it there!", S));
		// "%%" is how String.format writes a literal percent sign, so the result is S + "7" +
		// "70%".
		handleLang(NitrogenExtractor, String.format("%s770%% seems excessive! Let's bring it down a bit.", S));
		handleLang(IgnitionPlate, String.format("%s7Fire on demand!", S));
		handleLang(Valve, String.format("%s7Fire on demand!", S));
		handleLang(ItemIo, String.format("%s7The fluid mode can be toggled with a wrench", S));

		handleLang(ModuleLooting, "Provides Looting I to a modular weapon");
		handleLang(ModuleFortune, "Provides Fortune I to a modular tool");
		handleLang(ModuleAreaSurvey, "Unlocks a toggleable 3x3 mining ability");
		handleLang(ModuleMiningMk1, "Improves mining speed");
		handleLang(ModuleMiningMk2, "Considerably improves mining speed");
		handleLang(ModuleMiningMk3, "Drastically improves mining speed");
		handleLang(ModuleProspector, "Specializes a modular tool with Fortune VII");
		handleLang(ModuleHunter, "Specializes a modular weapon for  Looting VII");
		handleLang(ModuleSnipe, "Utilizes the full extent of the modular tool to snipe its target");

		// The two %s placeholders are stored raw and filled in where the message is shown, not by
		// String.format here.
		add("commands.xycraft.buildtank.toobig", "Too many blocks in the specified area (maximum %s, specified %s)");
		add("commands.xycraft.buildtank.failed", "No blocks placed");

		add("gui.xycraft_machines.tank", "Tank");
		add("gui.xycraft_machines.fabricator.always_on", "Always On");
		add("gui.xycraft_machines.fabricator.high_signal", "High Signal");
		add("gui.xycraft_machines.fabricator.pulse", "Pulse");

		add("gui.xycraft_machines.tank.empty", "Empty");
		add("gui.xycraft_machines.tank.capacity", "Capacity");

		add("itemGroup.xycraft_machines", "XyCraft Machines");
		add("jei.recipe.extractor", "Extractor Recipes");
		add("jei.recipe.general.time", "Time");
		add("jei.recipe.general.seconds", "seconds");
		add("jei.recipe.extractor.directions", "Orientations");

		add("attribute.xycraft.hover_flight", "Hover Flight");
		add("attribute.xycraft.build_tool_range", "Build Tool Range");

		add("sound.xycraft_machines.subtitle.melsatra_box_deposit", "Woop!");
		add("sound.xycraft_machines.subtitle.balloon_pop", "Balloon Popped!");
		add("sound.xycraft_machines.subtitle.balloon_inflate", "Inflating Balloon");
	}

	/**
	 * A one-line tooltip uses the plain tooltip key; each line of a longer one gets its own
	 * numbered key, matching the keys blocks read their tooltip lines from.
	 */
	private void handleLang(final IContent<?> content, final String toolTip) {
		final var tips = toolTip.split("\n");
		if (tips.length == 1) {
			addToolTip(content, tips[0]);
			return;
		}
		for (int i = 0; i < tips.length; i++) {
			addToolTip(content, tips[i], i);
		}
	}
}
