// Stand-in for the host's Direction: the six block faces with their real math.
package net.minecraft.core;

import com.mojang.serialization.Codec;
import io.netty.buffer.ByteBuf;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;
import java.util.stream.Stream;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.util.RandomSource;
import net.minecraft.util.StringRepresentable;
import org.joml.Quaternionf;
import org.joml.Vector3f;
import org.jspecify.annotations.Nullable;

public enum Direction implements StringRepresentable {
    DOWN(0, 1, -1, "down", AxisDirection.NEGATIVE, Axis.Y, new Vec3i(0, -1, 0)),
    UP(1, 0, -1, "up", AxisDirection.POSITIVE, Axis.Y, new Vec3i(0, 1, 0)),
    NORTH(2, 3, 2, "north", AxisDirection.NEGATIVE, Axis.Z, new Vec3i(0, 0, -1)),
    SOUTH(3, 2, 0, "south", AxisDirection.POSITIVE, Axis.Z, new Vec3i(0, 0, 1)),
    WEST(4, 5, 1, "west", AxisDirection.NEGATIVE, Axis.X, new Vec3i(-1, 0, 0)),
    EAST(5, 4, 3, "east", AxisDirection.POSITIVE, Axis.X, new Vec3i(1, 0, 0));

    public static final StringRepresentable.EnumCodec<Direction> CODEC = StringRepresentable.fromEnum(Direction::values);
    public static final StreamCodec<ByteBuf, Direction> STREAM_CODEC = ByteBufCodecs.idMapper(Direction::from3DDataValue, Direction::get3DDataValue);
    private static final Direction[] VALUES = values();
    private static final Direction[] BY_3D_DATA = Arrays.stream(VALUES).sorted((a, b) -> a.data3d - b.data3d).toArray(Direction[]::new);
    private static final Direction[] BY_2D_DATA = Arrays.stream(VALUES).filter(d -> d.getAxis().isHorizontal())
            .sorted((a, b) -> a.data2d - b.data2d).toArray(Direction[]::new);

    private final int data3d;
    private final int oppositeIndex;
    private final int data2d;
    private final String name;
    private final Axis axis;
    private final AxisDirection axisDirection;
    private final Vec3i normal;

    Direction(int data3d, int oppositeIndex, int data2d, String name, AxisDirection axisDirection, Axis axis, Vec3i normal) {
        this.data3d = data3d;
        this.oppositeIndex = oppositeIndex;
        this.data2d = data2d;
        this.name = name;
        this.axis = axis;
        this.axisDirection = axisDirection;
        this.normal = normal;
    }

    public int get3DDataValue() { return data3d; }
    public int get2DDataValue() { return data2d; }
    public AxisDirection getAxisDirection() { return axisDirection; }
    public Axis getAxis() { return axis; }
    public Direction getOpposite() { return from3DDataValue(oppositeIndex); }
    @Override public String getSerializedName() { return name; }
    public int getStepX() { return normal.getX(); }
    public int getStepY() { return normal.getY(); }
    public int getStepZ() { return normal.getZ(); }
    public Vec3i getUnitVec3i() { return normal; }
    public Vector3f getUnitVec3f() { return new Vector3f(getStepX(), getStepY(), getStepZ()); }
    /** The rotation that turns UP into this direction. */
    public Quaternionf getRotation() {
        return switch (this) {
            case DOWN -> new Quaternionf().rotationX((float) Math.PI);
            case UP -> new Quaternionf();
            case NORTH -> new Quaternionf().rotationXYZ((float) (Math.PI / 2), 0.0F, (float) Math.PI);
            case SOUTH -> new Quaternionf().rotationX((float) (Math.PI / 2));
            case WEST -> new Quaternionf().rotationXYZ((float) (Math.PI / 2), 0.0F, (float) (Math.PI / 2));
            case EAST -> new Quaternionf().rotationXYZ((float) (Math.PI / 2), 0.0F, (float) (-Math.PI / 2));
        };
    }

    public Direction getClockWise() {
        return switch (this) {
            case NORTH -> EAST;
            case EAST -> SOUTH;
            case SOUTH -> WEST;
            case WEST -> NORTH;
            default -> throw new IllegalStateException("Unable to get Y-rotated facing of " + this);
        };
    }

    public Direction getCounterClockWise() {
        return switch (this) {
            case NORTH -> WEST;
            case EAST -> NORTH;
            case SOUTH -> EAST;
            case WEST -> SOUTH;
            default -> throw new IllegalStateException("Unable to get CCW facing of " + this);
        };
    }

    public Direction getClockWise(Axis axis) {
        return switch (axis) {
            case X -> this != WEST && this != EAST ? switch (this) {
                case DOWN -> SOUTH;
                case SOUTH -> UP;
                case UP -> NORTH;
                default -> DOWN;
            } : this;
            case Y -> this != UP && this != DOWN ? getClockWise() : this;
            case Z -> this != NORTH && this != SOUTH ? switch (this) {
                case DOWN -> WEST;
                case WEST -> UP;
                case UP -> EAST;
                default -> DOWN;
            } : this;
        };
    }

