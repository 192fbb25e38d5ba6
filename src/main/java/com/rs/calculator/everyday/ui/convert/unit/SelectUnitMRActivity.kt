/*
 * Shows a screen where the user picks one unit from a fixed list and returns it to the screen that
 * launched it. The launcher passes an integer "unitType" extra. initViewZs reads it, picks one of
 * the seven unit lists, gives that list to a MRUnitAdapter on a vertical RecyclerView and attaches
 * a click listener. Tapping a row puts the matching UnitBean under the "UnitBean" extra, sets
 * RESULT_OK and closes the screen, so the result only reaches a caller that started this screen
 * for a result.
 */
package com.rs.calculator.everyday.ui.convert.unit

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rs.calculator.everyday.R
import com.rs.calculator.everyday.adapter.MRUnitAdapter
import com.rs.calculator.everyday.bean.UnitBean
import com.rs.calculator.everyday.ui.base.BaseMRActivity
import com.rs.calculator.everyday.util.StatusBarUtil

class SelectUnitMRActivity : BaseMRActivity(){

    /**
     * Converter kind read from the launching intent. Only 4, 6, 7, 8, 9, 10 and 12 select a list.
     * Any other value, including the default 0 when the extra is missing, leaves the list empty
     * with no click handler.
     */
    var unitType = 0

