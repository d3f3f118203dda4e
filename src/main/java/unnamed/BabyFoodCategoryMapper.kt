/*
 * Maps the small integer category codes used for baby food, breastfeeding and excreta records to a
 * drawable icon and a display label. Each kind of record has an icon method and a name method
 * keyed by the same code.
 */
package unnamed

import com.beltezo.babybook.R

object BabyFoodCategoryMapper {

    /**
     * Codes 5 and any unknown code both give the "other" icon, so an out-of-range code still shows
     * an icon.
     */
    fun getFoodIcon(category:Int):Int{
        return when(category){
            0 -> R.drawable.icon_rice
            1 -> R.drawable.icon_vegetable
            2 -> R.drawable.icon_fruit
            3 -> R.drawable.icon_snacks
            4 -> R.drawable.icon_rice_flour
            5 -> R.drawable.icon_aid_other

            else -> R.drawable.icon_aid_other
        }
    }

    /**
     * Unknown codes give an empty label, unlike getFoodIcon, which falls back to an icon.
     */
    fun getFoodName(category:Int):String{
        return when(category){
            0 -> "米糊"
            1 -> "蔬菜"
            2 -> "水果"
            3 -> "零食"
            4 -> "米粉"
            5 -> "其他"
            else -> ""
        }
    }

    /**
     * Code 3 and any unknown code share the bottle icon.
     */
    fun getBreastIcon(category:Int):Int{
        return when(category){
            0 -> R.drawable.icon_breast_left
            1 -> R.drawable.icon_breast_right
            2 -> R.drawable.icon_breast_left_and_right
            3 -> R.drawable.icon_breast_bottle
            else -> R.drawable.icon_breast_bottle
        }
    }

    /**
     * Codes 0 to 2 carry a minutes unit in the label and code 3 a millilitres unit, so the unit
     * shown follows the code.
     */
    fun getBreastName(category:Int):String{
        return when(category){
            0 -> "左侧哺乳(分钟)"
            1 -> "右侧哺乳(分钟)"
            2 -> "双侧哺乳(分钟)"
            3 -> "瓶装母乳(毫升)"
            else -> ""
        }
    }

    /**
     * Codes 0 and 1 share the poop icon, and code 2 and every unknown code get the pee icon.
     */
    fun getExcretaIcon(category:Int):Int{
        return when(category){
            0 -> R.drawable.icon_poop
            1 -> R.drawable.icon_poop
            else -> R.drawable.icon_pee
        }
    }

    /**
     * Unknown codes give an empty label.
     */
    fun getExcretaName(category:Int):String{
        return when(category){
            0 -> "便便"
            1 -> "嘘嘘+便便"
            2 -> "嘘嘘"
            else -> ""
        }
    }
}
