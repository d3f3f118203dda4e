package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Signs that the app runs in an emulator (QEMU/goldfish, VirtualBox/Genymotion), for the start-up
 * report.
 */
public class EmulatorDetector {
    private static final String[] QEMU_FILES = {
            "/system/lib/libc_malloc_debug_qemu.so", "/sys/qemu_trace", "/system/bin/qemu-props",
            "/dev/socket/qemud", "/dev/qemu_pipe", "/dev/goldfish_pipe"};
    private static final String[] VIRTUAL_BOX_FILES = {
            "/dev/vboxguest", "/dev/vboxuser", "/fstab.vbox86", "/init.vbox86.rc", "/ueventd.vbox86.rc"};

    /** ro.kernel.qemu is 1 only on QEMU-based emulators. */
    public static boolean isQemuEmulator() {
        return "1".equals(getSystemProperty("ro.kernel.qemu"));
    }

    /** The build names an emulator image. */
    public static boolean isEmulatorVia() {
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.startsWith("unknown")
                || Build.MODEL.contains("google_sdk") || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || Build.MANUFACTURER.contains("Genymotion")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                || "google_sdk".equals(Build.PRODUCT) || Build.PRODUCT.startsWith("sdk_gphone");
    }

    /** Only x86 ABIs are supported, as on desktop emulator images. */
    public static boolean isEmulatorFromAbi() {
        String[] abis = Build.SUPPORTED_ABIS;
        if (abis == null || abis.length == 0) {
            return false;
        }
        for (String abi : abis) {
            if (!abi.startsWith("x86")) {
                return false;
            }
        }
        return true;
    }

    /** The CPU is the emulator's virtual board (goldfish, ranchu) or a desktop processor. */
    public static boolean isEmulatorFromCpu() {
        String hardware = Build.HARDWARE.toLowerCase(Locale.ROOT);
        if (hardware.contains("goldfish") || hardware.contains("ranchu") || hardware.contains("vbox86")) {
            return true;
        }
        String cpuInfo = readFile("/proc/cpuinfo").toLowerCase(Locale.ROOT);
        return cpuInfo.contains("intel") || cpuInfo.contains("amd");
    }

    /** The kernel lists the goldfish tty driver. */
    public static boolean hasQemuDrivers() {
        for (String path : new String[]{"/proc/tty/drivers", "/proc/cpuinfo"}) {
            if (readFile(path).contains("goldfish")) {
                return true;
            }
        }
        return false;
    }

    /** The QEMU files present, comma separated; "" when none. */
    public static String getQemuFiles() {
        return existingFiles(QEMU_FILES);
    }

    /** The VirtualBox files present, comma separated; "" when none. */
    public static String getVirtualBoxFiles() {
        return existingFiles(VIRTUAL_BOX_FILES);
    }

    /**
     * How many of the seven emulator signs this device shows (those AnalysisEmulatorTask reports);
     * the home screen warns from 2.
     */
    public static int getScore(Context context) {
        int score = 0;
        if (isQemuEmulator()) score++;
        if (isEmulatorVia()) score++;
        if (isEmulatorFromAbi()) score++;
        if (isEmulatorFromCpu()) score++;
        if (hasQemuDrivers()) score++;
        if (!TextUtils.isEmpty(getQemuFiles())) score++;
        if (!TextUtils.isEmpty(getVirtualBoxFiles())) score++;
        return score;
    }

    @SuppressLint("HardwareIds")
    public static String getPrimaryDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** The serial the build reports ("unknown" where the system hides it). */
    @SuppressWarnings("deprecation")
    public static String getSecondaryDeviceId(Context context) {
        return Build.SERIAL == null ? "" : Build.SERIAL;
    }

    private static String existingFiles(String[] paths) {
        List<String> found = new ArrayList<>();
        for (String path : paths) {
            if (new File(path).exists()) {
                found.add(path);
            }
        }
        return TextUtils.join(",", found);
    }

    private static String readFile(String path) {
        StringBuilder sb = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line).append('\n');
            }
        } catch (Exception ignored) {
            // unreadable: no sign
        }
        return sb.toString();
    }

    private static String getSystemProperty(String key) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class);
            return (String) get.invoke(null, key);
        } catch (Exception e) {
            return null;
        }
    }
}
