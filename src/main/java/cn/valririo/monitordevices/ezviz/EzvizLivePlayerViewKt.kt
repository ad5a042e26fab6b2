/*
 * Turns the JS source map into an EzvizSource: null strings become empty, channelNo defaults to 1
 * when absent, and verifyCode stays null when absent.
 */
package cn.valririo.monitordevices.ezviz

import com.facebook.react.bridge.ReadableMap

internal fun sourceFromMap(sourceMap: ReadableMap): EzvizSource {
  return EzvizSource(
    appKey = sourceMap.getString("appKey").orEmpty(),
    accessToken = sourceMap.getString("accessToken").orEmpty(),
    deviceSerial = sourceMap.getString("deviceSerial").orEmpty(),
    channelNo = if (sourceMap.hasKey("channelNo")) sourceMap.getInt("channelNo") else 1,
    verifyCode = if (sourceMap.hasKey("verifyCode")) sourceMap.getString("verifyCode") else null,
  )
}
