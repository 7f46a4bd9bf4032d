// Stand-in for Cobblemon: parties of Pokémon by player, Pokémon, battle actors and event buses,
// plain enough for the example host to drive the mod. The mod itself is not rebuilt here.
package com.cobblemon.mod.common

import java.util.UUID
import net.minecraft.class_3222

object Cobblemon {
    val storage = Storage()
    class Storage {
        private val parties = mutableMapOf<UUID, MutableList<Pokemon>>()
        fun getParty(player: class_3222) = parties.getOrPut(player.method_5667()) { mutableListOf() }
    }
}

enum class OriginalTrainerType { NONE, PLAYER, NPC }

class Pokemon(var level: Int, var currentHealth: Int, val originalTrainerType: OriginalTrainerType, val originalTrainer: String?)

/** A side of a battle: its players' UUIDs, none for a wild Pokémon. */
class BattleActor(private val playerUUIDs: List<UUID>) { fun getPlayerUUIDs() = playerUUIDs }

class PokemonBattle(val actors: List<BattleActor>)

class EventObservable<T> {
    private val handlers = mutableListOf<(T) -> Unit>()
    fun subscribe(handler: (T) -> Unit) { handlers += handler }
    fun emit(event: T) = handlers.forEach { it(event) }
}
