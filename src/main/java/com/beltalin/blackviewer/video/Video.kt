/*
 * Models a clip by its file name, from which every other field is derived. The type letter after
 * the timestamp picks a VideoType along with its label and color. The leading timestamp fills
 * calendar and date. Equality, hashing and parceling use the name only, so a parcelled Video is
 * rebuilt by rerunning the same parsing.
 */
package com.beltalin.blackviewer.video

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.text.format.DateFormat
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class Video(name: String) : Parcelable, Serializable {
    val type: VideoType
    val typeName: String
    val typeColor: Int
    var name: String
        private set
    val calendar: Calendar
    val date: Date

    init {
        this.name = name

        // The type letter follows "yyyyMMdd_HHmmss_"; any other letter, or none, maps to
        // TYPE_UNKNOWN.
        this.type = when (this.name.getOrNull(16)) {
            'P' -> VideoType.TYPE_PARK
            'N' -> VideoType.TYPE_NORMAL
            'E' -> VideoType.TYPE_EVENT
            'M' -> VideoType.TYPE_MANUAL
            else -> VideoType.TYPE_UNKNOWN
        }
        this.typeName = VideoType.getLabel(type)
        this.typeColor = VideoType.getColorRes(type)
        this.calendar = Calendar.getInstance().apply {
            // parse reads only the leading yyyyMMdd_HHmmss and ignores the rest. For example,
            // 20190312_081530_NF.mp4 gives 12 Mar 2019 08:15:30 with TYPE_NORMAL. A name without
            // that prefix throws ParseException.
            time = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).parse(name)
        }
        // date keeps only the day, so the same name gives midnight on 12 Mar 2019.
        this.date = SimpleDateFormat("yyyyMMdd", Locale.getDefault()).parse(name)

    }

    /**
     * Reads back the single string written by writeToParcel; a null string becomes an empty name
     * before init runs.
     */
    private constructor(parcel: Parcel) : this(parcel.readString() ?: "")


    fun formatDate(): String {
        // getBestDateTimePattern rearranges the skeleton to the locale's order, so day-first
        // locales put the day before the month.
        val bestDateTimePattern = DateFormat.getBestDateTimePattern(Locale.getDefault(), "M/d/yyyy")
        return DateFormat.format(bestDateTimePattern, calendar).toString()
    }

    fun formatDateTime(context: Context): String {
        return String.format("%s, %s", formatDate(), formatTime(context))
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Video

        // Only name is compared, which matches hashCode using name.hashCode().
        if (name != other.name) return false

        return true
    }

    fun formatHourLabel(is24Hour: Boolean): String {
        // 24-hour hours, or else 12-hour with AM/PM.
        val label: String = if (is24Hour) "M/dd HH:00" else "M/dd h a"
        // The skeleton is localized the same way as in formatDate, keeping the 24-hour or AM/PM
        // choice.
        val bestDateTimePattern = DateFormat.getBestDateTimePattern(Locale.getDefault(), label)
        return DateFormat.format(bestDateTimePattern, calendar).toString()
    }

    fun formatTime(context: Context): String {
        // getTimeFormat follows the device's 12- or 24-hour setting, and its localized pattern is
        // then applied to calendar.
        val sdf = DateFormat.getTimeFormat(context) as SimpleDateFormat
        val timeFormat = sdf.toLocalizedPattern()
        return DateFormat.format(
            timeFormat,
            calendar
        ).toString()
    }

    override fun hashCode(): Int {
        return name.hashCode()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Video> = object : Parcelable.Creator<Video> {
            override fun createFromParcel(parcel: Parcel): Video {
                return Video(parcel)

            }

            override fun newArray(size: Int): Array<Video?> {
                return arrayOfNulls(size)
            }
        }
    }

}
