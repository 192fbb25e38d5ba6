/*
 * Stores all timers as one JSON array under a single MMKV key. Every change reads the whole list,
 * edits it and writes it back. An empty list is stored as an empty string, which reads back as an
 * empty list.
 */
package com.rs.calculator.everyday.ui.timer.util

import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.rs.calculator.everyday.ui.timer.bean.Timer
import com.rs.calculator.everyday.util.MmkvUtil

object TimerLableUtils {

    @JvmStatic
    fun getTimerList(): ArrayList<Timer> {
        val json = MmkvUtil.getString("ddnz_timer")
        if (TextUtils.isEmpty(json)) return arrayListOf()
        val type = object : TypeToken<List<Timer>>() {}.type
        return Gson().fromJson(json,type)
    }

    private fun setTimerList(list : List<Timer>){
        if (list.isEmpty()) {
            MmkvUtil.set("ddnz_timer", "")
            return
        }
        MmkvUtil.set("ddnz_timer", Gson().toJson(list))
    }

    /**
     * 插入
     */
    fun insertTimer(item: Timer) {
        // Removes every entry with the same id before appending, so saving an existing timer
        // replaces it and moves it to the end.
        val list = getTimerList()
        val iterator = list.iterator()
        while (iterator.hasNext()) {
            if (iterator.next().id == item.id) {
                iterator.remove()
            }
        }
        list.add(item)
        setTimerList(list)
    }

    /**
     * 删除
     */
    fun deleteTimerList(id: Int) {
        val list = getTimerList()
        val iterator = list.iterator()
        while (iterator.hasNext()) {
            if (iterator.next().id == id) {
                iterator.remove()
            }
        }
        setTimerList(list)
    }

    /**
     * 查找
     */
    fun getTimerWithId(id: Int) : Timer? {
        // Returns the first match; each call reparses the stored JSON.
        getTimerList().forEach {
            if (it.id == id){
                return it
            }
        }
        return null
    }

    /**
     * 删除
     */
    fun clearTimer() {
        // Leaves the same stored state as saving an empty list.
        MmkvUtil.set("ddnz_timer", "")
    }

}
