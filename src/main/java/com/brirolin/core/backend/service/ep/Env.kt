package com.brirolin.core.backend.service.ep

/**
 * The cloud environment the SDK talks to. Its base URL is a setting: the system property
 * "tg.cloud.url", by default a cloud on this machine.
 */
enum class Env(val baseUrl: String) {
    RELEASE(System.getProperty("tg.cloud.url") ?: "http://127.0.0.1:18090/"),
}
