/*
 * Defines a fluid type whose still and flowing textures are set with chained setters and given to
 * the client through an extension object built in initializeClient. That extension reads the two
 * fields each time a texture is requested, so it returns whatever was set last.
 */
package tv.melsatra.xycraft.core.content.fluids;

import java.util.function.Consumer;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.client.extensions.common.IClientFluidTypeExtensions;
import net.neoforged.neoforge.fluids.FluidType;

import org.jetbrains.annotations.NotNull;

public class XyFluidType extends FluidType
{
    public XyFluidType(FluidType.Properties properties)
    {
        super(properties);
    }

    private ResourceLocation StillResource;
    private ResourceLocation FlowingResource;

    /**
     * Only the description id is set here; every other fluid property keeps the builder's default.
     */
    public static XyFluidType supplier(String name)
    {
        return new XyFluidType(FluidType.Properties.create().descriptionId(name));
    }

    public XyFluidType setStillResource(ResourceLocation resource)
    {
        StillResource = resource;
        return this;
    }

    public XyFluidType setFlowResource(ResourceLocation resource)
    {
        FlowingResource = resource;
        return this;
    }


    @Override
    public void initializeClient(Consumer<IClientFluidTypeExtensions> consumer)
    {
        consumer.accept(new IClientFluidTypeExtensions()
        {
            @Override
            public @NotNull ResourceLocation getStillTexture()
            {
                return StillResource;
            }

            @Override
            public @NotNull ResourceLocation getFlowingTexture()
            {
                return FlowingResource;
            }
        });
    }
}
