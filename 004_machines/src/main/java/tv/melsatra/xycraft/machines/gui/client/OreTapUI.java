/*
 * Client screen for the ore tap menu, 220 by 240, built once in init. A side frame left of the
 * root holds two buttons that each send a component message with an empty payload: id 1 for
 * changing the recipe and id 2 for enabling or disabling. A green banner across the top shows the
 * selected recipe's translated name, and a lower panel takes the player's color. The banner text
 * is built when init runs, so it shows the recipe as it was at that moment.
 */
package tv.melsatra.xycraft.machines.gui.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.player.Inventory;

import tv.melsatra.xycraft.core.XyCore;
import tv.melsatra.xycraft.core.network.SBMenuComponentMessagePacket;
import tv.melsatra.xycraft.core.ui.BaseMenuUI;
import tv.melsatra.xycraft.core.ui.NineSlicedResource;
import tv.melsatra.xycraft.core.ui.widgets.callbacks.IClickCallback;
import tv.melsatra.xycraft.core.ui.widgets.drawable.DrawableBackground;
import tv.melsatra.xycraft.core.ui.widgets.drawable.DrawableButton;
import tv.melsatra.xycraft.core.ui.widgets.drawable.DrawableCanvas;
import tv.melsatra.xycraft.core.ui.widgets.drawable.DrawableFrame;
import tv.melsatra.xycraft.core.ui.widgets.drawable.DrawableImage;
import tv.melsatra.xycraft.core.ui.widgets.drawable.DrawableText;
import tv.melsatra.xycraft.machines.gui.OreTapMenu;

public class OreTapUI extends BaseMenuUI<OreTapMenu> {

    public OreTapUI(final OreTapMenu menu, final Inventory playerInv, final Component title){
        super(menu,playerInv,title, 220, 240);
    }

    private final NineSlicedResource thinBorder = new NineSlicedResource(XyCore.id("textures/gui/sliced/border_thin.png"));

    @Override
    protected void init() {
        super.init();
        // The side frame starts 29 pixels left of the root and is 40 by 58. Its two
        // 20-pixel-square buttons are centered in it by subtracting the padding and the button
        // width from the frame width, and the second sits 22 pixels below the first.
        rootCanvas.addChild(DrawableFrame::create,frame -> frame
                .dimensions(-29,16,40,58)
                .texture(thinBorder)
                .scale(1,1)

                .addChild(DrawableBackground::create, background -> background.fillParent()
                        .color(0xFF343434))

                .addChild(DrawableImage::create, image -> image.dimensions((frame.Dimensions.width - frame.Padding.x - 20)/2,frame.Padding.y + 4,20,20)
                        .padding(10,10,-10,-10)
                        .addChild(DrawableButton::create, button -> button.fillParent()
                                .onToolTip((widget, mouseX, mouseY, tooltips) -> tooltips.add(Component.literal("Change Recipe")))
                                .onClick((widget, mouseX, mouseY, InputConstant, Action) -> {
                                    // Only a left-button press triggers the sound and packet;
                                    // anything else returns false.
                                    if(InputConstant == InputConstants.MOUSE_BUTTON_LEFT && Action == IClickCallback.Action.Down) {
                                        Minecraft.getInstance().getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1.0F));
                                        // Component id 1 carries no bytes, so the id alone
                                        // separates it from the toggle button's id 2.
                                        XyCore.Network.send(new SBMenuComponentMessagePacket(1, new byte[0]));
                                        return true;
                                    }
                                    return false;
                                })))
                .addChild(DrawableImage::create, image -> image.dimensions((frame.Dimensions.width - frame.Padding.x - 20)/2,frame.Padding.y + 26,20,20)
                        .padding(10,10,-10,-10)
                        .addChild(DrawableButton::create, button -> button.fillParent()
                                .onToolTip((widget, mouseX, mouseY, tooltips) -> tooltips.add(Component.literal("Enable/Disable")))
                                .onClick((widget, mouseX, mouseY, InputConstant, Action) -> {
                                    if(InputConstant == InputConstants.MOUSE_BUTTON_LEFT && Action == IClickCallback.Action.Down) {
                                        Minecraft.getInstance().getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1.0F));
                                        // Works the same as the recipe button, but sends id 2.
                                        XyCore.Network.send(new SBMenuComponentMessagePacket(2, new byte[0]));
                                        return true;
                                    }
                                    return false;
                                })))
        );
        // The banner is 90 tall and stretches to the root's width. Its canvas first fills the
        // frame, then dimensions reads the size fillParent just set and insets it by the frame's
        // padding, so the two calls must stay in this order. The recipe's language key comes from
        // Identifier.toLanguageKey with '/' swapped for '.', so path oretap/iron under namespace
        // ns becomes recipe.ns.oretap.iron.
        rootCanvas.addChild(DrawableFrame::create, frame -> frame
                .dimensions(0,0,0,90)
                .fillParentHorizontal()
                .addChild(DrawableBackground::create, drawableBackground -> drawableBackground.fillParent().color(0xFF20AA70))
                .addChild(DrawableCanvas::create, canvas -> canvas
                        .fillParent()
                        .dimensions(frame.Padding.x,frame.Padding.y,canvas.Dimensions.width - frame.Padding.x + frame.Padding.width,canvas.Dimensions.height - frame.Padding.y + frame.Padding.height)
                        .addChild(DrawableText::create, drawableText -> drawableText
                                .fillParent()
                                .alignment(DrawableText.Alignment.MIDDLE)
                                .text(Component.empty().append(Component.literal("Selected Recipe").withStyle(ChatFormatting.BOLD)).append("\n").append(Component.translatable(menu.getRecipe().id().identifier().toLanguageKey("recipe").replace('/','.'))).append("\n").append(Component.literal("(This is a temporary UI)").withStyle(ChatFormatting.GRAY))))));

            // Lower panel, 192 by 104 at (14, 94), filled through the base class's player-color
            // background helper.
            rootCanvas.addChild(DrawableFrame::create, panel -> panel
                    .dimensions(14,94,192,104)
                    .addChild(DrawableBackground::create,BaseMenuUI::backgroundFillWithPlayerColor));
    }

}
