package unnamed;

/**
 * <p>计算太阳黄经、月亮位置和月相，并按目标角度查找对应的时间（用于节气和月相）。</p>
 */
public class SolarLunarCalculator {
    /**
     * Angles of the sun's longitude for the four quarter points; the E set below holds the lunar
     * phases.
     */
    public static final SolarTermAngle zeroAngleF = new SolarTermAngle(0);
    public static final SolarTermAngle quarterAngleF = new SolarTermAngle(Math.PI /2);
    public static final SolarTermAngle halfAngleF = new SolarTermAngle(Math.PI);
    public static final SolarTermAngle threeQuarterAngleF = new SolarTermAngle(3*Math.PI /2);

    public static final LunarPhaseAngle zeroAngleE = new LunarPhaseAngle(0);
    public static final LunarPhaseAngle quarterAngleE = new LunarPhaseAngle(Math.PI /2);
    public static final LunarPhaseAngle halfAngleE = new LunarPhaseAngle(Math.PI);
    public static final LunarPhaseAngle threeQuarterAngleE = new LunarPhaseAngle(3*Math.PI /2);

    // 纬度，目前并没有用到
    public double latitude = 0;

    // 经度，目前并没有用到
    public double longitude = 0;

    // 目前并没有用到
    public long cacheStamp = 0;

    /** Cached Julian date. **/
    public transient double cachedJulianDay = Double.MIN_VALUE;

    /** Currently unused. **/
    public transient double cachedEclipticOffset = Double.MIN_VALUE;

    /** Cached sun longitude. **/
    public transient double cachedSunLongitude = Double.MIN_VALUE;

    /** Cached sun mean anomaly. **/
    public transient double cachedSunAnomaly = Double.MIN_VALUE;

    /** Cached moon longitude in its orbit. **/
    public transient double cachedMoonLongitude = Double.MIN_VALUE;

    /** Cached moon longitude on the ecliptic. **/
    public transient double cachedMoonRightAscension = Double.MIN_VALUE;

    /** Cached obliquity. **/
    public transient double cachedObliquity = Double.MIN_VALUE;

    /** Currently unused. **/
    public transient double cachedUnused = Double.MIN_VALUE;

    /** Currently unused. **/
    public transient double cachedMoonAnomaly = Double.MIN_VALUE;

    /** Cached moon coordinates. **/
    public transient Coordinates cachedMoonCoords = null;

    /**
     * Normalize angle to [0,2π].
     * @param a The input angle.
     * @return The normalized angle.
     */
    public static final double wrapTwoPi(double a) {
        // The result lies in [0, 2π); for example -π/2 becomes 3π/2.
        return wrap(a, 2.0 * Math.PI);
    }

    /**
     * Normalize angle to [-π,π].
     * @param a The input angle.
     * @return The normalized angle.
     */
    public static final double wrapPi(double a) {
        // Shifts by π, wraps, then shifts back; for example 3π/2 becomes -π/2.
        return wrap(a + Math.PI, 2.0 * Math.PI) - Math.PI;
    }

    /**
     * Generic modulo function that roughly follows the mathematical definition
     * ( {@code x - y * floor(x / y)} ).
     * @param x The first operand.
     * @param y The second operand.
     * @return The result.
     */
    public static final double wrap(double x, double y) {
        // Uses floor, so the result takes the sign of y. wrap(-1, 360) is 359, while -1 % 360 in
        // Java gives -1.
        return x - y * Math.floor(x / y);
    }

    /**
     * Reset cached values.
     */
    public final void resetCache() {
        // Double.MIN_VALUE is the "not computed" marker. It is the smallest positive double, not a
        // negative one.
        cachedJulianDay = Double.MIN_VALUE;
        cachedEclipticOffset = Double.MIN_VALUE;
        cachedSunLongitude = Double.MIN_VALUE;
        cachedSunAnomaly = Double.MIN_VALUE;
        cachedMoonLongitude = Double.MIN_VALUE;
        cachedMoonRightAscension = Double.MIN_VALUE;
        cachedObliquity = Double.MIN_VALUE;
        cachedMoonAnomaly = Double.MIN_VALUE;
        cachedUnused = Double.MIN_VALUE;
        cachedMoonCoords = null;
    }

