/*
 * Works out which vendor ROM the device runs by reading Android system properties, and keeps the
 * first answer for the life of the process. getRomInfo builds checkers one at a time in a fixed
 * order. Each checker reads its own properties in its constructor through getSystemProperty, and
 * its matches() tests whether any of them is non-empty. The first checker that matches turns its
 * readings into a RomInfo through collectInfo. DefaultRomChecker always matches, so it ends the
 * chain. The result is stored in the volatile romInfo field, and every later call returns that
 * same object without reading properties again.
 */
package com.beltezo.biz.message.push;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;

import unnamed.LogHelper;

public class RomDetector {
    /**
     * Eagerly created shared detector. Because the checker classes are inner classes, they are
     * created from this instance inside getRomInfo.
     */
    public static final RomDetector instance = new RomDetector();

    /**
     * Null until the first getRomInfo call and set on every path after it. It is volatile so a
     * value written on one thread is seen by readers on other threads.
     */
    public volatile RomInfo romInfo;

    public static RomDetector getInstance() {
        return instance;
    }

    /**
     * Returns the cached result when present. Otherwise it probes the checkers in a fixed order
     * and caches whichever one matches first.
     */
    public RomInfo getRomInfo(Context context) {
        if (romInfo != null) {
            return romInfo;
        }

        RomChecker checker;

        // Order decides the outcome. If a device sets both ro.miui.ui.version.name and
        // ro.build.version.emui, the MiuiRomChecker result is kept because it is tried first.
        // Constructing each checker already performs its property reads.
        checker = new MiuiRomChecker();
        if (checker.matches()) {
            romInfo = checker.collectInfo(context);
            return romInfo;
        }

        checker = new EmuiRomChecker();
        if (checker.matches()) {
            romInfo = checker.collectInfo(context);
            return romInfo;
        }

        checker = new FuntouchRomChecker();
        if (checker.matches()) {
            romInfo = checker.collectInfo(context);
            return romInfo;
        }

        checker = new ColorOsRomChecker();
        if (checker.matches()) {
            romInfo = checker.collectInfo(context);
            return romInfo;
        }

        checker = new LgRomChecker();
        if (checker.matches()) {
            romInfo = checker.collectInfo(context);
            return romInfo;
        }

        checker = new SmartisanRomChecker();
        if (checker.matches()) {
            romInfo = checker.collectInfo(context);
            return romInfo;
        }

        checker = new LenovoRomChecker();
        if (checker.matches()) {
            romInfo = checker.collectInfo(context);
            return romInfo;
        }

        // H2oRomChecker keys on the generic ro.rom.version property, so it is tried only after the
        // more specific checkers have failed.
        checker = new H2oRomChecker();
        if (checker.matches()) {
            romInfo = checker.collectInfo(context);
            return romInfo;
        }

        // matches() is not called here because DefaultRomChecker returns true unconditionally.
        checker = new DefaultRomChecker();
        romInfo = checker.collectInfo(context);
        return romInfo;
    }

    /**
     * Template for a checker: subclasses load properties in their constructors, decide with
     * matches(), and adjust the shared defaults in fillInfo.
     */
    public abstract class RomChecker {
        public abstract void fillInfo(Context context, RomInfo romInfo);

        public abstract boolean matches();

        /**
         * Fills the defaults first: manufacturer and display version from Build, and an empty ROM
         * version. fillInfo runs last so a subclass can replace them. When a checker's version
         * property is empty, romVersion stays "".
         */
        public RomInfo collectInfo(Context context) {
            RomInfo romInfo = new RomInfo();
            romInfo.setManufacturer(Build.MANUFACTURER);

            romInfo.setDisplayVersion(Build.DISPLAY);

            romInfo.setRomVersion("");

            fillInfo(context, romInfo);
            return romInfo;
        }

        /**
         * Reaches the hidden android.os.SystemProperties.get(String) through reflection. Any
         * exception (class or method missing, access denied) is logged and the method returns "".
         * Callers test results with TextUtils.isEmpty, which treats null and "" alike.
         */
        public String getSystemProperty(String property) {
            String ret = "";
            try {
                Class<?> clazz = Class.forName("android.os.SystemProperties");
                Method get = clazz.getMethod("get", new Class<?>[]{String.class});
                ret = (String) get.invoke(null, new Object[]{property});
            } catch (Exception e) {
                LogHelper.logCaught("", "MyMoney", "RomDataCollectManager", e);
            }
            return ret;
        }
    }

