// Example host, not part of the mod: does Fabric Loader's part (entry points and mixins, read from the
// mod's fabric.mod.json and mixins config) and the game's part (a server with three worlds, a client,
// and one action a line from standard input, printing what the players would see).
package example

import br.com.rennoVio.NamedItem
import com.cobblemon.mod.common.*
import com.cobblemon.mod.common.api.events.CobblemonEvents
import com.cobblemon.mod.common.api.events.battles.*
import com.cobblemon.mod.common.api.events.pokemon.LevelUpEvent
import com.cobblemon.mod.common.block.HealingMachineBlock
import com.cobblemon.mod.common.client.gui.startselection.StarterSelectionScreen
import com.google.gson.JsonParser
import com.mojang.brigadier.CommandSyntaxException
import net.fabricmc.api.*
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents
import net.fabricmc.fabric.api.event.player.UseBlockCallback
import net.minecraft.*
import net.minecraft.server.MinecraftServer
import org.objectweb.asm.ClassReader
import org.objectweb.asm.Type
import org.objectweb.asm.tree.ClassNode
import org.spongepowered.asm.mixin.Mixin
import org.spongepowered.asm.mixin.injection.Inject
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo

object Host {
    private fun key(id: String) = class_5321.method_29179(class_7924.field_41223, class_2960.method_60654(id))
    val server = MinecraftServer(listOf("minecraft:overworld", "minecraft:the_nether", "minecraft:the_end").map(::key))
    private val atReturn = mutableMapOf<Pair<Class<*>, String>, MutableList<(Any) -> Unit>>()

    /** Where a stand-in method returns: runs the handlers that mixins inject there. */
    fun atReturn(target: Any, method: String) = atReturn[target.javaClass to method]?.forEach { it(target) }

    private fun json(name: String) = JsonParser.parseString(javaClass.getResource("/$name")!!.readText()).asJsonObject

    /** Fabric's default adapter: "Class::field" is a static field, "Class" a new instance. */
    private fun create(value: String): Any {
        val cls = Class.forName(value.substringBefore("::"))
        // Fabric's default adapter also accepts "Class::method" as a method reference; this one
        // only reads a static field or calls a no-argument constructor.
        return if ("::" in value) cls.getField(value.substringAfter("::")).get(null) else cls.getConstructor().newInstance()
    }

    private fun applyMixin(name: String) {
        val node = ClassNode().also { ClassReader(javaClass.getResourceAsStream("/${name.replace('.', '/')}.class")).accept(it, 0) }
        val targets = node.invisibleAnnotations.first { it.desc == Type.getDescriptor(Mixin::class.java) }.values[1] as List<*>
        val mixin = Class.forName(name)
        val instance = mixin.getConstructor().newInstance()
        for (handler in mixin.declaredMethods) {
            // Only @Inject handlers at RETURN are kept, and each runs on one shared mixin instance
            // with just a CallbackInfo, so its this is not the target object, unlike Mixin, which
            // merges the handler into the target class.
            val inject = handler.getAnnotation(Inject::class.java)?.takeIf { i -> i.at.any { it.value == "RETURN" } } ?: continue
            handler.isAccessible = true
            for (target in targets) for (method in inject.method) {
                atReturn.getOrPut(Class.forName((target as Type).className) to method) { mutableListOf() } +=
                    { handler.invoke(instance, CallbackInfo(handler.name, false)) }
            }
        }
    }

    /** Loads the mod as Fabric Loader does, then starts the server. */
    fun start() {
        val mod = json("fabric.mod.json")
        val entrypoints = mod.getAsJsonObject("entrypoints")
        entrypoints.getAsJsonArray("main").forEach { (create(it.asString) as ModInitializer).onInitialize() }
        entrypoints.getAsJsonArray("client").forEach { (create(it.asString) as ClientModInitializer).onInitializeClient() }
        for (config in mod.getAsJsonArray("mixins").map { json(it.asString) }) {
            // A mixin config's server list is never read here.
            listOf("mixins", "client").mapNotNull { config.getAsJsonArray(it) }.flatten()
                .forEach { applyMixin(config["package"].asString + "." + it.asString) }
        }
        com.cobblemon.mod.common.util.server = server
        // Fabric API passes real registry access and environment values here, where this host
        // passes null.
        CommandRegistrationCallback.EVENT.invoker().register(server.dispatcher, null, null)
    }

