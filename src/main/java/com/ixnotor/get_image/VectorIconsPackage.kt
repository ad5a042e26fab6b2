/*
 * Registers one bridge module named VectorIcons. The info provider advertises it as a non-turbo
 * module, and getModule creates it only for that exact name.
 */
package com.ixnotor.get_image

import com.facebook.react.TurboReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.module.model.ReactModuleInfo
import com.facebook.react.module.model.ReactModuleInfoProvider

public class VectorIconsPackage : TurboReactPackage() {
  private fun getModuleInfos(): MutableMap<String, ReactModuleInfo> {
    // A fresh map is built on each provider call.
    val moduleInfos: MutableMap<String, ReactModuleInfo> = HashMap<String, ReactModuleInfo>()
    moduleInfos.put(
      "VectorIcons",
      ReactModuleInfo(
        "VectorIcons",
        "VectorIcons",
        false,  // canOverrideExistingModule
        false,  // needsEagerInit
        false,
        false,
        false  // isTurboModule
      )
    )
    return moduleInfos
  }

  override fun getModule(name: String, reactContext: ReactApplicationContext): NativeModule? {
    if (name.equals("VectorIcons")) {
      return VectorIconsModule(reactContext)
    } else {
      // Any other name yields null, so this package provides no other module.
      return null
    }
  }

  override fun getReactModuleInfoProvider(): ReactModuleInfoProvider {
    // The provider lambda defers building the info map until React asks for it.
    return ReactModuleInfoProvider({ this.getModuleInfos() })
  }
}
