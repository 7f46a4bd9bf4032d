// Stand-in for Brigadier's argument types: a word, and an integer with a minimum.
package com.mojang.brigadier.arguments

import com.mojang.brigadier.CommandContext
import com.mojang.brigadier.CommandSyntaxException

fun interface ArgumentType<T> { fun parse(word: String): T }

object StringArgumentType {
    /**
     * Any word passes here; Brigadier's word() takes only letters, digits and _ - . +.
     */
    fun word() = ArgumentType { it }
    fun getString(context: CommandContext<*>, name: String) = context.arguments[name] as String
}

object IntegerArgumentType {
    fun integer(min: Int) = ArgumentType { word ->
        val value = word.toIntOrNull() ?: throw CommandSyntaxException("Invalid integer '$word'")
        if (value < min) throw CommandSyntaxException("Integer must not be less than $min, found $value")
        value
    }
    fun getInteger(context: CommandContext<*>, name: String) = context.arguments[name] as Int
}
