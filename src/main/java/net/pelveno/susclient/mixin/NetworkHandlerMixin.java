package net.pelveno.susclient.mixin;

import net.minecraft.class_2596;
import net.minecraft.class_2672;
import net.minecraft.class_2676;
import net.minecraft.class_5903;
import net.minecraft.class_5904;
import net.minecraft.class_634;
import net.minecraft.class_7439;
import net.minecraft.class_8143;
import net.pelveno.susclient.SusClient;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Incoming packets go to the module once the game has applied them, on the client thread. */
@Mixin(class_634.class)
abstract class NetworkHandlerMixin {
    @Inject(method = "method_43596", at = @At("TAIL"))
    private void susclient$chat(class_7439 packet, CallbackInfo ci) {
        received(packet);
    }

    @Inject(method = "method_34083", at = @At("TAIL"))
    private void susclient$title(class_5904 packet, CallbackInfo ci) {
        received(packet);
    }

    @Inject(method = "method_34082", at = @At("TAIL"))
    private void susclient$subtitle(class_5903 packet, CallbackInfo ci) {
        received(packet);
    }

    @Inject(method = "method_49034", at = @At("TAIL"))
    private void susclient$damage(class_8143 packet, CallbackInfo ci) {
        received(packet);
    }

    @Inject(method = "method_11128", at = @At("TAIL"))
    private void susclient$chunkData(class_2672 packet, CallbackInfo ci) {
        received(packet);
    }

    @Inject(method = "method_11143", at = @At("TAIL"))
    private void susclient$lightUpdate(class_2676 packet, CallbackInfo ci) {
        received(packet);
    }

    private static void received(class_2596<?> packet) {
        SusClient.playerBypassV2().onPacket(packet);
    }
}
