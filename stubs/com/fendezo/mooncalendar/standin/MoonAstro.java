/*
 * Stand-in for the app's moon-data backend, written for this project, computing the data on this
 * machine. This file holds the astronomy: commons-suncalc for phase, illumination, distance, rise/set
 * and exact phase times; a small low-precision series of our own for the ecliptic longitudes.
 */
package com.fendezo.mooncalendar.standin;

import java.time.Instant;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.function.LongToIntFunction;

import org.shredzone.commons.suncalc.MoonIllumination;
import org.shredzone.commons.suncalc.MoonPhase;
import org.shredzone.commons.suncalc.MoonPosition;

final class MoonAstro {

    static final String[] SIGNS = {"aries", "taurus", "gemini", "cancer", "leo", "virgo", "libra",
            "scorpio", "sagittarius", "capricorn", "aquarius", "pisces"};

    /** Mean perigee / apogee distances (km) used to scale the perigee percentage. */
    private static final double PERIGEE_KM = 356_400, APOGEE_KM = 406_700;

    private MoonAstro() {
    }

    /** Days since J2000.0 (2000-01-01 12:00 TT, UT used as-is: the ~1 min difference does not matter here). */
    static double daysSinceJ2000(long epochSec) {
        return epochSec / 86400.0 + 2440587.5 - 2451545.0;
    }

    /** Any angle to [0, 360). */
    static double norm(double deg) {
        double a = deg % 360.0;
        if (a < 0) a += 360.0;
        return a >= 360.0 ? 0.0 : a;
    }

    private static double sind(double deg) {
        return Math.sin(Math.toRadians(deg));
    }

    /**
     * Geocentric ecliptic longitude of the Moon in degrees, [0, 360). Our own low-precision series:
     * the mean longitude plus its six largest periodic terms (equation of the centre, evection,
     * variation, the second centre term, the annual equation, and the evection-like 2D-M+M' term).
     * Good to about 0.3 degrees, enough to place the Moon in a sign to within about half an hour.
     */
    static double moonLongitude(long epochSec) {
        double t = daysSinceJ2000(epochSec) / 36525.0; // Julian centuries
        double l = 218.32 + 481267.881 * t
                + 6.29 * sind(134.9 + 477198.85 * t)   // equation of the centre (mean anomaly M')
                - 1.27 * sind(259.2 - 413335.38 * t)   // evection
                + 0.66 * sind(235.7 + 890534.23 * t)   // variation (2D)
                + 0.21 * sind(269.9 + 954397.70 * t)   // second term of the centre (2M')
                - 0.19 * sind(357.5 + 35999.05 * t)    // annual equation (Sun's anomaly M)
                - 0.11 * sind(186.6 + 966404.05 * t);  // 2D + M'
        return norm(l);
    }

    /** Ecliptic longitude of the Sun (mean longitude plus the two-term equation of the centre), ~0.01 deg. */
    static double sunLongitude(long epochSec) {
        double d = daysSinceJ2000(epochSec);
        double g = 357.528 + 0.9856003 * d; // mean anomaly
        return norm(280.460 + 0.9856474 * d + 1.915 * sind(g) + 0.020 * sind(2 * g));
    }

    /** Zodiac sign index of the Moon, 0 = Aries ... 11 = Pisces (the index Day.mss/mse and the app use). */
    static int moonSign(long epochSec) {
        return Math.min(11, (int) (moonLongitude(epochSec) / 30.0));
    }

    /**
     * Phase angle along the cycle, [0, 360): Moon minus Sun in ecliptic longitude, so 0 new, 90 first
     * quarter, 180 full, 270 last quarter exactly at those moments. (suncalc's phase is the 3-D angle,
     * which misses 180 at full moon by the Moon's latitude, so it is not used here.)
     */
    static double elongation(long epochSec) {
        return norm(moonLongitude(epochSec) - sunLongitude(epochSec));
    }

    /** Illuminated part of the disc in percent, 0..100. */
    static double illuminatedPercent(long epochSec) {
        return 100.0 * MoonIllumination.compute().on(Instant.ofEpochSecond(epochSec)).execute().getFraction();
    }

    /** 100 at (mean) perigee, 0 at apogee, from the Earth-Moon distance. */
    static double perigeePercent(long epochSec) {
        // suncalc wants a place, but its distance is geocentric (the same for every place)
        double km = MoonPosition.compute().on(Instant.ofEpochSecond(epochSec)).at(0, 0).execute().getDistance();
        double p = (APOGEE_KM - km) / (APOGEE_KM - PERIGEE_KM) * 100.0;
        return Math.max(0.0, Math.min(100.0, p));
    }

    /** Time of the first given principal phase at or after the instant. */
    static ZonedDateTime nextPhase(long epochSec, MoonPhase.Phase phase) {
        return MoonPhase.compute().on(Instant.ofEpochSecond(epochSec).atZone(ZoneOffset.UTC))
                .phase(phase).execute().getTime();
    }

    /**
     * Ascendant (ecliptic longitude rising in the east) for a moment and place: local sidereal time
     * from the usual linear GMST expression, then
     * asc = atan2(cos RAMC, -(sin RAMC cos e + tan lat sin e)). Latitude is clamped to +/-66 deg,
     * where the formula stays defined.
     */
    static double ascendant(long epochSec, double lat, double lon) {
        double ramc = Math.toRadians(norm(280.46061837 + 360.98564736629 * daysSinceJ2000(epochSec) + lon));
        double eps = Math.toRadians(23.4393);
        double phi = Math.toRadians(Math.max(-66.0, Math.min(66.0, lat)));
        double asc = Math.atan2(Math.cos(ramc),
                -(Math.sin(ramc) * Math.cos(eps) + Math.tan(phi) * Math.sin(eps)));
        return norm(Math.toDegrees(asc));
    }

    /**
     * Moments in [start, end) where bucket(t) changes value, scanned hourly (the Moon moves about
     * half a degree an hour) and refined by bisection to the second. Each entry is {time, new value}.
     */
    static List<long[]> changes(long start, long end, LongToIntFunction bucket) {
        List<long[]> out = new ArrayList<>();
        long prevT = start;
        int prev = bucket.applyAsInt(start);
        for (long t = start + 3600; t < end + 3600; t += 3600) {
            long cur = Math.min(t, end);
            int v = bucket.applyAsInt(cur);
            if (v != prev) {
                long lo = prevT, hi = cur;
                while (hi - lo > 1) {
                    long mid = (lo + hi) >>> 1;
                    if (bucket.applyAsInt(mid) == prev) lo = mid; else hi = mid;
                }
                if (hi < end) out.add(new long[]{hi, v});
                prev = v;
            }
            prevT = cur;
            if (cur == end) break;
        }
        return out;
    }
}
