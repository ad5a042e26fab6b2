/*
 * Describes one statistics event as a parameter map plus a timestamp. Builder seeds the reserved
 * TG_ keys, collects caller parameters, and hands the finished Request to Statistics.enqueue
 * unless its sampling strategy declines.
 */
package com.brirolin.iot.core.data.statistics

import com.brirolin.base.toolkit.asTimeWithMs

data class Request(
    public val params: Map<String, Any>,
    public val time: Long) {
    public companion object {
        public const val PARAM_DEVICE_ID: String = "TG_device_id"
        public const val PARAM_EXT_SUB: String = "TG_ext_sub"
        public const val PARAM_EXT: String = "TG_ext"
        public const val UNIQUE_REPORT_TYPE_NAME: String = "TG_type"
        public const val UNIQUE_REPORT_ID_NAME: String = "TG_id"
    }

    override fun toString(): String {
        return "Request: ${time.asTimeWithMs()} -> $params"
    }

    public class Builder(type: String, id: String) {
        private val params: HashMap<String, Any> = hashMapOf()
        private var sampleStrategy: SampleStrategy? = null

        init {
            // Type and id live under reserved keys, so only the constructor can set them; param()
            // refuses such keys.
            params[UNIQUE_REPORT_TYPE_NAME] = type
            params[UNIQUE_REPORT_ID_NAME] = id

            // Blank defaults make every request carry the device, ext and ext-sub keys even if
            // their setters are never called.
            params[PARAM_DEVICE_ID] = ""
            params[PARAM_EXT] = ""
            params[PARAM_EXT_SUB] = ""
        }

        public fun param(key: String, value: Any): Builder {
            return apply {
                // Any key starting with the shared prefix throws IllegalArgumentException, so
                // callers cannot overwrite the reserved keys seeded in init.
                require(!key.startsWith(Statistics.SHARED_PARAMS_PREFIX)) {
                    // 标记为 TG_* 开头的参数将为 Statistics 拓展参数
                    "Can not use \"${Statistics.SHARED_PARAMS_PREFIX}\" as key."
                }
                params[key] = value
            }
        }

        public fun sample(strategy: SampleStrategy): Builder {
            return apply {
                this.sampleStrategy = strategy
            }
        }

        // 设置事件相关的设备 ID
        public fun deviceId(deviceId: String): Builder {
            return apply {
                params[PARAM_DEVICE_ID] = deviceId
            }
        }

        public fun ext(ext: String): Builder {
            return apply {
                params[PARAM_EXT] = ext
            }
        }

        public fun extSub(extSub: String): Builder {
            return apply {
                params[PARAM_EXT_SUB] = extSub
            }
        }

        public fun enqueue() {
            // With no strategy the check becomes null != false, which is true, so the request is
            // sent. Only a sample() result of false drops it.
            if (sampleStrategy?.sample() != false) {
                val request = Request(params, System.currentTimeMillis())
                Statistics.enqueue(request)
            }
        }
    }
}
