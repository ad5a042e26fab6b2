package com.brirolin.core.access.token

/**
 * Why the cloud refused the token.
 */
class Error(val code: Int, val message: String) {
    override fun toString() = "Error(code=$code, message=$message)"
}
