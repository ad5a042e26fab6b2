/*
 * Pairs a found device's name and address; equality and hash use the address alone, ignoring the
 * name.
 */
package com.brirolin.feature.binding.search

import java.io.Serializable

data class SearchedDevice(val name: String, val address: String) : Serializable {
    override fun equals(other: Any?): Boolean {
        return null != other && other is SearchedDevice && other.address == address
    }

    override fun hashCode(): Int {
        return address.hashCode()
    }
}
