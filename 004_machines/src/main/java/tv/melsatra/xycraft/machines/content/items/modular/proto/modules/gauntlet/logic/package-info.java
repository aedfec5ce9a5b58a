/**
 * Makes every type in this gauntlet logic package non-null by default.
 */
@NullMarked
package tv.melsatra.xycraft.machines.content.items.modular.proto.modules.gauntlet.logic;

import org.jspecify.annotations.NullMarked;
