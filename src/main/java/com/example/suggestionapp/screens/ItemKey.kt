/*
 * Maps a list index to its item's key using the given key function.
 */
package com.example.suggestionapp.screens

private class ItemKey(
    private val key: (Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return items[index].let(key)
    }
}
