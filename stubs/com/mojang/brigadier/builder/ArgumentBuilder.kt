// Stand-in for Brigadier's builders: each builder is also the node that the dispatcher walks.
package com.mojang.brigadier.builder

import com.mojang.brigadier.Command
import com.mojang.brigadier.CommandContext
import com.mojang.brigadier.arguments.ArgumentType

abstract class ArgumentBuilder<S, T : ArgumentBuilder<S, T>> {
    val children = mutableListOf<ArgumentBuilder<S, *>>()
    var requirement: (S) -> Boolean = { true }
    var command: Command<S>? = null

    /** Whether [word] stands for this node; an argument stores its parsed value in [context]. */
    abstract fun accepts(word: String, context: CommandContext<S>): Boolean

    fun then(argument: ArgumentBuilder<S, *>) = self { children += argument }
    fun requires(requirement: (S) -> Boolean) = self { this.requirement = requirement }
    fun executes(command: Command<S>) = self { this.command = command }

    @Suppress("UNCHECKED_CAST")
    private fun self(change: () -> Unit): T = change().let { this as T }
}

class LiteralArgumentBuilder<S>(private val literal: String) : ArgumentBuilder<S, LiteralArgumentBuilder<S>>() {
    override fun accepts(word: String, context: CommandContext<S>) = word == literal
    companion object { fun <S> literal(name: String) = LiteralArgumentBuilder<S>(name) }
}

class RequiredArgumentBuilder<S, T>(private val name: String, private val type: ArgumentType<T>) :
    ArgumentBuilder<S, RequiredArgumentBuilder<S, T>>() {
    /**
     * A failed parse throws at once and ends the command here; Brigadier records the error and
     * still tries the other children before failing.
     */
    override fun accepts(word: String, context: CommandContext<S>) = true.also { context.arguments[name] = type.parse(word) }
    companion object { fun <S, T> argument(name: String, type: ArgumentType<T>) = RequiredArgumentBuilder<S, T>(name, type) }
}