    /**
     * Created in initViewZs and null before then, which is why every use below goes through ?.
     */
    var unitAdapter : MRUnitAdapter?= null
    /**
     * Storage units, shown for unitType 4. In every list here the first argument counts up from 0
     * in step with the entry's position, so a tapped row's position equals that number.
     */
    val saveList: ArrayList<UnitBean> = arrayListOf(
        UnitBean(0, "比特（BIT）", "BIT"),
        UnitBean(1, "字节（BYTE）", "B"),
        UnitBean(2, "千字节（KB）", "KB"),
        UnitBean(3, "兆字节（MB）", "MB"),
        UnitBean(4, "千兆字节（GB）", "GB"),
        UnitBean(5, "太字节（TB）", "TB"),
        UnitBean(6, "拍字节（PB）", "PB")
    )
    /**
     * Length units for unitType 6. The third argument "li" appears twice (entries 17 and 22), so
     * that argument alone does not tell entries apart.
     */
    val lengthList: ArrayList<UnitBean> = arrayListOf(
        UnitBean(0, "米", "m"),
        UnitBean(1, "千米", "km"),
        UnitBean(2, "分米", "dm"),
        UnitBean(3, "厘米", "cm"),
        UnitBean(4, "毫米", "mm"),
        UnitBean(5, "丝", "s"),
        UnitBean(6, "微米", "μm"),
        UnitBean(7, "纳米", "nm"),
        UnitBean(8, "皮米", "pm"),
        UnitBean(9, "英寸", "in"),
        UnitBean(10, "英尺", "ft"),
        UnitBean(11, "码", "yd"),
        UnitBean(12, "英里", "mi"),
        UnitBean(13, "海里", "nmi"),
        UnitBean(14, "英寻", "fm"),
        UnitBean(15, "弗隆", "fur"),
        UnitBean(16, "公里", "gongli"),
        UnitBean(17, "里", "li"),
        UnitBean(18, "丈", "zhang"),
        UnitBean(19, "尺", "chi"),
        UnitBean(20, "寸", "cun"),
        UnitBean(21, "分", "fen"),
        UnitBean(22, "厘", "li"),
        UnitBean(23, "毫", "hao"),
        UnitBean(24, "光年", "ly"),
        UnitBean(25, "天文单位", "au"),
        UnitBean(26, "月球距离", "ld")
    )
    /**
     * Area units, shown for unitType 7.
     */
    val areaList: ArrayList<UnitBean> = arrayListOf(
        UnitBean(0, "平方米", "m²"),
        UnitBean(1, "平方千米", "km²"),
        UnitBean(2, "公顷", "ha"),
        UnitBean(3, "公亩", "are"),
        UnitBean(4, "平方分米", "dm²"),
        UnitBean(5, "平方厘米", "cm²"),
        UnitBean(6, "平方毫米", "mm²"),
        UnitBean(7, "平方微米", "μm²"),
        UnitBean(8, "平方英寸", "in²"),
        UnitBean(9, "平方竿", "rd²"),
        UnitBean(10, "英亩", "acre"),
        UnitBean(11, "平方英里", "mile²"),
        UnitBean(12, "平方码", "yd²"),
        UnitBean(13, "平方英尺", "ft²"),
        UnitBean(14, "顷", "qing"),
        UnitBean(15, "亩", "mu"),
        UnitBean(16, "平方尺", "chi²"),
        UnitBean(17, "平方寸", "cun²"),
        UnitBean(18, "平方公里", "gongli²")
    )
    /**
     * Volume units, shown for unitType 8.
     */
    val volumeList: ArrayList<UnitBean> = arrayListOf(
        UnitBean(0, "立方米", "m³"),
        UnitBean(1, "立方分米", "dm³"),
        UnitBean(2, "立方厘米", "cm³"),
        UnitBean(3, "立方毫米", "mm³"),
        UnitBean(4, "公石", "hl"),
        UnitBean(5, "升", "l"),
        UnitBean(6, "分升", "dl"),
        UnitBean(7, "厘升", "cl"),
        UnitBean(8, "毫升", "ml"),
        UnitBean(9, "立方英尺", "ft³"),
        UnitBean(10, "立方英寸", "in³"),
        UnitBean(11, "立方码", "yd³"),
        UnitBean(12, "亩英尺", "af³"),
        UnitBean(13, "英制加仑", "uk gal"),
        UnitBean(14, "美制加仑", "us gal"),
        UnitBean(15, "英制液体盎司", "uk oz"),
        UnitBean(16, "美制液体盎司", "us oz")
    )
    /**
     * Temperature units, shown for unitType 9.
     */
    val tempList: ArrayList<UnitBean> = arrayListOf(
        UnitBean(0, "摄氏度", "°C"),
        UnitBean(1, "华氏度", "°F"),
        UnitBean(2, "开尔文", "K"),
        UnitBean(3, "兰氏度", "°R"),
        UnitBean(4, "列氏度", "°Re")
    )
    /**
     * Speed units, shown for unitType 10.
     */
    val speedList: ArrayList<UnitBean> = arrayListOf(
        UnitBean(0, "米/秒", "m/s"),
        UnitBean(1, "千米/小时", "km/h"),
        UnitBean(2, "千米/分", "km/min"),
        UnitBean(3, "千米/秒", "km/s"),
        UnitBean(4, "光速", "c"),
        UnitBean(5, "马赫", "Ma"),
        UnitBean(6, "海里/小时", "kn"),
        UnitBean(7, "英里/小时", "mph"),
        UnitBean(8, "英尺/秒", "fps"),
        UnitBean(9, "英寸/秒", "ips")
    )
    /**
     * Weight units for unitType 12. The third argument "cwt" is shared by entries 13 and 14.
     */
    val weightList: ArrayList<UnitBean> = arrayListOf(
        UnitBean(0, "千克", "kg"),
        UnitBean(1, "吨", "t"),
        UnitBean(2, "克", "g"),
        UnitBean(3, "毫克", "mg"),
        UnitBean(4, "微克", "μg"),
        UnitBean(5, "公担", "q"),
        UnitBean(6, "克拉", "ct"),
        UnitBean(7, "磅", "lb"),
        UnitBean(8, "盎司", "oz"),
        UnitBean(9, "格令", "gr"),
        UnitBean(10, "长吨", "l.t"),
        UnitBean(11, "短吨", "sh.t"),
        UnitBean(12, "打兰", "dr"),
        UnitBean(13, "英担", "cwt"),
        UnitBean(14, "美担", "cwt"),
        UnitBean(15, "英石", "uk.st"),
        UnitBean(16, "斤", "jin"),
        UnitBean(17, "两", "liang"),
        UnitBean(18, "钱", "qian"),
        UnitBean(19, "担", "dan")
    )

