/*
 * Enforces per-tag level caps on Cobblemon Pokémon owned by players. At initialization it makes
 * sure the config directory exists, loads the JSON config or writes the defaults, registers the
 * levelcap command and subscribes to the level-up and pre-battle events. Both handlers read the
 * player's tags and take the highest configured cap among them, or the default cap if none is
 * mapped. They then either clamp the new level or cancel the battle. The single shared config
 * object is replaced by loadConfig, edited by the command and written back by saveConfig.
 */
package br.com.torrania

import com.cobblemon.mod.common.Cobblemon
import com.cobblemon.mod.common.api.events.CobblemonEvents
import com.cobblemon.mod.common.api.events.battles.BattleStartedPreEvent
import com.cobblemon.mod.common.api.events.pokemon.LevelUpEvent
import com.cobblemon.mod.common.util.getPlayer
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.mojang.brigadier.arguments.IntegerArgumentType
import com.mojang.brigadier.arguments.StringArgumentType
import net.fabricmc.api.ModInitializer
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback
import net.minecraft.class_2170
import net.minecraft.class_2487
import net.minecraft.class_2519
import net.minecraft.class_2561
import net.minecraft.class_3222
import java.io.IOException
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.StandardOpenOption
import java.util.UUID

@Suppress("PropertyName")
object LevelCap : ModInitializer {

    /**
     * This path is relative to the working directory, and onInitialize creates its parent
     * directories before any read or write.
     */
    private val CONFIG_PATH = Path.of("config", "legendarypokelord", "levelcap.json")
    private val GSON = GsonBuilder().setPrettyPrinting().create()
    private val CFG_TYPE = object : TypeToken<ConfigData>() {}.type

    /**
     * Starts as the ConfigData defaults and keeps them if loading fails with an I/O error.
     */
    private var config = ConfigData()

    override fun onInitialize() {

        try { Files.createDirectories(CONFIG_PATH.parent) }
        catch (e: IOException) { println("⚠️ Could not create config directory: ${e.message}") }

        // When the file is missing, the defaults are written to it, so the file exists after the
        // first start.
        if (Files.exists(CONFIG_PATH)) loadConfig() else saveConfig()

        CommandRegistrationCallback.EVENT.register { dispatcher, _, _ ->
            dispatcher.register(
                class_2170.method_9247("levelcap")
                    .requires { it.method_9259(2) }
                    .then(
                        class_2170.method_9244("tag", StringArgumentType.word())
                            .then(
                                class_2170.method_9244("cap", IntegerArgumentType.integer(1))
                                    .executes { ctx ->
                                        val tag = StringArgumentType.getString(ctx, "tag")
                                        val cap = IntegerArgumentType.getInteger(ctx, "cap")

                                        // Setting a tag that already exists overwrites its cap,
                                        // and the change is written to disk at once.
                                        config.tagCaps[tag] = cap
                                        saveConfig()

                                        // Feedback is sent only when method_44023 returns a value;
                                        // for a null result nothing is sent.
                                        ctx.source.method_44023()?.method_7353(
                                            class_2561.method_43470(
                                                config.messages.setMessage
                                                    .replace("{tag}", tag)
                                                    .replace("{cap}", "$cap")
                                            ), false
                                        )
                                        // Brigadier takes this 1 as the command's result count.
                                        1
                                    }
                            )
                    )
            )
        }

        CobblemonEvents.LEVEL_UP_EVENT.subscribe { onLevelUp(it) }
        CobblemonEvents.BATTLE_STARTED_PRE.subscribe { onBattleStartedPre(it) }
    }

    private fun loadConfig() {
        try {
            val json = Files.readString(CONFIG_PATH)
            config = GSON.fromJson(json, CFG_TYPE)
        } catch (e: IOException) {
            println("⚠️ Could not read config.json: ${e.message}")
        }
    }
    private fun saveConfig() {
        try {
            // The whole file is rewritten each time, and a failed write only prints a warning
            // while the in-memory config stays changed.
            val json = GSON.toJson(config, CFG_TYPE)
            Files.writeString(
                CONFIG_PATH, json,
                StandardOpenOption.CREATE,
                StandardOpenOption.TRUNCATE_EXISTING
            )
        } catch (e: IOException) {
            println("⚠️ Could not save config.json: ${e.message}")
        }
    }

    /**
     * Collects the player's string entries under "Tags"; any entry that is not a class_2519 is
     * dropped by the safe cast.
     */
    private fun class_3222.readTags(): List<String> {
        val nbt = class_2487()
        this.method_5647(nbt)                                   // write player's NBT into `nbt`
        val list = nbt.method_10554("Tags", 8)                  // 8 = TAG_STRING
        return list.mapNotNull { (it as? class_2519)?.method_10714() }
    }

    private fun onLevelUp(evt: LevelUpEvent) {
        val poke = evt.pokemon
        val old  = poke.level
        val new  = evt.newLevel
        if (new <= old) return
        if (poke.originalTrainerType.name != "PLAYER") return

        // A null trainer (through !!) or a malformed UUID is caught by runCatching and ends the
        // handler, as does a null from getPlayer.
        val uuid = runCatching { UUID.fromString(poke.originalTrainer!!) }.getOrNull() ?: return
        val player = uuid.getPlayer() ?: return

        val tags = player.readTags()
        // A player with no tags is never capped, not even by defaultCap.
        if (tags.isEmpty()) return

        // The highest mapped cap wins. For example, caps a=30 and b=45 give 45, and only when no
        // tag is mapped does defaultCap (20 unless configured) apply.
        val cap = tags.mapNotNull { config.tagCaps[it] }.maxOrNull() ?: config.defaultCap

        if (new > cap) {
            // The level is clamped but never lowered. Old 18, new 23 and cap 20 give 20, while old
            // 25, new 26 and cap 20 keep 25.
            evt.newLevel = if (old < cap) cap else old
            player.method_7353(
                class_2561.method_43470(
                    config.messages.levelUpBlocked.replace("{cap}", "$cap")
                ), false
            )
        }
    }

    private fun onBattleStartedPre(evt: BattleStartedPreEvent) {
        // UUIDs for which getPlayer returns null are dropped, so those participants are never
        // checked.
        val players = evt.battle.actors.flatMap { it.getPlayerUUIDs() }.mapNotNull { it.getPlayer() }

        players.forEach { player ->
            val tags = player.readTags()
            if (tags.isEmpty()) return@forEach

            val cap = tags.mapNotNull { config.tagCaps[it] }.maxOrNull() ?: config.defaultCap

            val party = Cobblemon.storage.getParty(player)
            // A Pokémon exactly at the cap is allowed. Every player whose party has a Pokémon
            // above the cap triggers a cancel and gets the message, so cancel can run more than
            // once.
            if (party.any { it.level > cap }) {
                evt.cancel()
                player.method_7353(
                    class_2561.method_43470(
                        config.messages.battleBlocked.replace("{cap}", "$cap")
                    ), false
                )
            }
        }
    }
}
