package tv.melsatra.xycraft.core.container;

/**
 * Decides per index whether automation may insert into or extract from a container through its
 * handler view. Both are allowed unless overridden.
 */
public interface IHandleIOBehaviour {
    IHandleIOBehaviour DEFAULT = new IHandleIOBehaviour() {};

    IHandleIOBehaviour INSERT_ONLY = new IHandleIOBehaviour() {
        @Override
        public boolean canExtract(int slot) {
            return false;
        }
    };

    IHandleIOBehaviour EXTRACT_ONLY = new IHandleIOBehaviour() {
        @Override
        public boolean canInsert(int slot) {
            return false;
        }
    };

    default boolean canInsert(int slot) {
        return true;
    }

    default boolean canExtract(int slot) {
        return true;
    }
}