    public Direction getCounterClockWise(Axis axis) {
        return switch (axis) {
            case X -> this != WEST && this != EAST ? switch (this) {
                case DOWN -> NORTH;
                case NORTH -> UP;
                case UP -> SOUTH;
                default -> DOWN;
            } : this;
            case Y -> this != UP && this != DOWN ? getCounterClockWise() : this;
            case Z -> this != NORTH && this != SOUTH ? switch (this) {
                case DOWN -> EAST;
                case EAST -> UP;
                case UP -> WEST;
                default -> DOWN;
            } : this;
        };
    }

    public static Direction from3DDataValue(int v) { return BY_3D_DATA[Math.abs(v % BY_3D_DATA.length)]; }
    public static Direction from2DDataValue(int v) { return BY_2D_DATA[Math.abs(v % BY_2D_DATA.length)]; }
    public static Direction getRandom(RandomSource random) { return VALUES[random.nextInt(VALUES.length)]; }
    public static Stream<Direction> stream() { return Stream.of(VALUES); }

    public static Direction getApproximateNearest(double x, double y, double z) { return getApproximateNearest((float) x, (float) y, (float) z); }
    public static Direction getApproximateNearest(float x, float y, float z) {
        Direction best = NORTH;
        float bestDot = Float.MIN_VALUE;
        for (Direction d : VALUES) {
            float dot = x * d.normal.getX() + y * d.normal.getY() + z * d.normal.getZ();
            if (dot > bestDot) {
                bestDot = dot;
                best = d;
            }
        }
        return best;
    }
    public static @Nullable Direction getNearest(int x, int y, int z, @Nullable Direction orElse) {
        int ax = Math.abs(x), ay = Math.abs(y), az = Math.abs(z);
        if (ax > az && ax > ay) return x < 0 ? WEST : EAST;
        if (az > ax && az > ay) return z < 0 ? NORTH : SOUTH;
        if (ay > ax && ay > az) return y < 0 ? DOWN : UP;
        return orElse;
    }

    @Override public String toString() { return name; }

    public enum Axis implements StringRepresentable, Predicate<Direction> {
        X("x") {
            @Override public int choose(int x, int y, int z) { return x; }
            @Override public double choose(double x, double y, double z) { return x; }
            @Override public boolean choose(boolean x, boolean y, boolean z) { return x; }
        },
        Y("y") {
            @Override public int choose(int x, int y, int z) { return y; }
            @Override public double choose(double x, double y, double z) { return y; }
            @Override public boolean choose(boolean x, boolean y, boolean z) { return y; }
        },
        Z("z") {
            @Override public int choose(int x, int y, int z) { return z; }
            @Override public double choose(double x, double y, double z) { return z; }
            @Override public boolean choose(boolean x, boolean y, boolean z) { return z; }
        };

        public static final Axis[] VALUES = values();
        public static final StringRepresentable.EnumCodec<Axis> CODEC = StringRepresentable.fromEnum(Axis::values);
        private final String name;

        Axis(String name) { this.name = name; }

        public boolean isVertical() { return this == Y; }
        public boolean isHorizontal() { return this != Y; }
        public Plane getPlane() { return this == Y ? Plane.VERTICAL : Plane.HORIZONTAL; }
        @Override public String toString() { return name; }
        @Override public boolean test(@Nullable Direction d) { return d != null && d.getAxis() == this; }
        @Override public String getSerializedName() { return name; }
        public abstract int choose(int x, int y, int z);
        public abstract double choose(double x, double y, double z);
        public abstract boolean choose(boolean x, boolean y, boolean z);
    }

    public enum AxisDirection {
        POSITIVE(1, "Towards positive"),
        NEGATIVE(-1, "Towards negative");

        private final int step;
        private final String name;

        AxisDirection(int step, String name) {
            this.step = step;
            this.name = name;
        }

        public AxisDirection opposite() { return this == POSITIVE ? NEGATIVE : POSITIVE; }
        @Override public String toString() { return name; }
    }

    public enum Plane implements Iterable<Direction>, Predicate<Direction> {
        HORIZONTAL(new Direction[]{NORTH, EAST, SOUTH, WEST}, new Axis[]{Axis.X, Axis.Z}),
        VERTICAL(new Direction[]{UP, DOWN}, new Axis[]{Axis.Y});

        private final Direction[] faces;
        private final Axis[] axis;

        Plane(Direction[] faces, Axis[] axis) {
            this.faces = faces;
            this.axis = axis;
        }

        public Direction getRandomDirection(RandomSource random) { return faces[random.nextInt(faces.length)]; }
        @Override public boolean test(@Nullable Direction d) { return d != null && d.getAxis().getPlane() == this; }
        @Override public Iterator<Direction> iterator() { return List.of(faces).iterator(); }
    }
}
