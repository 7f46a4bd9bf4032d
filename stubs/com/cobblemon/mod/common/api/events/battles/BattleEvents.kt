// Stand-in for Cobblemon's battle events: before a battle starts (cancelable), and when one is won.
package com.cobblemon.mod.common.api.events.battles

import com.cobblemon.mod.common.BattleActor
import com.cobblemon.mod.common.PokemonBattle

class BattleStartedPreEvent(val battle: PokemonBattle) {
    var isCanceled = false
        private set
    fun cancel() { isCanceled = true }
}

class BattleVictoryEvent(val winners: List<BattleActor>, val losers: List<BattleActor>)
