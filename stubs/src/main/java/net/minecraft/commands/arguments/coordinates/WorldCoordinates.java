// Stand-in for the host's WorldCoordinates: three coordinates, each absolute or relative (~).
package net.minecraft.commands.arguments.coordinates;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.world.phys.Vec3;

public record WorldCoordinates(WorldCoordinate x, WorldCoordinate y, WorldCoordinate z) implements Coordinates {
    public static WorldCoordinates parseInt(StringReader reader) throws CommandSyntaxException {
        WorldCoordinate x = WorldCoordinate.parse(reader);
        reader.expect(' ');
        WorldCoordinate y = WorldCoordinate.parse(reader);
        reader.expect(' ');
        WorldCoordinate z = WorldCoordinate.parse(reader);
        return new WorldCoordinates(x, y, z);
    }

    @Override
    public Vec3 getPosition(CommandSourceStack source) {
        Vec3 origin = source.getPosition();
        return new Vec3(x.get(origin.x), y.get(origin.y), z.get(origin.z));
    }

    public record WorldCoordinate(boolean relative, double value) {
        public double get(double origin) { return relative ? origin + value : value; }

        public static WorldCoordinate parse(StringReader reader) throws CommandSyntaxException {
            boolean relative = reader.canRead() && reader.peek() == '~';
            if (relative) reader.skip();
            // Unlike the host, which reads a relative offset as a double and throws on an empty
            // coordinate, this stub reads an int and returns absolute 0 for empty input.
            double value = reader.canRead() && reader.peek() != ' ' ? reader.readInt() : 0.0;
            return new WorldCoordinate(relative, value);
        }
    }
}
