package net.pelveno.susclient.mixin;

import net.minecraft.class_2535;
import net.minecraft.class_2596;
import net.pelveno.susclient.SusClient;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Outgoing packets go to the module before they are sent. */
@Mixin(class_2535.class)
abstract class ConnectionSendMixin {
    @Inject(method = "method_10743(Lnet/minecraft/class_2596;)V", at = @At("HEAD"))
    private void susclient$send(class_2596<?> packet, CallbackInfo ci) {
        SusClient.playerBypassV2().onPacketSent(packet);
    }
}
