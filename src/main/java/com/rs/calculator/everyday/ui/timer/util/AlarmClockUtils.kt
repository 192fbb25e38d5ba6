/*
 * Keeps the alarm list as a single Gson JSON string under the "ddnz_alarm" key in MmkvUtil
 * storage. Each public change reads the whole list again, edits it in memory, matches alarms by id
 * and writes the whole list back through setAlarmList.
 */
package com.rs.calculator.everyday.ui.timer.util

import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.rs.calculator.everyday.ui.timer.bean.Alarm
import com.rs.calculator.everyday.util.MmkvUtil
import java.lang.reflect.Type

object AlarmClockUtils {
    @JvmStatic
    fun getAlarmList(): ArrayList<Alarm> {
        val json = MmkvUtil.getString("ddnz_alarm")
        // An empty stored string is what setAlarmList writes for an empty list, so it comes back
        // as a new empty list without parsing.
        if (TextUtils.isEmpty(json)){
            return arrayListOf()
        }
        // The TypeToken keeps the generic element type so Gson builds Alarm objects rather than
        // maps.
        val type: Type = object : TypeToken<List<Alarm?>?>() {}.type
        return Gson().fromJson(json, type)

    }

    private fun setAlarmList(list: List<Alarm>) {
        if (list.isEmpty()){
            MmkvUtil.set("ddnz_alarm","")
        }else{
            MmkvUtil.set("ddnz_alarm",Gson().toJson(list))
        }
    }


    /**
     * Drops disabled alarms from storage; for example, three alarms with one disabled leave two
     * saved.
     */
    fun clearAlarm() {
        getAlarmList().apply {
            val iterator = iterator()
            while (iterator.hasNext()) {
                val alarm = iterator.next()
                if (!alarm.isEnabled) {
                    iterator.remove()
                }
            }
            setAlarmList(this)
        }


    }

    /**
     * Removes every alarm whose id equals item.id, not just the first, and saves even when nothing
     * matched.
     */
    fun deleteAlarmList(item: Alarm) {
        getAlarmList().apply {
            val iterator = iterator()
            while (iterator.hasNext()) {
                val alarm = iterator.next()
                if (alarm.id == item.id) {
                    iterator.remove()
                }
            }
            setAlarmList(this)

        }

    }


    /**
     * Returns the first alarm with that id, or null if none matches.
     */
    fun getAlarmWithId(id: Int): Alarm? {
        getAlarmList().apply {
            forEach {
                if (it.id == id) {
                    return it
                }
            }
            return null
        }

    }

    /**
     * Any alarm with the same id is removed before item is appended, so an edited alarm moves to
     * the end of the list.
     */
    fun insertAlarm(item: Alarm) {
        getAlarmList().apply {
            val iterator = iterator()
            while (iterator.hasNext()) {
                val alarm = iterator.next()
                if (alarm.id == item.id) {
                    iterator.remove()
                }
            }
            add(item)
            setAlarmList(this)
        }


    }

    /**
     * Copies the editable fields onto each alarm with a matching id; if none matches, nothing is
     * added and the unchanged list is saved.
     */
    fun updateAlarm(item: Alarm) {
        getAlarmList().apply {
            forEach {
                if (it.id == item.id) {
                    it.timeInMinutes = item.timeInMinutes
                    it.days = item.days
                    it.isEnabled = item.isEnabled
                    it.soundTitle = item.soundTitle
                    it.soundUri = item.soundUri
                    it.label = item.label
                    it.volume = item.volume
                    it.delayTimeInMinutes = item.delayTimeInMinutes
                }
            }
            setAlarmList(this)
        }
    }




}
