/*
 * Describes one dashcam reachable over HTTP, stored as a Room entity and passed between Android
 * components as a Parcelable. Its URL builders join host with fixed camera paths for recordings,
 * thumbnails, the live stream and the version file. fetchVersionInfo downloads that version file,
 * or reads a bundled asset when mocking is on, and parseVersionInfo reads it as INI to fill
 * modelName and firmwareVersion. Every constructor calls updateLastSeen, and identity depends only
 * on deviceId.
 */
package camera

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey
import app.analytics.Logger
import com.beltalin.blackviewer.video.Video
import com.beltalin.blackviewer.video.VideoDirection
import org.ini4j.Ini
import java.io.BufferedReader
import java.io.ByteArrayInputStream
import java.io.IOException
import java.io.InputStreamReader
import okhttp3.OkHttpClient
import okhttp3.Request

@Entity
class DashCamDevice : Parcelable {
    /**
     * With autoGenerate, a deviceId of 0 lets Room assign the key on insert.
     */
    @PrimaryKey(autoGenerate = true)
    var deviceId = 0
    var name = ""
    var host = ""
    var lastSeenMillis: Long = 0
    var modelName = ""
    var firmwareVersion = ""

    val vodUrl
        get() = "http://$host/blackvue_vod.cgi"

    /**
     * Always false, so fetchVersionInfo takes the network branch.
     */
    val isMockEnabled: Boolean
        get() = false


    val versionUrl
        get() = "http://$host/Config/version.bin"

    constructor() {
        updateLastSeen()
    }

    constructor(name: String, host: String) {
        this.name = name
        // Only this constructor lowercases host; the all-fields constructor stores it as given.
        this.host = host.lowercase()

        updateLastSeen()
    }

    constructor(deviceId: Int, name: String, host: String,
                lastSeenMillis: Long, modelName: String, firmwareVersion: String) {
        this.deviceId = deviceId
        this.name = name
        this.host = host
        this.lastSeenMillis = lastSeenMillis
        this.modelName = modelName
        this.firmwareVersion = firmwareVersion

        // This replaces the lastSeenMillis argument with the current time, so a device rebuilt by
        // CREATOR reports the moment of unparcelling as last seen.
        updateLastSeen()
    }

    override fun describeContents() = 0

    /**
     * The write order must match the reads in CREATOR: deviceId, name, host, lastSeenMillis,
     * modelName, firmwareVersion.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(deviceId)
        out.writeString(name)
        out.writeString(host)
        out.writeLong(lastSeenMillis)
        out.writeString(modelName)
        out.writeString(firmwareVersion)
    }

    override fun equals(other: Any?): Boolean {
        // Only deviceId counts, so devices not yet saved, all with id 0, compare equal whatever
        // their host.
        return other is DashCamDevice && other.deviceId == deviceId
    }

    override fun hashCode(): Int {
        return deviceId
    }

    fun updateLastSeen() {
        this.lastSeenMillis = System.currentTimeMillis()
    }

    fun buildThumbnailUrl(direction: VideoDirection, video: Video): String {
        // The path under /Record on host is the video name, then the character
        // VideoDirection.toChar gives for the direction, then the .thm extension.
        return "http://$host/Record/${video.name}${
            VideoDirection.toChar(direction)
        }.thm"
    }

    fun buildVideoUrl(direction: VideoDirection, video: Video): String {
        return "http://$host/Record/${video.name}${
            VideoDirection.toChar(direction)
        }.mp4"
    }

    fun buildLiveUrl(direction: VideoDirection): String {
        return "http://$host/blackvue_live.cgi?direction=${
            VideoDirection.toChar(direction)
        }"
    }

    @Throws(IOException::class)
    fun fetchVersionInfo(context: Context) {
        val client = OkHttpClient()

        if (isMockEnabled) {
            val inputStream = context.assets.open("dashcam-mocks/version.bin")
            val versionBin = inputStream.readBytes()

            parseVersionInfo(versionBin)
        } else {
            val request = Request.Builder()
                    .url(versionUrl)
                    .build()
            // execute blocks until the camera answers, so this must run off the main thread; use
            // closes the response afterwards.
            client.newCall(request).execute()
                    .use { response ->
                        if (!response.isSuccessful) {
                            // A failed HTTP status is logged and leaves modelName and
                            // firmwareVersion unchanged instead of throwing.
                            Logger.error(TAG, "Error fetching version information. Code ${response.code}")
                            return
                        }

                        response.body?.let {
                            // A missing body is skipped; otherwise the text is turned back into
                            // bytes for the parser.
                            parseVersionInfo(it.string().toByteArray())
                        }
                    }
        }
    }

    // Reads the model name and firmware version from the "firmware" section of version.bin.
    @Throws(IOException::class)
    private fun parseVersionInfo(versionData: ByteArray) {
        val ini = Ini()

        // use closes the reader and the stream once the INI data is loaded, even if loading
        // throws.
        ByteArrayInputStream(versionData).use { inputStream ->
            BufferedReader(InputStreamReader(inputStream)).use { reader ->
                ini.load(reader)
            }
        }

        // A missing model or version key becomes an empty string; without a firmware section
        // both keep their values.
        ini["firmware"]?.let {
            modelName = it["model"] ?: ""
            firmwareVersion = it["version"] ?: ""
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DashCamDevice> = object : Parcelable.Creator<DashCamDevice> {
            override fun createFromParcel(`in`: Parcel): DashCamDevice {
                val deviceId = `in`.readInt()
                // Each !! read throws if a string was written as null; writeToParcel writes only
                // the non-null String fields.
                val name = `in`.readString()!!
                val host = `in`.readString()!!
                val lastSeenMillis = `in`.readLong()
                val modelName = `in`.readString()!!
                val firmwareVersion = `in`.readString()!!
                return DashCamDevice(deviceId, name, host, lastSeenMillis, modelName, firmwareVersion)
            }

            override fun newArray(size: Int): Array<DashCamDevice?> {
                return arrayOfNulls(size)
            }
        }
        private val TAG = DashCamDevice::class.java.simpleName
    }
}
