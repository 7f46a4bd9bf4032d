// Stand-in for Fabric API's ServerPlayerEvents: fired after a player respawns.
package net.fabricmc.fabric.api.entity.event.v1

import net.fabricmc.fabric.api.event.Event
import net.minecraft.class_3222

object ServerPlayerEvents {
    fun interface AfterRespawn { fun afterRespawn(oldPlayer: class_3222, newPlayer: class_3222, alive: Boolean) }

    val AFTER_RESPAWN = Event<AfterRespawn> { listeners ->
        AfterRespawn { o, n, a -> listeners.forEach { it.afterRespawn(o, n, a) } }
    }
}
