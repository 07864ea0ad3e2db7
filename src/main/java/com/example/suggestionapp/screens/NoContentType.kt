/*
 * A content-type function that returns null for any item passed in.
 */
package com.example.suggestionapp.screens

private object NoContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? {
        return null
    }
}
