/*
 * Holds one search result: identity is required and name defaults to empty.
 */
package com.brirolin.feature.device.binding.search

data class SearchedDevice(val name: String? = "", val identity: String)
