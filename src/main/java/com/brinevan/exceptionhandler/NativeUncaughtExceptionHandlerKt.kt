/*
 * Builds the callback stack used when no captured crash is available.
 */
package com.brinevan.exceptionhandler

/** 构建一个稳定的兜底调用栈，只使用异常类型和（截断后的）异常消息。 */
internal fun buildFallbackCallbackStack(throwable: Throwable): String {
  val type = throwable::class.java.name
  // A throwing getter or an empty message leaves only the type name.
  val message = runCatching { throwable.message }.getOrNull()?.take(MAX_STACK_LENGTH)?.takeIf { it.isNotEmpty() }
  return if (message == null) type else "$type: $message"
}

/** 兜底调用栈中异常消息的最大长度。 */
private const val MAX_STACK_LENGTH = 1024
