// Stand-in for Cobblemon's player lookup: the online player with this UUID, on the running server.
package com.cobblemon.mod.common.util

import java.util.UUID
import net.minecraft.server.MinecraftServer

/** Set by the host when it starts the server. */
var server: MinecraftServer? = null

fun UUID.getPlayer() = server?.players?.firstOrNull { it.method_5667() == this }
