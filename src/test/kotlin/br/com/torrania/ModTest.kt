/*
 * Checks the mod end to end through the example host. It covers level caps by player tag, the
 * healing machine's saved point with whiteouttp, the return after a lost battle or a death, the
 * blocked starter screen and item names. Each test feeds action lines to the host, then reads
 * player messages, party levels, positions and the JSON the mod writes under
 * config/legendarypokelord. The last test instead runs the host twice as a child process in a
 * temporary folder, to see the settings written on the first start and read back on the second.
 */
package br.com.torrania

import br.com.rennoVio.NamedItem
import com.cobblemon.mod.common.*
import com.google.gson.Gson
import example.Host
import java.io.File
import kotlin.io.path.createTempDirectory
import kotlin.test.*
import net.minecraft.*

/** One mod for the whole run, loaded by the example host from no config files; tests keep apart by name. */
object Mod {
    init {
        File("config").deleteRecursively()
        Host.start()
    }
    fun act(vararg lines: String) = lines.forEach(Host::act)
}

class ModTest {
    private fun act(vararg lines: String) = Mod.act(*lines)
    private fun player(name: String) = Host.player(name)
    private fun last(name: String) = player(name).messages.lastOrNull()
    private fun party(name: String) = Host.party(name)
    private fun file(name: String) = File("config/legendarypokelord/$name").readText()

    @Test fun levelcapCommandIsForOperatorsStoresTheCapAndRefusesZero() {
        act("join Setter", "cmd Setter levelcap gym1 30")
        // The command's requirement fails without op, so the host only prints the error to
        // standard output and the player gets no message.
        assertEquals(listOf(), player("Setter").messages)
        // The 0 gives no message and leaves 30 stored, as the next two checks show.
        act("op Setter", "cmd Setter levelcap gym1 30", "cmd Setter levelcap gym1 0")
        assertEquals("§aLevel cap para tag 'gym1' definido em 30.", last("Setter"))
        assertEquals(30, Gson().fromJson(file("levelcap.json"), ConfigData::class.java).tagCaps["gym1"])
    }

    @Test fun levelUpStopsAtTheHighestCapOfTheTags() {
        act("join Capped", "op Capped", "cmd Capped levelcap low 25", "cmd Capped levelcap high 35", "tag Capped low", "tag Capped high")
        // The tag caps are 25, 35 and the default 20, so slot 0 stops at 35, the highest; slot 1
        // is already 40, above 35, and keeps 40 rather than being lowered.
        act("tag Capped uncapped", "party Capped 30 40", "levelup Capped 0 50", "levelup Capped 1 45")
        assertEquals(listOf(35, 40), party("Capped").map { it.level })
        assertEquals("§cLevel up bloqueado: nível máximo para suas tags é 35.", last("Capped"))
        // Novice's only tag has no cap set, so the default of 20 applies.
        act("join Novice", "tag Novice uncapped", "party Novice 10", "levelup Novice 0 21")
        assertEquals(20, party("Novice")[0].level)
    }

    @Test fun noCapWithoutTagsOrForAnotherTrainersPokemon() {
        act("join Free", "party Free 10", "levelup Free 0 90", "join Keeper", "tag Keeper uncapped")
        // The Pokémon is added directly so its original trainer is an NPC, not the player that the
        // party action sets.
        party("Keeper") += Pokemon(10, 20, OriginalTrainerType.NPC, null)
        act("levelup Keeper 0 90")
        assertEquals(90, party("Free")[0].level)
        assertEquals(90, party("Keeper")[0].level)
    }

    @Test fun battleAboveTheCapDoesNotStart() {
        // Brock's tag gives the default cap of 20 and his Pokémon is 21, so the refusal goes to
        // him, not to Rival.
        act("join Rival", "join Brock", "tag Brock uncapped", "party Brock 21", "battle Rival Brock")
        assertEquals("§cNão pode iniciar batalha com Pokémon acima do nível 20!", last("Brock"))
    }

    @Test fun healingMachineSavesThePointAndOtherBlocksNothing() {
        // These are the same coordinates in another dimension, where the block is air, so nothing
        // is saved.
        act("join Nurse", "machine minecraft:the_nether 4 70 4", "use Nurse minecraft:overworld 4 70 4")
        assertFalse(player("Nurse").method_5667().toString() in file("whiteout.json"))
        act("use Nurse minecraft:the_nether 4 70 4")
        assertEquals("§aPonto de cura salvo!", last("Nurse"))
        assertContains(file("whiteout.json"), "\"dim\": \"minecraft:the_nether\",\n    \"x\": 4,\n    \"y\": 70,\n    \"z\": 4")
    }

