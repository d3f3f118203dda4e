package unnamed

import android.os.Build
import com.beltezo.biz.message.push.RomDetector

/**
 * The name of the phone's system skin, as the app-market choice keys it: EMUI, MIUI, FLYME, OPPO,
 * VIVO, H2OS or SMARTISAN; null for any other. The skins are told apart by RomDetector's checkers,
 * in RomDetector's order.
 */
object RomUtils {
    @JvmStatic
    fun getRomName(): String? {
        val detector = RomDetector.getInstance()
        return when {
            detector.MiuiRomChecker().matches() -> "MIUI"
            detector.EmuiRomChecker().matches() -> "EMUI"
            detector.FuntouchRomChecker().matches() -> "VIVO"
            detector.ColorOsRomChecker().matches() -> "OPPO"
            detector.SmartisanRomChecker().matches() -> "SMARTISAN"
            detector.H2oRomChecker().matches() -> "H2OS"
            Build.DISPLAY.orEmpty().contains("flyme", ignoreCase = true) -> "FLYME"
            else -> null
        }
    }
}
