// Stand-in for Minecraft 1.21.1 under Fabric's intermediary names: only what the mod calls, plain
// enough for the example host to run it. What a player sees is printed.
@file:Suppress("ClassName", "FunctionName", "PropertyName")

package net.minecraft

import com.mojang.brigadier.arguments.ArgumentType
import com.mojang.brigadier.builder.LiteralArgumentBuilder
import com.mojang.brigadier.builder.RequiredArgumentBuilder
import example.Host
import java.util.UUID
import net.minecraft.server.MinecraftServer

data class class_2561(val text: String) { // Text
    /**
     * Returns the plain text; a real Text's toString does not.
     */
    override fun toString() = text
    companion object { fun method_43470(text: String) = class_2561(text) }
}

open class class_1792(settings: class_1793) { // Item
    class class_1793
    open fun method_7864(stack: class_1799) = class_2561("item")
}
class class_1799(val item: class_1792) // ItemStack

data class class_2960(val namespace: String, val path: String) { // Identifier
    override fun toString() = "$namespace:$path"
    /**
     * No character check is made here; Identifier.of throws on invalid characters.
     */
    companion object { fun method_60654(id: String) = class_2960(id.substringBefore(':', "minecraft"), id.substringAfter(':')) }
}

interface class_2378<T> // Registry
data class class_5321<T>(val registry: class_2960, val value: class_2960) { // RegistryKey
    fun method_29177() = value
    companion object { fun <T> method_29179(registry: class_5321<out class_2378<T>>, id: class_2960) = class_5321<T>(registry.value, id) }
}
object class_7924 { val field_41223 = class_5321<class_2378<class_1937>>(class_2960("minecraft", "root"), class_2960("minecraft", "dimension")) }

data class class_2338(val x: Int, val y: Int, val z: Int) { // BlockPos
    fun method_10263() = x
    fun method_10264() = y
    fun method_10260() = z
}
open class class_2248 // Block
class class_2680(private val block: class_2248) { fun method_26204() = block } // BlockState
class class_3965(private val pos: class_2338) { fun method_17777() = pos } // BlockHitResult
enum class class_1269 { field_5811 } // ActionResult.PASS

/** World (air where no block was placed) and ServerWorld. */
open class class_1937(private val key: class_5321<class_1937>, val field_9236: Boolean) {
    val blocks = mutableMapOf<class_2338, class_2248>()
    fun method_8320(pos: class_2338) = class_2680(blocks[pos] ?: class_2248())
    fun method_27983() = key
}
class class_3218(key: class_5321<class_1937>) : class_1937(key, false)

/**
 * The type is ignored here; NbtCompound gives an empty list when the elements are of another type.
 */
class class_2487 : HashMap<String, Any>() { fun method_10554(key: String, type: Int) = get(key) as? class_2499 ?: class_2499() }
class class_2499 : ArrayList<Any>() // NbtList
class class_2519(private val value: String) { fun method_10714() = value } // NbtString

/** PlayerEntity, with its messages; ServerPlayerEntity. */
open class class_1657(val name: String) {
    val messages = mutableListOf<String>()
    /**
     * The UUID is derived from the name alone, so it is the same in every run.
     */
    fun method_5667(): UUID = UUID.nameUUIDFromBytes(name.toByteArray())
    fun method_7353(text: class_2561, actionBar: Boolean) {
        messages += "$text"
        println("[$name${if (actionBar) ", action bar" else ""}] $text")
    }
}
class class_3222(name: String, val field_13995: MinecraftServer, var world: class_3218) : class_1657(name) {
    val tags = mutableSetOf<String>()
    var permissionLevel = 0
    var pos = listOf(0.0, 64.0, 0.0)
    var dead = false
    fun method_36454() = 0f
    fun method_36455() = 0f
    fun method_5647(nbt: class_2487) = nbt.also { it["Tags"] = tags.mapTo(class_2499()) { t -> class_2519(t) } }
    fun method_14251(world: class_3218, x: Double, y: Double, z: Double, yaw: Float, pitch: Float) {
        this.world = world
        pos = listOf(x, y, z)
        println("$name teleported to ${world.method_27983().value} $x $y $z")
    }
    /**
     * Only sets dead and prints; the real kill deals damage and runs the death logic.
     */
    fun method_5768() {
        dead = true
        println("$name died")
    }
}

class class_2168(private val player: class_3222) { // ServerCommandSource
    fun method_44023() = player
    fun method_9207() = player
    fun method_9259(level: Int) = player.permissionLevel >= level
    fun method_9213(text: class_2561) = player.method_7353(text, false)
}
object class_2170 { // CommandManager
    fun method_9247(name: String) = LiteralArgumentBuilder.literal<class_2168>(name)
    fun <T> method_9244(name: String, type: ArgumentType<T>) = RequiredArgumentBuilder.argument<class_2168, T>(name, type)
}

open class class_437 { // Screen
    /**
     * Here init only runs the injected handlers; Screen's init also sets its size and builds the
     * screen.
     */
    fun method_25423(client: class_310, width: Int, height: Int) = Host.atReturn(this, "init(Lnet/minecraft/client/MinecraftClient;II)V")
}
class class_310 { // MinecraftClient
    var field_1724: class_1657? = null
    var screen: class_437? = null
    fun method_1507(screen: class_437?) {
        this.screen = screen
        screen?.method_25423(this, 854, 480)
    }
    companion object {
        private val instance = class_310()
        fun method_1551() = instance
    }
}
