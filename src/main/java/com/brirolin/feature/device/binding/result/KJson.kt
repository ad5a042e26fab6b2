package com.brirolin.feature.device.binding.result

/**
 * Type argument of Http.get / Http.post for answers whose data is read as plain JSON.
 */
class KJson