    /**
     * Fallback that keeps Build.DISPLAY as the display version and uses ro.build.description as
     * the ROM version.
     */
    public class DefaultRomChecker extends RomChecker {
        public String buildDescription;

        public DefaultRomChecker() {
            buildDescription = "";
            loadProperties();
        }

        @Override
        public void fillInfo(Context context, RomInfo romInfo) {
            romInfo.setRomVersion(buildDescription);
        }

        @Override
        public boolean matches() {
            return true;
        }

        /**
         * Final because the constructor calls it, so a subclass cannot override code that runs
         * during construction.
         */
        public final void loadProperties() {
            buildDescription = getSystemProperty("ro.build.description");
        }
    }

    /**
     * Matches when any one of the three ro.lge.swversion properties is non-empty.
     */
    public class LgRomChecker extends RomChecker {
        public String lgVersion;
        public String lgVersionShort;
        public String lgVersionRev;

        public LgRomChecker() {
            lgVersion = "";
            lgVersionShort = "";
            lgVersionRev = "";

            loadProperties();
        }

        @Override
        public void fillInfo(Context context, RomInfo romInfo) {
            romInfo.setDisplayVersion("lg");

            if (!TextUtils.isEmpty(lgVersionShort)) {
                romInfo.setRomVersion(lgVersion);
            }
        }

        @Override
        public boolean matches() {
            return !TextUtils.isEmpty(lgVersion) || !TextUtils.isEmpty(lgVersionShort)
                    || !TextUtils.isEmpty(lgVersionRev);
        }

        public final void loadProperties() {
            lgVersion = getSystemProperty("ro.lge.swversion");

            lgVersionShort = getSystemProperty("ro.lge.swversion_short");

            lgVersionRev = getSystemProperty("ro.lge.swversion_rev");
        }
    }

    /**
     * Matches on either property. Only ro.build.version.opporom becomes the ROM version, so a
     * device detected only through ro.rom.different.version reports an empty ROM version.
     */
    public class ColorOsRomChecker extends RomChecker {
        public String romDifferentVersion;
        public String opporomVersion;

        public ColorOsRomChecker() {
            romDifferentVersion = "";
            opporomVersion = "";

            loadProperties();
        }

        @Override
        public void fillInfo(Context context, RomInfo romInfo) {
            romInfo.setDisplayVersion("coloros");

            if (!TextUtils.isEmpty(opporomVersion)) {
                romInfo.setRomVersion(opporomVersion);
            }
        }

        @Override
        public boolean matches() {
            return !TextUtils.isEmpty(opporomVersion) || !TextUtils.isEmpty(romDifferentVersion);
        }

        public final void loadProperties() {
            romDifferentVersion = getSystemProperty("ro.rom.different.version");

            opporomVersion = getSystemProperty("ro.build.version.opporom");
        }
    }

    /**
     * Matches only when ro.build.version.emui is set, and then reports that value as the ROM
     * version.
     */
    public class EmuiRomChecker extends RomChecker {
        public String emuiVersion;

        public EmuiRomChecker() {
            emuiVersion = "";

            loadProperties();
        }

        @Override
        public void fillInfo(Context context, RomInfo romInfo) {
            romInfo.setDisplayVersion("emui");

            if (!TextUtils.isEmpty(emuiVersion)) {
                romInfo.setRomVersion(emuiVersion);
            }
        }

        @Override
        public boolean matches() {
            return !TextUtils.isEmpty(emuiVersion);
        }

        public final void loadProperties() {
            emuiVersion = getSystemProperty("ro.build.version.emui");
        }
    }

    /**
     * Matches on either vivo OS property, but only ro.vivo.os.version is copied into the ROM
     * version.
     */
    public class FuntouchRomChecker extends RomChecker {
        public String vivoOsName;
        public String vivoOsVersion;

        public FuntouchRomChecker() {
            vivoOsName = "";
            vivoOsVersion = "";

            loadProperties();
        }

        @Override
        public void fillInfo(Context context, RomInfo romInfo) {
            romInfo.setDisplayVersion("funtouchos");

            if (!TextUtils.isEmpty(vivoOsVersion)) {
                romInfo.setRomVersion(vivoOsVersion);
            }
        }

        @Override
        public boolean matches() {
            return !TextUtils.isEmpty(vivoOsName) || !TextUtils.isEmpty(vivoOsVersion);
        }

