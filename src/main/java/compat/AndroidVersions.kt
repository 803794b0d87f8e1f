package compat

import android.os.Build
import sdk.SdkExtensionVersions
import java.util.Locale

/**
 * Helpers for checking the running Android version, including preview builds
 * that are only identified by their codename.
 */
object AndroidVersions
{
    /**
     * Returns `true` on API 31 or later, or on an API 30 preview build whose
     * codename is at least "S".
     */
    @JvmStatic
    fun isAtLeastAndroid12(): Boolean = Build.VERSION.SDK_INT >= 31 ||
            Build.VERSION.SDK_INT >= 30 && isCodenameAtLeast("S")

    /**
     * Returns `true` on API 35 or later, or on an API 34 preview build whose
     * codename is at least "VanillaIceCream".
     */
    @JvmStatic
    fun isAtLeastAndroid15(): Boolean = Build.VERSION.SDK_INT >= 35 ||
            Build.VERSION.SDK_INT >= 34 && isCodenameAtLeast("VanillaIceCream")

    /**
     * Returns `true` if the build is a preview (codename is not "REL") and its codename
     * compares, ignoring case, at least as high as [codename].
     */
    @JvmStatic
    fun isCodenameAtLeast(codename: String): Boolean {
      val buildCodename = Build.VERSION.CODENAME
      // Release builds report "REL", so only preview builds compare. The comparison is by letter
      // order of the upper-cased text, so "VANILLAICECREAM" counts as at least "S".
      return buildCodename != "REL" && buildCodename.uppercase(Locale.ROOT).compareTo(codename.uppercase(Locale.ROOT)) >= 0
    }


    // This runs once, on the first access to this object, and registers nothing below API 30.
    init
    {

      @Suppress("ConstantConditionIf","ConstantConditions")
      if (Build.VERSION.SDK_INT >= 30)
      {
          if (Build.VERSION.SDK_INT >= 30) SdkExtensionVersions.register(30)
          if (Build.VERSION.SDK_INT >= 30) SdkExtensionVersions.register(31)
          if (Build.VERSION.SDK_INT >= 30) SdkExtensionVersions.register(33)
          if (Build.VERSION.SDK_INT >= 30) SdkExtensionVersions.register(1_000_000)
      }
    }

}
