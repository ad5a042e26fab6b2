@file:JvmName("KeepAwakeModuleKt")

package cn.valririo.keepawake

// Shared by all module instances; the screen stays on while any owner holds a lease
internal val leaseRegistry = ScreenAwakeLeaseRegistry()
