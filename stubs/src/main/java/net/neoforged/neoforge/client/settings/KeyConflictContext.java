// Stand-in for NeoForge's KeyConflictContext.
package net.neoforged.neoforge.client.settings;

import java.util.function.BooleanSupplier;

public enum KeyConflictContext implements IKeyConflictContext {
    /** Active everywhere; clashes with every context. */
    UNIVERSAL {
        @Override
        public boolean isActive() {
            return true;
        }

        @Override
        public boolean conflicts(IKeyConflictContext other) {
            return true;
        }
    },
    /** Active while a screen is open. */
    GUI {
        @Override
        public boolean isActive() {
            return screenOpen.getAsBoolean();
        }

        @Override
        public boolean conflicts(IKeyConflictContext other) {
            return this == other;
        }
    },
    /** Active while no screen is open. */
    IN_GAME {
        @Override
        public boolean isActive() {
            return !GUI.isActive();
        }

        @Override
        public boolean conflicts(IKeyConflictContext other) {
            return this == other;
        }
    };

    private static BooleanSupplier screenOpen = () -> false;

}
