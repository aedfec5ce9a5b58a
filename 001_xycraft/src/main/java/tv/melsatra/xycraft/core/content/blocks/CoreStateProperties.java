/*
 * Shared block state properties, so every block using one of them refers to the same property
 * instance. Axis and LightValue reuse the vanilla properties, and Forward takes values 0 to 3.
 * ActiveSideMap pairs each of the six directions with its active-side boolean, so code can pick
 * the property from a Direction instead of naming it.
 */
package tv.melsatra.xycraft.core.content.blocks;

import java.util.EnumMap;

import net.minecraft.Util;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

public interface CoreStateProperties {
    EnumProperty<Direction.Axis> Axis = BlockStateProperties.AXIS;
    EnumProperty<Direction> StateDirection = EnumProperty.create("direction", Direction.class);
    IntegerProperty Forward = IntegerProperty.create("forward", 0, 3);
    BooleanProperty Spawnable = BooleanProperty.create("allow_spawns");
    BooleanProperty Powered = BooleanProperty.create("powered");
    IntegerProperty LightValue = BlockStateProperties.LEVEL;
    BooleanProperty ActiveSideDown = BooleanProperty.create("active_down");
    BooleanProperty ActiveSideUp = BooleanProperty.create("active_up");
    BooleanProperty ActiveSideNorth = BooleanProperty.create("active_north");
    BooleanProperty ActiveSideSouth = BooleanProperty.create("active_south");
    BooleanProperty ActiveSideWest = BooleanProperty.create("active_west");
    BooleanProperty ActiveSideEast = BooleanProperty.create("active_east");

    /**
     * Built once when the interface initializes; the EnumMap iterates in Direction order: down,
     * up, north, south, west, east.
     */
    EnumMap<Direction, BooleanProperty> ActiveSideMap = Util.make(() -> {
        var map = new EnumMap<Direction, BooleanProperty>(Direction.class);
        map.put(Direction.DOWN, ActiveSideDown);
        map.put(Direction.UP, ActiveSideUp);
        map.put(Direction.NORTH, ActiveSideNorth);
        map.put(Direction.SOUTH, ActiveSideSouth);
        map.put(Direction.WEST, ActiveSideWest);
        map.put(Direction.EAST, ActiveSideEast);
        return map;
    });
}
