/*
 * Runs the Room deviceDao against an in-memory AppDatabase: inserts two cameras, looks them up by
 * host and by id, updates one and deletes it. allowMainThreadQueries lets the test call the DAO
 * directly without a worker thread.
 */
package com.beltalin.blackviewer.persistence

import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import camera.DashCamDevice
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DeviceDaoTest {
    @Test
    fun storesFindsUpdatesAndDeletesCameras() {
        val db = Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext(), AppDatabase::class.java)
            .allowMainThreadQueries().build()
        val dao = db.deviceDao
        dao.insert(DashCamDevice("Front door", "127.0.0.2"))
        dao.insert(DashCamDevice("Car", "127.0.0.1"))

        val car = dao.getByHost("127.0.0.1")!!
        // getAll gives the cameras in the order they were inserted, so "Front door" comes first.
        assertEquals(listOf("Front door", "Car"), dao.getAll().map { it.name })
        assertEquals("Car", dao.getById(car.deviceId)!!.name)
        // Equal by id, so a renamed copy finds the stored camera in a hash set.
        assertTrue(dao.getById(car.deviceId)!!.apply { name = "Renamed" } in hashSetOf(car))
        // An unknown host, like an unknown id below, gives null and not an exception.
        assertNull(dao.getByHost("127.0.0.9"))
        assertNull(dao.getById(-1))

        car.modelName = "DR900S-2CH"
        dao.update(car)
        assertEquals("DR900S-2CH", dao.getByHost("127.0.0.1")!!.modelName)
        // The delete matches by the deviceId the insert assigned to car, so only the other host is
        // left.
        dao.delete(car)
        assertEquals(listOf("127.0.0.2"), dao.getAll().map { it.host })
        db.close()
    }
}
