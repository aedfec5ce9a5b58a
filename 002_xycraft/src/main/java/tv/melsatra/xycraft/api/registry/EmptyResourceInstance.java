/*
 * Marker annotation with no elements, kept at runtime for reflective lookup.
 */
package tv.melsatra.xycraft.api.registry;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface EmptyResourceInstance {
}
