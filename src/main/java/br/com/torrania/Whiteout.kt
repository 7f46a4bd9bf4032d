/*
 * Records, for each player UUID, the dimension key and block position of the last
 * HealingMachineBlock they clicked, and sends players back to that spot. onInitialize registers a
 * command, loads whiteout.json once, then registers three listeners that all share the in-memory
 * lastHealPos map. The block-use listener writes entries, the respawn listener only reads them,
 * and the battle handler removes them. saveLastHeal rewrites the whole file after every write or
 * removal, so the file mirrors the map.
 */
package br.com.torrania

import com.cobblemon.mod.common.Cobblemon
import com.cobblemon.mod.common.api.events.CobblemonEvents
import com.cobblemon.mod.common.api.events.battles.BattleVictoryEvent
import com.cobblemon.mod.common.block.HealingMachineBlock
import com.cobblemon.mod.common.util.getPlayer
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.mojang.brigadier.builder.LiteralArgumentBuilder
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.StandardOpenOption
import java.util.UUID
import net.fabricmc.api.ModInitializer
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents
import net.fabricmc.fabric.api.event.player.UseBlockCallback
import net.minecraft.class_1269
import net.minecraft.class_1937
import net.minecraft.class_2168
import net.minecraft.class_2338
import net.minecraft.class_2561
import net.minecraft.class_2960
import net.minecraft.class_5321
import net.minecraft.class_7924

object Whiteout : ModInitializer {

    /** Caminho onde o JSON será salvo */
    private val CONFIG_PATH: Path = Path.of("config", "legendarypokelord", "whiteout.json")
    /**
     * Pretty printing keeps the saved JSON indented and readable by hand.
     */
    private val GSON = GsonBuilder().setPrettyPrinting().create()

    /** Estrutura para serializar dimensão + coordenada */
    data class Entry(val dim: String, val x: Int, val y: Int, val z: Int)
    /**
     * Gson loses generic types at runtime, so this TypeToken is what makes the values parse as
     * Entry objects rather than plain maps.
     */
    private val ENTRY_TYPE = object : TypeToken<Map<String, Entry>>() {}.type

    /**
     * Armazena por jogador (UUID) o par chave de dimensão + posição do bloco onde
     * ele ativou a Máquina de Cura pela última vez.
     */
    private val lastHealPos = mutableMapOf<UUID, Pair<class_5321<class_1937>, class_2338>>()

    override fun onInitialize() {
        // The whiteouttp command uses only the caller's own entry. It returns 1 when the player is
        // moved and 0 when there is no entry or the world lookup gives null.
        CommandRegistrationCallback.EVENT.register { dispatcher, _, _ ->
            val tpCommand = LiteralArgumentBuilder.literal<class_2168>("whiteouttp")
                .requires { it.method_9259(2) }
                .executes { ctx ->
                    val player = ctx.source.method_9207()
                    val entry = lastHealPos[player.method_5667()]
                    if (entry != null) {
                        val (dimKey, pos) = entry
                        val targetWorld = player.field_13995.method_3847(dimKey)
                        if (targetWorld != null) {
                            // The position is the block's centre, one block up. For a saved block
                            // at (10, 64, -3) the target is (10.5, 65.0, -2.5). The player's own
                            // method_36454 and method_36455 values are passed through unchanged.
                            player.method_14251(targetWorld, pos.method_10263() + 0.5, pos.method_10264() + 1.0, pos.method_10260() + 0.5, player.method_36454(), player.method_36455())
                            player.method_7353(class_2561.method_43470("§eTeleportado ao último ponto de cura!"), true)
                            1
                        } else {
                            ctx.source.method_9213(class_2561.method_43470("§cDimensão não encontrada."))
                            0
                        }
                    } else {
                        ctx.source.method_9213(class_2561.method_43470("§cNenhum ponto de cura salvo encontrado."))
                        0
                    }
                }
            dispatcher.register(tpCommand)
        }

        // Carrega o arquivo persistido para a memória
        loadLastHeal()

        // Listener Fabric: captura o clique na Healing Machine
        UseBlockCallback.EVENT.register { player, world, _, hit ->
            if (!world.field_9236) {
                // The same hit.method_17777() position is used both to read the block state and as
                // the stored position.
                val state = world.method_8320(hit.method_17777())
                if (state.method_26204() is HealingMachineBlock) {
                    // This replaces any earlier entry, so only the latest machine clicked is kept.
                    // Each click triggers a full save of the file.
                    lastHealPos[player.method_5667()] = world.method_27983() to hit.method_17777()
                    saveLastHeal()
                    player.method_7353(class_2561.method_43470("§aPonto de cura salvo!"), false)
                }
            }
            // The same value is returned for every click, whether or not the block was a healing
            // machine.
            class_1269.field_5811
        }

        // Listener Cobblemon: detecta batalha perdida
        CobblemonEvents.BATTLE_VICTORY.subscribe { evt -> onBattleVictory(evt) }

        // This runs only when alive is false. The entry is read but not removed, so the same point
        // is reused on every death until the battle handler consumes it.
        ServerPlayerEvents.AFTER_RESPAWN.register { _, newPlayer, alive ->
            if (!alive) {
                val entry = lastHealPos[newPlayer.method_5667()]
                if (entry != null) {
                    val (dimKey, pos) = entry
                    // If the saved dimension cannot be found, the listener returns without moving
                    // the player or showing a message.
                    val targetWorld = newPlayer.field_13995.method_3847(dimKey) ?: return@register
                    newPlayer.method_14251(targetWorld, pos.method_10263() + 0.5, pos.method_10264() + 1.0, pos.method_10260() + 0.5, newPlayer.method_36454(), newPlayer.method_36455())
                    newPlayer.method_7353(class_2561.method_43470("§eVocê retornou ao ponto de cura!"), false)
                }
            }
        }

    }

