// Stand-in for Brigadier, the command library: a small working replacement that parses the words of
// a command line against the registered literal and argument nodes.
package com.mojang.brigadier

import com.mojang.brigadier.builder.ArgumentBuilder
import com.mojang.brigadier.builder.LiteralArgumentBuilder

class CommandSyntaxException(message: String) : Exception(message)

class CommandContext<S>(val source: S) { val arguments = mutableMapOf<String, Any?>() }

fun interface Command<S> { fun run(context: CommandContext<S>): Int }

class CommandDispatcher<S> {
    private val roots = mutableListOf<ArgumentBuilder<S, *>>()

    fun register(command: LiteralArgumentBuilder<S>) = command.also { roots += it }

    /** Runs [input] as [source]: a node whose requirement fails for [source] is not found. */
    fun execute(input: String, source: S): Int {
        val context = CommandContext(source)
        var nodes: List<ArgumentBuilder<S, *>> = roots
        var node: ArgumentBuilder<S, *>? = null
        for (word in input.trim().split(Regex("\\s+"))) {
            node = nodes.firstOrNull { it.requirement(source) && it.accepts(word, context) }
                ?: throw CommandSyntaxException("Unknown or incomplete command, at '$word'")
            nodes = node.children
        }
        val command = node?.command ?: throw CommandSyntaxException("Unknown or incomplete command")
        return command.run(context)
    }
}
