/*
 * Connection and device settings for one stream, compared field by field to detect source changes.
 */
package cn.valririo.monitordevices.ezviz

data class EzvizSource(
  val appKey: String,
  val accessToken: String,
  val deviceSerial: String,
  val channelNo: Int,
  val verifyCode: String?,
)