    /** Carrega o mapa de JSON para a memória. */
    private fun loadLastHeal() {
        // Any exception is printed and swallowed, so startup continues with whatever the map
        // holds.
        try {
            if (Files.exists(CONFIG_PATH)) {
                val json = Files.readString(CONFIG_PATH)
                val loaded: Map<String, Entry> = GSON.fromJson(json, ENTRY_TYPE)
                lastHealPos.clear()
                loaded.forEach { (suuid, ent) ->
                    val uuid = UUID.fromString(suuid)
                    // The string parsed here is the text that saveLastHeal wrote from
                    // method_29177().toString(), so load and save round-trip through the same
                    // form.
                    val dimId = class_2960.method_60654(ent.dim)
                    val dimKey = class_5321.method_29179(class_7924.field_41223, dimId)
                    lastHealPos[uuid] = dimKey to class_2338(ent.x, ent.y, ent.z)
                }
            }
        } catch (e: Exception) {
            println("⚠️ Erro ao carregar whiteout.json: ${e.message}")
        }
    }

    /** Salva o mapa atual em JSON. */
    private fun saveLastHeal() {
        try {
            Files.createDirectories(CONFIG_PATH.parent)
            // The UUIDs are converted to strings because JSON object keys must be strings.
            // loadLastHeal reverses this with UUID.fromString.
            val toSave = lastHealPos.mapKeys { it.key.toString() }
                .mapValues { (_, pair) ->
                    val (dimKey, pos) = pair
                    Entry(dimKey.method_29177().toString(), pos.method_10263(), pos.method_10264(), pos.method_10260())
                }
            val json = GSON.toJson(toSave)
            // CREATE plus TRUNCATE_EXISTING replaces the entire file content on each save.
            Files.writeString(CONFIG_PATH, json, StandardOpenOption.CREATE, StandardOpenOption.TRUNCATE_EXISTING)
        } catch (e: Exception) {
            println("⚠️ Erro ao salvar whiteout.json: ${e.message}")
        }
    }

    /** Teleporta de volta ao último heal point OU mata o jogador se não houver um. */
    private fun onBattleVictory(evt: BattleVictoryEvent) {
        // Winners and losers are both checked, because the test below depends on party health and
        // not on which side a player was on. mapNotNull drops any UUID for which getPlayer returns
        // null.
        val players = (evt.losers + evt.winners)
            .flatMap { it.getPlayerUUIDs() }
            .mapNotNull { uuid -> uuid.getPlayer() }

        players.forEach { player ->
            val party = Cobblemon.storage.getParty(player)
            // all() returns true for an empty party, so a player with no Pokémon also takes this
            // branch.
            if (party.all { it.currentHealth == 0 }) {
                // The entry is removed, which means each saved point serves one battle wipe. The
                // file is saved even when nothing was removed.
                val entry = lastHealPos.remove(player.method_5667())
                saveLastHeal()

                if (entry != null) {
                    val (dimKey, pos) = entry
                    // return@forEach skips only this player, and the rest of the list is still
                    // processed.
                    val targetWorld = player.field_13995.method_3847(dimKey) ?: return@forEach
                    player.method_14251(targetWorld, pos.method_10263() + 0.5, pos.method_10264() + 1.0, pos.method_10260() + 0.5, player.method_36454(), player.method_36455())
                    player.method_7353(class_2561.method_43470("§eVocê retornou ao ponto de cura!"), false)
                } else {
                    // With no saved point, method_5768 is called instead. That can lead to the
                    // respawn listener, which then finds no entry because it was already removed.
                    player.method_5768()
                }
            }
        }
    }

}
