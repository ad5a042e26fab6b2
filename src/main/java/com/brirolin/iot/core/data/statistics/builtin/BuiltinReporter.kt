package com.brirolin.iot.core.data.statistics.builtin

import com.brirolin.core.backend.service.request.Http
import com.brirolin.iot.core.data.statistics.Reporter
import com.brirolin.iot.core.data.statistics.Request

/**
 * Reports each request to the cloud as it comes; the answer is not waited for.
 */
class BuiltinReporter : Reporter {
    override fun enqueue(request: Request) {
        Http.create().unauthorizedDispatch(false).path("v2/stats/report/event")
            .param("time", request.time).param("params", request.params)
            .post { }
    }
}