    fun player(name: String) = server.players.first { it.name == name }
    private fun world(id: String) = server.worlds.getValue(key(id))
    private fun pos(w: List<String>, i: Int) = class_2338(w[i].toInt(), w[i + 1].toInt(), w[i + 2].toInt())
    private fun side(name: String) = BattleActor(if (name == "wild") listOf() else listOf(player(name).method_5667()))
    fun party(name: String) = Cobblemon.storage.getParty(player(name))

    /** One action, as the README lists them. */
    fun act(line: String) {
        val w = line.trim().split(Regex("\\s+"))
        try {
            when (w[0]) {
                "join" -> server.players += class_3222(w[1], server, world("minecraft:overworld")).also { class_310.method_1551().run { field_1724 = field_1724 ?: it } }
                "op" -> player(w[1]).permissionLevel = 4
                "tag" -> player(w[1]).tags += w[2]
                "party" -> party(w[1]).run {
                    clear()
                    w.drop(2).mapTo(this) { Pokemon(it.toInt(), 20, OriginalTrainerType.PLAYER, "${player(w[1]).method_5667()}") }
                }
                "cmd" -> server.dispatcher.execute(w.drop(2).joinToString(" "), class_2168(player(w[1])))
                "levelup" -> party(w[1])[w[2].toInt()].let { pokemon ->
                    pokemon.level = LevelUpEvent(pokemon, w[3].toInt()).also { CobblemonEvents.LEVEL_UP_EVENT.emit(it) }.newLevel
                    println("${w[1]}'s Pokémon ${w[2]} is level ${pokemon.level}")
                }
                "battle" -> BattleStartedPreEvent(PokemonBattle(w.drop(1).map(::side))).let {
                    CobblemonEvents.BATTLE_STARTED_PRE.emit(it)
                    println(if (it.isCanceled) "the battle does not start" else "the battle starts")
                }
                "machine" -> world(w[1]).blocks[pos(w, 2)] = HealingMachineBlock()
                "use" -> UseBlockCallback.EVENT.invoker().interact(player(w[1]), world(w[2]), null, class_3965(pos(w, 3)))
                "faint" -> party(w[1]).forEach { it.currentHealth = 0 }
                "win" -> CobblemonEvents.BATTLE_VICTORY.emit(BattleVictoryEvent(listOf(side(w[1])), listOf(side(w[2]))))
                "die" -> player(w[1]).run {
                    method_5768()
                    dead = false
                    world = world("minecraft:overworld")
                    pos = listOf(0.0, 64.0, 0.0)
                    println("$name respawned at minecraft:overworld 0.0 64.0 0.0")
                    ServerPlayerEvents.AFTER_RESPAWN.invoker().afterRespawn(this, this, false)
                }
                "starter" -> class_310.method_1551().run {
                    method_1507(StarterSelectionScreen())
                    println(if (screen == null) "no screen is open" else "a screen is open")
                }
                "item" -> NamedItem(class_2561(w.drop(1).joinToString(" ")), class_1792.class_1793()).let { item ->
                    repeat(2) { println("stack ${it + 1}: " + item.method_7864(class_1799(item))) }
                }
                else -> println("unknown action '${w[0]}'")
            }
        } catch (e: CommandSyntaxException) {
            println("[${w[1]}] command error: ${e.message}")
        } catch (e: Exception) {
            println("cannot read '$line': $e")
        }
    }

    @JvmStatic
    fun main(args: Array<String>) {
        start()
        generateSequence(::readLine).forEach(::act)
    }
}
