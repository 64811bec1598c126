package com.lanmedor.ui.core.enums;

/** How often AI posts are scheduled; value is the server's interval_type. */
public enum ScheduleIntervalType {
    DAILY(1),
    WEEKLY(2),
    MONTHLY(3),
    FORTNIGHTLY(4);

    private final int value;

    ScheduleIntervalType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** The type with this interval_type, or null when there is none. */
    public static ScheduleIntervalType valueOf(int value) {
        for (ScheduleIntervalType type : values()) {
            if (type.value == value) return type;
        }
        return null;
    }
}