    /**
     * Get the ecliptic obliquity in radians.
     * @return The obliquity
     */
    public final double getObliquity() {
        if (cachedObliquity == Double.MIN_VALUE) {
            // T is Julian centuries from JD 2451545. The polynomial is in degrees and is converted
            // to radians.
            double T = (getJulianDay() - 2451545) / 36525;
            cachedObliquity = (23.439292 -
                    0.013004166666666666 * T -
                    1.6666666666666665E-7 * T * T +
                    5.027777777777778E-7 * T * T * T) * (Math.PI / 180);
        }
        return cachedObliquity;
    }

    /**
     * Converts ecliptic coordinates to equatorial coordinates.
     * @param tLong The longitude coordinate.
     * @param lat The latitude coordinate.
     * @return The equivalent equatorial coordinates.
     */
    public final Coordinates toEquatorial(double tLong, double lat) {
        final double obl = getObliquity();

        final double so = Math.sin(obl);
        final double co = Math.cos(obl);
        final double sl = Math.sin(tLong);
        final double cl = Math.cos(tLong);
        final double sb = Math.sin(lat);
        final double cb = Math.cos(lat);
        final double tb = Math.tan(lat);

        final double y = sl * co - tb * so;
        final double x = cl;

        // atan2 returns the right ascension in (-π, π], not wrapped to [0, 2π).
        final double dec = Math.asin(sb * co + cb * so * sl);
        final double ra = Math.atan2(y, x);

        return new Coordinates(ra, dec);
    }

    /**
     * Get the Julian date for the time set on this object.
     *
     * @return The Julian date
     */
    public double getJulianDay() {
        if (cachedJulianDay == Double.MIN_VALUE) {
            // 210866760000000 ms = 2440587.5 days, the Julian date of the Unix epoch
            cachedJulianDay = (timeMillis + 210866760000000L) / 86400000.0;
        }
        return cachedJulianDay;
    }

    /**
     * Moon's elongation (the difference between the ecliptic longitudes of the
     * Moon and the sun).
     * @return Elongation of the Moon in radians.
     */
    public double getElongation() {
        // Filling the moon position also caches the sun longitude. Result: 0 at new moon, π at
        // full moon.
        getMoonPosition();
        return wrapTwoPi(cachedMoonRightAscension - cachedSunLongitude);
    }

    /**
     * Moon position (low precision).
     * @return The equatorial coordinates of the moon.
     */
    public Coordinates getMoonPosition() {
        if (cachedMoonCoords == null) {
            // Must be called first: it also sets cachedSunAnomaly, which the corrections below
            // read.
            final double sunLong = getSunLongitude();
            // d counts days from Julian day 2447891.5, the epoch the mean elements below are
            // measured from.
            final double d = getJulianDay() - 2447891.5;

            // Mean longitude and mean anomaly of the moon
            final double meanLong = wrapTwoPi(0.22997150421858628 * d + 5.556284436750021);
            final double meanAnomaly = wrapTwoPi(meanLong - 0.001944368345221015 * d - 0.6342598060246725);

            final double evection = Math.sin((meanLong - sunLong) * 2.0 - meanAnomaly) * 0.022233749341155764;
            final double annualEquation = Math.sin(cachedSunAnomaly) * 0.003242821750205464;
            final double correctedAnomaly = meanAnomaly
                    + (evection - annualEquation - Math.sin(cachedSunAnomaly) * 0.00645771823237902);

            cachedMoonLongitude = meanLong + evection + Math.sin(correctedAnomaly) * 0.10975677534091541
                    - annualEquation + Math.sin(correctedAnomaly * 2.0) * 0.0037350045992678655;
            final double variation = Math.sin((cachedMoonLongitude - sunLong) * 2.0) * 0.011489502465878671;
            // The variation term uses the longitude after the evection and centre corrections, so
            // this order matters.
            cachedMoonLongitude += variation;

            // Longitude of the ascending node
            final double node = wrapTwoPi(5.559050068029439 - d * 0.0009242199067718253)
                    - Math.sin(cachedSunAnomaly) * 0.0027925268031909274;
            final double sinDiff = Math.sin(cachedMoonLongitude - node);
            final double cosDiff = Math.cos(cachedMoonLongitude - node);
            // 0.08980357792017056 rad is the inclination of the moon's orbit
            cachedMoonRightAscension = Math.atan2(Math.cos(0.08980357792017056) * sinDiff, cosDiff) + node;
            final double moonLat = Math.asin(sinDiff * Math.sin(0.08980357792017056));

            cachedMoonCoords = toEquatorial(cachedMoonRightAscension, moonLat);
        }
        return cachedMoonCoords;
    }

