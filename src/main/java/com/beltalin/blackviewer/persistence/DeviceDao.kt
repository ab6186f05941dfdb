/*
 * Room access to stored cameras. The two lookups return null when no row matches, getAll lists
 * every row in deviceId order, and the three writes take a whole DashCamDevice.
 */
package com.beltalin.blackviewer.persistence

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import camera.DashCamDevice

@Dao
interface DeviceDao {
    /**
     * LIMIT 1 keeps the single-result return valid if several rows share a host.
     */
    @Query("SELECT * FROM DashCamDevice WHERE host = :host LIMIT 1")
    fun getByHost(host: String): DashCamDevice?

    @Query("SELECT * FROM DashCamDevice WHERE deviceId = :id")
    fun getById(id: Int): DashCamDevice?

    @Query("SELECT * FROM DashCamDevice ORDER BY deviceId")
    fun getAll(): List<DashCamDevice>

    // The inserted row gets a new deviceId; the passed object keeps 0.
    @Insert
    fun insert(device: DashCamDevice)

    @Update
    fun update(device: DashCamDevice)

    @Delete
    fun delete(device: DashCamDevice)
}
