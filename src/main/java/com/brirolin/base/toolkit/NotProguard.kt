package com.brirolin.base.toolkit

/**
 * Marks a class whose names must survive obfuscation (reflection, JSON).
 */
@Target(AnnotationTarget.CLASS)
annotation class NotProguard
