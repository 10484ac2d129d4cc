package net.pelveno.susclient.mixin;

import net.minecraft.class_310;
import net.pelveno.susclient.SusClient;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Each client tick goes to the module. */
@Mixin(class_310.class)
abstract class ClientTickMixin {
    @Inject(method = "method_1574", at = @At("TAIL"))
    private void susclient$tick(CallbackInfo ci) {
        SusClient.playerBypassV2().tick();
    }
}
