/*
 * Holds fixed device details; the getters rebuild display strings from them on every read.
 */
package app

class DeviceInfo(
  val deviceId: String,
  private val deviceManufacturer: String,
  private val deviceModel: String,
  val os: OperatingSystem,
  private val osVersion: String,
  val appVersion: String,
) {

  private val osName
    get() = when (os) {
      OperatingSystem.ANDROID -> "Android"
      OperatingSystem.IOS -> "iOS"
    }

  val deviceName get() = "$deviceManufacturer $deviceModel"

  /**
   * Example: appVersion "2.1", ANDROID, osVersion "14" and name "Maker Model" give "App/2.1
   * Android/14 Maker Model".
   */
  val userAgent get() = "App/$appVersion $osName/$osVersion $deviceName"
}
