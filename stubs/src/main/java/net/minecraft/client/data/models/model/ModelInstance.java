// Stand-in for the host's ModelInstance: a generated model file's JSON.
package net.minecraft.client.data.models.model;

import com.google.gson.JsonElement;
import java.util.function.Supplier;

@FunctionalInterface
public interface ModelInstance extends Supplier<JsonElement> {
}
