package com.beltalin.blackviewer.persistence

import androidx.room.Database
import androidx.room.RoomDatabase
import camera.DashCamDevice

/**
 * The stored cameras. Every query blocks, so callers run them off the main thread.
 */
@Database(entities = [DashCamDevice::class], version = 1, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {
    abstract val deviceDao: DeviceDao
}
