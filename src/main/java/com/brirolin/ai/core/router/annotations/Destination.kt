package com.brirolin.ai.core.router.annotations

/**
 * Marks an activity as the target of a router url; RouterMappingPool reads it at run time.
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class Destination(val url: String, val description: String)
