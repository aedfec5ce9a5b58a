// Stand-in for brigadier's Message: text shown for errors and tooltips.
package com.mojang.brigadier;

public interface Message {
    String getString();
}
