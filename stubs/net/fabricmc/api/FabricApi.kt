// Stand-in for Fabric Loader's API: the entry point types and the side annotation.
package net.fabricmc.api

interface ModInitializer { fun onInitialize() }
interface ClientModInitializer { fun onInitializeClient() }
enum class EnvType { CLIENT, SERVER }
annotation class Environment(val value: EnvType)
