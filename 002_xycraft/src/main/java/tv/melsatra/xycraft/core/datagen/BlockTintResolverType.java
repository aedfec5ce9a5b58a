/*
 * Plain set of tint resolver kinds with no data beyond their names and declaration order.
 */
package tv.melsatra.xycraft.core.datagen;

public enum BlockTintResolverType {
    COLOR_SOURCE,
    COLOR_SOURCE_PARTICLE_ONLY,
    COLOR_SOURCE_NO_PARTICLE,
    WATER,
    WATER_NO_PARTICLE,
    FAVORED_COLOR,
    FAVORED_COLOR_NO_PARTICLE,
}