    /**
     * Compute the time of the given lunar phase after / before the time set on this
     * object, to a precision of one minute.
     * @param phase The target phase in rad [0,2*PI] (0 is the new moon, PI/2 is the first
     * quarter, PI is the full moon, and 3*PI/2 is the last quarter).
     * @param lookUp To look for the next phase, otherwise the previous phase is returned.
     * @return The time of the next or previous phase.
     */
    public long findMoonPhaseTime(final double phase, boolean lookUp) {
        // The synodic month maps one full turn of elongation to days. 60000 ms sets one-minute
        // precision.
        final double synMonth = 29.530588853;

        return searchTime(new AngleSupplier() {
            @Override
            public double getAngle() {
                return getElongation();
            }
        }, phase, synMonth, 60000, lookUp);
    }

    /**
     * Compute the time of the given lunar phase after / before the time set on this
     * object, to a precision of one minute.
     * @param phase The target phase.
     * @param lookUp To look for the next phase if 'true', otherwise the previous phase is
     * returned.
     * @return The time of the next or previous phase.
     */
    public long findLunarPhaseTime(LunarPhaseAngle phase, boolean lookUp) {
        return findMoonPhaseTime(phase.angle, lookUp);
    }

    /**
     * The longitude of the sun (low-precision).
     * @return The longitude in radians [0,2π] of the sun at the time set on
     * this object.
     */
    public double getSunLongitude() {
        if (cachedSunLongitude == Double.MIN_VALUE) {
            double[] LM = sunLongitudeAndAnomaly(getJulianDay());
            cachedSunLongitude = LM[0];
            cachedSunAnomaly = LM[1];
        }
        return cachedSunLongitude;
    }

    /**
     * Takes a Julian day, not days since the epoch. Returns {true longitude, mean anomaly}. a1
     * equals 2π / 365.242191.
     */
    public double[] sunLongitudeAndAnomaly(double d) {
        final double a1 = 0.017202791632524146;
        final double e1 = 4.935239984568769;

        final double M = wrapTwoPi(wrapTwoPi((d - 2447891.5) * a1) + 4.87650757829735 - e1);
        return new double[] { wrapTwoPi(solveKepler(M, 0.016713) + e1), M };
    }

    /**
     * Find the time at which the sun's longitude reaches the given angle, after / before
     * the time set on this object, to a precision of one minute.
     * @param term The target sun longitude in radians.
     * @param lookUp To look for the next occurrence, otherwise the previous one is returned.
     * @return The time found.
     */
    public long findSolarTermTime(final double term, boolean lookUp) {
        // One tropical year per full turn of the sun's longitude.
        final double solarTimeout = 365.242191;

        return searchTime(new AngleSupplier() {
            @Override
            public double getAngle() {
                return getSunLongitude();
            }
        }, term, solarTimeout, 60000, lookUp);
    }