        public final void loadProperties() {
            vivoOsName = getSystemProperty("ro.vivo.os.name");

            vivoOsVersion = getSystemProperty("ro.vivo.os.version");
        }
    }

    /**
     * Reports the label "h2os", with ro.rom.version as the ROM version.
     */
    public class H2oRomChecker extends RomChecker {
        public String h2osVersion;

        public H2oRomChecker() {
            h2osVersion = "";

            loadProperties();
        }

        @Override
        public void fillInfo(Context context, RomInfo romInfo) {
            romInfo.setDisplayVersion("h2os");
            if (!TextUtils.isEmpty(h2osVersion)) {
                romInfo.setRomVersion(h2osVersion);
            }
        }

        @Override
        public boolean matches() {
            return !TextUtils.isEmpty(h2osVersion);
        }

        public final void loadProperties() {
            h2osVersion = getSystemProperty("ro.rom.version");
        }
    }

    /**
     * Reports the label "vibeui" and is keyed solely on ro.lenovo.lvp.version.
     */
    public class LenovoRomChecker extends RomChecker {
        public String lenovoVersion;

        public LenovoRomChecker() {
            lenovoVersion = "";

            loadProperties();
        }

        @Override
        public void fillInfo(Context context, RomInfo romInfo) {
            romInfo.setDisplayVersion("vibeui");
            if (!TextUtils.isEmpty(lenovoVersion)) {
                romInfo.setRomVersion(lenovoVersion);
            }
        }

        @Override
        public boolean matches() {
            return !TextUtils.isEmpty(lenovoVersion);
        }

        public final void loadProperties() {
            lenovoVersion = getSystemProperty("ro.lenovo.lvp.version");
        }
    }

    /**
     * Any of the three MIUI properties is enough to match. The version name is what gets reported.
     */
    public class MiuiRomChecker extends RomChecker {
        public String miuiVersionCode;
        public String miuiVersionName;
        public String miuiStorage;

        public MiuiRomChecker() {
            miuiVersionCode = "";
            miuiVersionName = "";
            miuiStorage = "";

            loadProperties();
        }

        @Override
        public void fillInfo(Context context, RomInfo romInfo) {
            romInfo.setDisplayVersion("miui");

            if (!TextUtils.isEmpty(miuiVersionName)) {
                romInfo.setRomVersion(miuiVersionName);
            }
        }

        /**
         * For example, a non-empty ro.miui.internal.storage alone makes this true even when both
         * version properties are empty.
         */
        @Override
        public boolean matches() {
            return !TextUtils.isEmpty(miuiVersionCode) || !TextUtils.isEmpty(miuiVersionName)
                    || !TextUtils.isEmpty(miuiStorage);
        }

        public final void loadProperties() {
            miuiVersionCode = getSystemProperty("ro.miui.ui.version.code");

            miuiVersionName = getSystemProperty("ro.miui.ui.version.name");

            miuiStorage = getSystemProperty("ro.miui.internal.storage");
        }
    }

    /**
     * Keyed solely on ro.smartisan.version, which also becomes the ROM version.
     */
    public class SmartisanRomChecker extends RomChecker {
        public String smartisanVersion;

        public SmartisanRomChecker() {
            smartisanVersion = "";

            loadProperties();
        }

        @Override
        public void fillInfo(Context context, RomInfo romInfo) {
            romInfo.setDisplayVersion("smartisanos");
            if (!TextUtils.isEmpty(smartisanVersion)) {
                romInfo.setRomVersion(smartisanVersion);
            }
        }

        @Override
        public boolean matches() {
            return !TextUtils.isEmpty(smartisanVersion);
        }

        public final void loadProperties() {
            smartisanVersion = getSystemProperty("ro.smartisan.version");
        }
    }

    /**
     * Plain result holder. displayVersion is either Build.DISPLAY (default checker) or the
     * lower-case label of the matched checker. romVersion is "" or a property value.
     */
    public class RomInfo {
        public String manufacturer;
        public String romVersion;
        public String displayVersion;

        public String getManufacturer() {
            return manufacturer;
        }

        public String getDisplayVersion() {
            return displayVersion;
        }

        public String getRomVersion() {
            return romVersion;
        }

        public void setManufacturer(String manufacturer) {
            this.manufacturer = manufacturer;
        }

        public void setDisplayVersion(String displayVersion) {
            this.displayVersion = displayVersion;
        }

        public void setRomVersion(String romVersion) {
            this.romVersion = romVersion;
        }
    }
}
