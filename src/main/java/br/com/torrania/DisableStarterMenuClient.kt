/*
 * Client entry point whose initialization hook is empty, so it does nothing.
 */
package br.com.torrania

import net.fabricmc.api.ClientModInitializer

class DisableStarterMenuClient : ClientModInitializer {
    override fun onInitializeClient() {
    }
}