    /**
     * Find the time at which the sun's longitude reaches the given angle.
     * @param term The target angle.
     * @param lookUp To look for the next occurrence, otherwise the previous one is returned.
     * @return The time found.
     */
    public long findSolarTermAngleTime(SolarTermAngle term, boolean lookUp) {
        return findSolarTermTime(term.angle, lookUp);
    }

    /**
     * Set the time for this object.
     * @param millis Milliseconds since Jan 1st 1970.
     */
    public void setTime(long millis) {
        timeMillis = millis;
        resetCache();
    }

    public long timeMillis;

    /**
     * Iteratively moves the time set on this object until the supplied angle reaches the
     * target, with {@code days} being the period of a full turn of that angle.
     */
    public final long searchTime(AngleSupplier angle, double target, double days, long precision, boolean lookUp) {
        double init1 = angle.getAngle();
        double phase1 = wrapTwoPi(target - init1);
        double init2, phase2;

        // phase1 is in [0, 2π). A forward search moves up to one period ahead; a backward search
        // moves into [-2π, 0). Example: sun at 3π/2, target 0: phase1 is π/2, about 91.3 days
        // ahead.
        double diff = (lookUp ? 0 : -2 * Math.PI);
        diff += phase1;
        double days2ms = 86400000;
        double diffms = diff * (days * days2ms) / (2 * Math.PI);
        long time1 = this.timeMillis;
        long time2;

        setTime(time1 + (long) diffms);

        while (true) {
            init2 = angle.getAngle();
            phase2 = wrapPi(init2 - init1);
            // Secant step: the milliseconds per radian from the last move, times the remaining
            // angle wrapped to [-π, π].
            diff = Math.abs(diffms / phase2) * wrapPi(target - init2);

            // If a correction exceeds the previous step, the estimate is diverging. Restart one
            // eighth of a period from this call's start time.
            if (Math.abs(diff) > Math.abs(diffms)) {
                time2 = (long) ((lookUp ? (days*days2ms/8) : -(days*days2ms/8)));
                setTime(time1 + time2);
                return searchTime(angle, target, days, precision, lookUp);
            }
            setTime(this.timeMillis + (long) diff);

            // Stops once a step is no more than precision milliseconds.
            if (Math.abs(diff) > precision) {
                init1 = init2;
                diffms = diff;
            } else {
                break;
            }
        }
        return timeMillis;
    }

    /**
     * Solves Kepler's equation for the given mean anomaly and eccentricity and
     * returns the true anomaly.
     */
    public final double solveKepler(double M, double ecc) {
        // Newton iteration on E - e·sin E = M until the residual is at most 1e-5 rad. E is then
        // turned into the true anomaly using tan(v/2) = sqrt((1+e)/(1-e))·tan(E/2).
        double solution = M;
        double delta;

        do {
            delta = solution - ecc * Math.sin(solution) - M;
            solution -= delta / (1.0 - ecc * Math.cos(solution));
        } while (Math.abs(delta) > 0.00001);

        return 2.0 * Math.atan(Math.tan(solution / 2.0) * Math.sqrt((1.0 + ecc) / (1.0 - ecc)));
    }

    public interface AngleSupplier {
        double getAngle();
    }

    /**
     * Defaults to the current system time.
     */
    public SolarLunarCalculator() {
        this(System.currentTimeMillis());
    }

    public SolarLunarCalculator(long milliseconds) {
        this.timeMillis = milliseconds;
    }

    public static final class Coordinates {
        public final double rightAscension;

        public final double declination;

        public Coordinates(final double r, final double d) {
            rightAscension = r;
            declination = d;
        }

        @Override
        public String toString() {
            // Formats both values in degrees.
            return Double.toString(rightAscension * (180 / Math.PI)) + "," +
                    declination * (180 / Math.PI);
        }
    }

    public static class LunarPhaseAngle {
        public double angle;

        public LunarPhaseAngle(double angle) {
            this.angle = angle;
        }
    }

    public static class SolarTermAngle {
        public double angle;

        public SolarTermAngle(double angle) {
            this.angle = angle;
        }
    }
}
