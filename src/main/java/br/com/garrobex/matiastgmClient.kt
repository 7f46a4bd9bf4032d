/*
 * Declares a client-only entry point whose client initialization does nothing, and turns off
 * spell-check warnings for the file.
 */
@file:Suppress("SpellCheckingInspection")

package br.com.garrobex

import net.fabricmc.api.ClientModInitializer
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment

@Environment(EnvType.CLIENT)
class matiastgmClient : ClientModInitializer {
    override fun onInitializeClient() {}
}
