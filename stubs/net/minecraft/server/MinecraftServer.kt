// Stand-in for Minecraft's server: its worlds by key, its online players and its command dispatcher.
package net.minecraft.server

import com.mojang.brigadier.CommandDispatcher
import net.minecraft.class_1937
import net.minecraft.class_2168
import net.minecraft.class_3218
import net.minecraft.class_3222
import net.minecraft.class_5321

class MinecraftServer(worldKeys: List<class_5321<class_1937>>) {
    val worlds = worldKeys.associateWith { class_3218(it) }
    val players = mutableListOf<class_3222>()
    val dispatcher = CommandDispatcher<class_2168>()

    fun method_3847(key: class_5321<class_1937>) = worlds[key]
}
