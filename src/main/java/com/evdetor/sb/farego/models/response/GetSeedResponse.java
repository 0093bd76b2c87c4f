/*
 * Seed data with an expiry slot measured in minutes since a reference time from DateUtils. Every
 * timing method compares that slot with DateUtils.getMinutesSinceReference() or with elapsed
 * seconds. The seed counts as available only when both the random and the encrypted seed strings
 * are non-empty. Timing methods that check availability return zero, "00:00" or false when no seed
 * is available. The refresh and notify checks shrink the configured lead time when it exceeds the
 * validity length passed in.
 */
package com.evdetor.sb.farego.models.response;

import android.util.Base64;

import app.prefs.AppConfig;
import app.prefs.DateUtils;

import java.util.Calendar;

public class GetSeedResponse extends BaseResponse {
    /**
     * Format selectors for getTimeBeforeExpirationString.
     */
    public static final int EXPIRATION_TIME_HOURS_AND_MINUTES = 0;
    public static final int EXPIRATION_TIME_MINUTES_AND_SECONDS = 1;
    public String randomSeed;
    public String encryptedSeed;
    public int userId;
    /**
     * Expiry as a count of minutes since the DateUtils reference time.
     */
    public int expiryTimeSlot;
    public String plainSeed;
    public int keyVersion;
    public int ctrLimit;
    public int issuerId;






    /**
     * Splits the remaining minutes into hours and minutes. For example, 135 remaining minutes give
     * "02:15".
     */
    private String timeBeforeExpirationInHoursAndMinutes() {
        if (this.isAvailable()) {
            int timeBlocks = this.timeBlocksBeforeExpiration();
            int hours = (int) Math.floor(timeBlocks / 60);
            int minutes = timeBlocks - hours * 60;
            return String.format("%02d:%02d", hours, minutes);
        } else {
            return "00:00";
        }
    }

    /**
     * Works in seconds since the reference time, so it can show seconds. Example: expiry slot 100
     * with 5950 s elapsed leaves 50 s, shown as "00:50". A passed slot shows "00:00".
     */
    private String timeBeforeExpirationInMinutesAndSeconds() {
        if (this.isAvailable()) {
            Calendar referenceCal = DateUtils.getReferenceCalendar();
            Calendar currentCal = DateUtils.getUtcCalendar();
            long diff = currentCal.getTime().getTime() - referenceCal.getTime().getTime();
            int seconds = (int) Math.floor(diff / 1000);
            int remainingSeconds = Math.max(this.expiryTimeSlot * 60 - seconds, 0);
            int minutes = (int) Math.floor(remainingSeconds / 60);
            seconds = remainingSeconds - minutes * 60;
            return String.format("%02d:%02d", minutes, seconds);
        } else {
            return "00:00";
        }
    }

    /**
     * Returns the minutes left until the expiry slot, clamped at zero once the slot has passed.
     */
    public int timeBlocksBeforeExpiration() {
        if (this.isAvailable()) {
            int currentTimeInBlocks = DateUtils.getMinutesSinceReference();
            int remainingBlocks = this.expiryTimeSlot - currentTimeInBlocks;
            return remainingBlocks >= 0 ? remainingBlocks : 0;
        } else {
            return 0;
        }
    }

    /**
     * Near expiry when the current minute plus the lead time reaches the slot. The configured lead
     * time is cut to a quarter of numberOfTimeBlocks, with at least 1, when it exceeds a non-zero
     * block count. For example, config 30 and 20 blocks give 5, and 3 blocks give 1. Availability
     * is not checked here.
     */
    public boolean isWithinExpirationPeriod(int numberOfTimeBlocks) {
        int currentTime = DateUtils.getMinutesSinceReference();
        int notificationPeriod = AppConfig.instance.seedARefreshMinutesBeforeExpiration;
        if (notificationPeriod > numberOfTimeBlocks && numberOfTimeBlocks != 0) {
            notificationPeriod = (int) Math.floor(numberOfTimeBlocks * 0.25);
            if (notificationPeriod < 1) {
                notificationPeriod = 1;
            }
        }
        boolean isNear = (currentTime + notificationPeriod) >= this.expiryTimeSlot;
        if (isNear) {
            GetSeedResponse.class.toString();
        }
        return isNear;
    }

    /**
     * Refresh is due when the seed has expired or is within the lead time computed by
     * isWithinExpirationPeriod.
     */
    public boolean hasToBeRefreshed(int numberOfTimeBlocks) {
        return this.isExpired() || this.isWithinExpirationPeriod(numberOfTimeBlocks);
    }

    /**
     * Unlike the refresh check, a lead time that exceeds a non-zero block count becomes 1 here
     * rather than a quarter of the count. The result is false whenever the seed is unavailable or
     * already expired.
     */
    public boolean hasToNotifyUserAboutRemainingTime(int numberOfTimeBlocks) {
        if (this.isAvailable() && !this.isExpired()) {
            int currentTime = DateUtils.getMinutesSinceReference();
            int notificationMinutes = AppConfig.instance.seedBNotifyRemainingMinutes;
            if (notificationMinutes > numberOfTimeBlocks && numberOfTimeBlocks != 0) {
                notificationMinutes = 1;
            }

            return (currentTime + notificationMinutes) >= this.expiryTimeSlot;
        } else {
            return false;
        }
    }

    /**
     * Returns null for any format other than the two constants.
     */
    public String getTimeBeforeExpirationString(int format) {
        switch (format) {
            case EXPIRATION_TIME_HOURS_AND_MINUTES:
                return this.timeBeforeExpirationInHoursAndMinutes();
            case EXPIRATION_TIME_MINUTES_AND_SECONDS:
                return this.timeBeforeExpirationInMinutesAndSeconds();
            default:
                return null;
        }
    }

    /**
     * An unavailable seed is never reported as expired, so callers also need isAvailable.
     */
    public boolean isExpired() {
        if (this.isAvailable()) {
            return DateUtils.getMinutesSinceReference() >= this.expiryTimeSlot;
        }
        return false;
    }

    public boolean isAvailable() {
        return this.randomSeedIsAvailable() && this.encryptedSeedIsAvailable();
    }

    /**
     * Defined needs only the encrypted seed, a weaker test than isAvailable.
     */
    public boolean isDefined() {
        return this.encryptedSeedIsAvailable();
    }

    /**
     * A defined seed must also have a random seed, a non-zero userId and a positive expiry slot.
     */
    public boolean isConsistent() {
        if (this.isDefined()) {
            boolean isConsistent = this.randomSeedIsAvailable() &&
                    this.encryptedSeedIsAvailable() &&
                    this.userId != 0 &&
                    this.expiryTimeSlot > 0;
            if (!isConsistent) {
                GetSeedResponse.class.toString();
            }
            return isConsistent;
        } else {
            // nothing defined yet, so nothing can be inconsistent
            return true;
        }
    }

    /**
     * Decodes with the URL-safe Base64 alphabet; an empty string passes this null check, unlike
     * randomSeedIsAvailable.
     */
    public byte[] getRandomSeed() {
        if (this.randomSeed != null) {
            return Base64.decode(this.randomSeed, Base64.URL_SAFE);
        } else {
            return null;
        }
    }

    public boolean randomSeedIsAvailable() {
        return this.randomSeed != null && this.randomSeed.length() > 0;
    }

    public boolean encryptedSeedIsAvailable() {
        return this.encryptedSeed != null && this.encryptedSeed.length() > 0;
    }
}
