package com.brinevan.exceptionhandler

/** 原生崩溃记录版本不受支持时使用的失败类型。 */
class UnsupportedNativeCrashSchemaException(val schemaVersion: Int) : Exception("不支持的原生崩溃记录版本：$schemaVersion")
