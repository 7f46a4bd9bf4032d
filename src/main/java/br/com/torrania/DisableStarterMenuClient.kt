package br.com.torrania

import net.fabricmc.api.ClientModInitializer

@Suppress("PropertyName")
class DisableStarterMenuClient : ClientModInitializer {
    override fun onInitializeClient() {
    }
}
