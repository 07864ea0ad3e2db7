/*
 * Maps a list index to its item's content type using the given function.
 */
package com.example.suggestionapp.screens

private class ItemContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return items[index].let(contentType)
    }
}