    /**
     * Supplies this screen's layout resource id, written as a raw integer rather than an R
     * reference.
     */
    override fun setZsLayoutId(): Int {
       return 2131427374
    }

    override fun initViewZs(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_top))
        StatusBarUtil.darkMode(this, true)
        findViewById<TextView>(R.id.tv_title).text = "选择单位"
        // Back closes the screen without calling setResult, so the caller gets RESULT_CANCELED and
        // no UnitBean.
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        // Falls back to 0 when the extra is absent, and no branch below handles 0.
        unitType = intent.getIntExtra("unitType", 0)
        findViewById<RecyclerView>(R.id.rcv_unit).layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        unitAdapter = MRUnitAdapter()
        findViewById<RecyclerView>(R.id.rcv_unit).adapter = unitAdapter
        // The chosen unit list depends on the converter type passed in by the caller
        when(unitType){
            6->{
                unitAdapter?.setNewInstance(lengthList)
                // The click position indexes the same list given to setNewInstance, so
                // lengthList[position] is the tapped row. For example, a tap on the fourth row
                // returns the entry numbered 3.
                unitAdapter?.setOnItemClickListener { adapter, view, position ->
                    val intent = Intent()
                    // UnitBean must be Serializable or Parcelable for this putExtra overload to
                    // compile. The caller reads it back under the same "UnitBean" key.
                    intent.putExtra("UnitBean", lengthList[position])
                    // The result is set before finish so it is delivered when control returns to
                    // the launcher.
                    setResult(RESULT_OK, intent)
                    finish()
                }
            }
            7->{
                // Same pattern as the length branch, with areaList used both for the rows and for
                // the returned entry.
                unitAdapter?.setNewInstance(areaList)
                unitAdapter?.setOnItemClickListener { adapter, view, position ->
                    val intent = Intent()
                    intent.putExtra("UnitBean", areaList[position])
                    setResult(RESULT_OK, intent)
                    finish()
                }
            }
            8->{
                // volumeList feeds both the rows and the returned entry, keeping position and
                // entry in step.
                unitAdapter?.setNewInstance(volumeList)
                unitAdapter?.setOnItemClickListener { adapter, view, position ->
                    val intent = Intent()
                    intent.putExtra("UnitBean", volumeList[position])
                    setResult(RESULT_OK, intent)
                    finish()
                }
            }
            9->{
                // tempList has five rows, so positions 0 to 4 are the only ones a tap can produce.
                unitAdapter?.setNewInstance(tempList)
                unitAdapter?.setOnItemClickListener { adapter, view, position ->
                    val intent = Intent()
                    intent.putExtra("UnitBean", tempList[position])
                    setResult(RESULT_OK, intent)
                    finish()
                }
            }
            10->{
                // Speed rows and the returned entry both come from speedList.
                unitAdapter?.setNewInstance(speedList)
                unitAdapter?.setOnItemClickListener { adapter, view, position ->
                    val intent = Intent()
                    intent.putExtra("UnitBean", speedList[position])
                    setResult(RESULT_OK, intent)
                    finish()
                }
            }
            12->{
                // Weight rows and the returned entry both come from weightList.
                unitAdapter?.setNewInstance(weightList)
                unitAdapter?.setOnItemClickListener { adapter, view, position ->
                    val intent = Intent()
                    intent.putExtra("UnitBean", weightList[position])
                    setResult(RESULT_OK, intent)
                    finish()
                }
            }
            // Storage is case 4 even though it comes last. A Kotlin when matches by value, so the
            // order of these branches does not change which one runs.
            4->{
                unitAdapter?.setNewInstance(saveList)
                unitAdapter?.setOnItemClickListener { adapter, view, position ->
                    val intent = Intent()
                    intent.putExtra("UnitBean", saveList[position])
                    setResult(RESULT_OK, intent)
                    finish()
                }
            }
        }
    }

    /**
     * Nothing to load here, because every list is built as a field and bound in initViewZs.
     */
    override fun initZsData() {
     
    }

}
