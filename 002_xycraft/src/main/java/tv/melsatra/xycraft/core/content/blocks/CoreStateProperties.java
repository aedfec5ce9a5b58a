/*
 * Shared block state properties, declared once so the blocks and the model files that read them
 * agree on the same instances and names. Axis and LightValue reuse vanilla properties rather than
 * creating new ones. ActiveSideMap lets code look up the active flag for a side by Direction
 * instead of switching over six fields.
 */
package tv.melsatra.xycraft.core.content.blocks;

import java.util.EnumMap;

import net.minecraft.core.Direction;
import net.minecraft.util.Util;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

/**
 * Block state properties shared by the core mod's blocks
 */
public interface CoreStateProperties {
    public static final EnumProperty<Direction.Axis> Axis = BlockStateProperties.AXIS;
    public static final EnumProperty<Direction> StateDirection = EnumProperty.create("direction", Direction.class);
    /**
     * Allowed values run from 0 to 3 inclusive; setting any other value throws.
     */
    public static final IntegerProperty Forward = IntegerProperty.create("forward", 0, 3);
    /**
     * Serialized as allow_spawns; ColoredBlock's spawn predicate reads it and its honeycomb and
     * axe toggle writes it.
     */
    public static final BooleanProperty Spawnable = BooleanProperty.create("allow_spawns");
    public static final BooleanProperty Powered = BooleanProperty.create("powered");
    public static final IntegerProperty LightValue = BlockStateProperties.LEVEL;
    public static final BooleanProperty ActiveSideDown = BooleanProperty.create("active_down");
    public static final BooleanProperty ActiveSideUp = BooleanProperty.create("active_up");
    public static final BooleanProperty ActiveSideNorth = BooleanProperty.create("active_north");
    public static final BooleanProperty ActiveSideSouth = BooleanProperty.create("active_south");
    public static final BooleanProperty ActiveSideWest = BooleanProperty.create("active_west");
    public static final BooleanProperty ActiveSideEast = BooleanProperty.create("active_east");
    /**
     * Built once when the interface is initialized. It covers all six directions, so get never
     * returns null for a non-null Direction.
     */
    public static final EnumMap<Direction, BooleanProperty> ActiveSideMap = Util.make(() -> {
        final var map = new EnumMap<Direction, BooleanProperty>(Direction.class);
        map.put(Direction.DOWN, ActiveSideDown);
        map.put(Direction.UP, ActiveSideUp);
        map.put(Direction.NORTH, ActiveSideNorth);
        map.put(Direction.SOUTH, ActiveSideSouth);
        map.put(Direction.WEST, ActiveSideWest);
        map.put(Direction.EAST, ActiveSideEast);
        return map;
    });
}
