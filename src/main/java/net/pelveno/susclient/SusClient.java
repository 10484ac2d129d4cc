package net.pelveno.susclient;

import net.fabricmc.api.ClientModInitializer;
import net.pelveno.susclient.module.PlayerBypassV2;

/** The client entrypoint: creates the module, which the Mixins hand ticks and packets to. */
public final class SusClient implements ClientModInitializer {
    private static PlayerBypassV2 playerBypassV2;

    @Override
    public void onInitializeClient() {
        playerBypassV2 = new PlayerBypassV2();
    }

    public static PlayerBypassV2 playerBypassV2() {
        return playerBypassV2;
    }
}
