/*
 * Tells whether a name, which may be null, is a wanted device's.
 */
package com.brirolin.feature.binding.search

interface MatchingRule {
    fun match(name: String?): Boolean
}
