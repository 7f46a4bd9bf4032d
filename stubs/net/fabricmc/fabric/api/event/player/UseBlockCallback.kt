// Stand-in for Fabric API's UseBlockCallback: the first result other than PASS stops the rest.
package net.fabricmc.fabric.api.event.player

import net.fabricmc.fabric.api.event.Event
import net.minecraft.class_1269
import net.minecraft.class_1657
import net.minecraft.class_1937
import net.minecraft.class_3965

fun interface UseBlockCallback {
    fun interact(player: class_1657, world: class_1937, hand: Any?, hit: class_3965): class_1269

    companion object {
        val EVENT = Event<UseBlockCallback> { listeners ->
            UseBlockCallback { p, w, h, hit ->
                listeners.firstNotNullOfOrNull { l -> l.interact(p, w, h, hit).takeIf { it != class_1269.field_5811 } } ?: class_1269.field_5811
            }
        }
    }
}
