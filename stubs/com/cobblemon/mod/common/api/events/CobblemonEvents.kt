// Stand-in for Cobblemon's events that the mod subscribes to.
package com.cobblemon.mod.common.api.events

import com.cobblemon.mod.common.EventObservable
import com.cobblemon.mod.common.api.events.battles.BattleStartedPreEvent
import com.cobblemon.mod.common.api.events.battles.BattleVictoryEvent
import com.cobblemon.mod.common.api.events.pokemon.LevelUpEvent

object CobblemonEvents {
    val LEVEL_UP_EVENT = EventObservable<LevelUpEvent>()
    val BATTLE_STARTED_PRE = EventObservable<BattleStartedPreEvent>()
    val BATTLE_VICTORY = EventObservable<BattleVictoryEvent>()
}