    @Test fun whiteouttpIsForOperatorsWithAPoint() {
        act("join Op", "cmd Op whiteouttp", "op Op", "cmd Op whiteouttp")
        assertEquals(listOf("§cNenhum ponto de cura salvo encontrado."), player("Op").messages)
        act("machine minecraft:overworld 10 64 -3", "use Op minecraft:overworld 10 64 -3", "cmd Op whiteouttp")
        // The point is the block's centre, one block up: 10 64 -3 gives 10.5 65.0 -2.5.
        assertEquals(listOf(10.5, 65.0, -2.5), player("Op").pos)
        assertEquals("§eTeleportado ao último ponto de cura!", last("Op"))
    }

    @Test fun wipedOutPlayersReturnOnceThenDie() {
        act("join Loser", "join Winner", "party Loser 5", "party Winner 5", "machine minecraft:the_end 7 50 7")
        // Both parties are at zero health, and both players are sent back and lose their saved
        // points.
        act("use Loser minecraft:the_end 7 50 7", "use Winner minecraft:the_end 7 50 7", "faint Loser", "faint Winner")
        act("win Winner Loser")
        for (name in listOf("Loser", "Winner")) {
            assertEquals(listOf(7.5, 51.0, 7.5), player(name).pos)
            assertFalse(player(name).method_5667().toString() in file("whiteout.json"))
        }
        // Loser has no point left now, so this loss kills the player.
        act("win wild Loser")
        assertTrue(player("Loser").dead)
    }

    @Test fun respawnReturnsToThePointWhichStays() {
        act("join Ghost", "machine minecraft:overworld -5 80 5", "use Ghost minecraft:overworld -5 80 5", "die Ghost", "die Ghost")
        // Both deaths send Ghost back, so the point survives a respawn: -5 80 5 gives -4.5 81.0
        // 5.5.
        assertEquals(listOf(-4.5, 81.0, 5.5), player("Ghost").pos)
        assertEquals(2, player("Ghost").messages.count { it == "§eVocê retornou ao ponto de cura!" })
    }

    @Test fun starterScreenClosesAsItOpens() {
        act("join First", "starter")
        assertNull(class_310.method_1551().screen)
        // The client's player is whoever joined first in the run, since the host sets it only
        // once, so that player's last message is read.
        assertEquals("§cSeleção de iniciais desativada neste servidor.", class_310.method_1551().field_1724!!.messages.last())
    }

    @Test fun everyStackOfANamedItemHasItsName() {
        val item = NamedItem(class_2561("Flute"), class_1792.class_1793())
        assertEquals(listOf("Flute", "Flute"), List(2) { "${item.method_7864(class_1799(item))}" })
    }

    @Test fun settingsAreWrittenAtFirstStartAndReadBackAtTheNext() {
        val dir = createTempDirectory().toFile()
        fun run(input: String) = ProcessBuilder(ProcessHandle.current().info().command().get(), "-cp", System.getProperty("java.class.path"), "example.Host")
            .directory(dir).start().run { outputStream.bufferedWriter().use { it.write(input) }; inputStream.bufferedReader().readText() }
        run("join A\nmachine minecraft:the_end 1 2 3\nuse A minecraft:the_end 1 2 3")
        val levelcap = File(dir, "config/legendarypokelord/levelcap.json")
        val whiteout = File(dir, "config/legendarypokelord/whiteout.json")
        assertEquals(ConfigData(), Gson().fromJson(levelcap.readText(), ConfigData::class.java))
        // Every 20 in the file becomes 25, so tag t, with no cap of its own, lets the level-up to
        // 50 stop at 25.
        levelcap.writeText(levelcap.readText().replace("20", "25"))
        whiteout.writeText(whiteout.readText().replace("the_end", "the_moon"))
        val out = run("join A\nop A\ntag A t\nparty A 10\nlevelup A 0 50\ncmd A whiteouttp")
        assertContains(out, "A's Pokémon 0 is level 25")
        assertContains(out, "[A] §cDimensão não encontrada.")
        dir.deleteRecursively()
    }
}
