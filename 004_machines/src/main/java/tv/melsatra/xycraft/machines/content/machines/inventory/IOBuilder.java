/*
 * Collects the start index and length of four ranges (item input, item output, fluid input and
 * fluid output) through chained calls. build() then freezes them into an immutable IOResult, which
 * HybridData uses to slice its containers. Any range that is never set stays at index 0 with
 * length 0.
 */
package tv.melsatra.xycraft.machines.content.machines.inventory;

public class IOBuilder {

    private int itemInputIndex;
    private int itemInputCount;
    private int itemOutputIndex;
    private int itemOutputCount;
    private int fluidInputIndex;
    private int fluidInputCount;
    private int fluidOutputIndex;
    private int fluidOutputCount;

    private IOBuilder() {

    }

    public static IOBuilder of() {
        return new IOBuilder();
    }

    /**
     * Each with-call overwrites its range, so calling one twice keeps the last values; no bounds
     * are checked against the container sizes.
     */
    public IOBuilder withItemInput(int index, int length) {
        this.itemInputIndex = index;
        this.itemInputCount = length;
        return this;
    }

    public IOBuilder withItemOutput(int index, int length) {
        this.itemOutputIndex = index;
        this.itemOutputCount = length;
        return this;
    }

    public IOBuilder withFluidInput(int index, int length) {
        this.fluidInputIndex = index;
        this.fluidInputCount = length;
        return this;
    }

    public IOBuilder withFluidOutput(int index, int length) {
        this.fluidOutputIndex = index;
        this.fluidOutputCount = length;
        return this;
    }

    public IOResult build() {
        return new IOResult(itemInputIndex, itemInputCount,
                itemOutputIndex, itemOutputCount,
                fluidInputIndex, fluidInputCount,
                fluidOutputIndex, fluidOutputCount);
    }

    /**
     * Plain value record; callers read the eight ints through its accessors.
     */
    public record IOResult(int itemInputIndex, int itemInputCount,
                           int itemOutputIndex, int itemOutputCount,
                           int fluidInputIndex, int fluidInputCount,
                           int fluidOutputIndex, int fluidOutputCount) {

    }

}
