// Stand-in for Cobblemon's level-up event: the Pokémon ends at newLevel, which a handler may change.
package com.cobblemon.mod.common.api.events.pokemon

import com.cobblemon.mod.common.Pokemon

class LevelUpEvent(val pokemon: Pokemon, var newLevel: Int)
