/*
 * Holds the user's saved choices for how the picker panel is laid out and which add-transaction
 * mode is used. Each choice is stored as a string key in a small data class, and the matching enum
 * turns that key back into a mode and a label. Unknown keys fall back to the flat or standard
 * mode.
 */
package com.beltezo.data.entity

import androidx.annotation.Keep

class BookUserEntity {

    @Keep
    data class PickerPanelModeType(
        val style: String = "flat"
    )

    enum class PickerPanelMode(val key: String, val value: String) {
        //平铺模式
        PICKER_PANEL_FLAT_MODE("flat", "平铺模式"),
        //抽屉模式
        PICKER_PANEL_DRAWER_MODE("drawer", "抽屉模式"),
        //滚轮模式
        PICKER_PANEL_WHEEL_MODE("wheels", "滚轮模式")
    ;

        companion object {

            /**
             * Any unmatched key, including an empty string, resolves to flat; for example "wheel"
             * (no trailing s) gives PICKER_PANEL_FLAT_MODE.
             */
            fun fromKey(key: String): PickerPanelMode {
                return when(key) {
                    PICKER_PANEL_FLAT_MODE.key -> PICKER_PANEL_FLAT_MODE
                    PICKER_PANEL_DRAWER_MODE.key -> PICKER_PANEL_DRAWER_MODE
                    PICKER_PANEL_WHEEL_MODE.key -> PICKER_PANEL_WHEEL_MODE
                    else -> PICKER_PANEL_FLAT_MODE
                }
            }

            // comment:映射中文描述
            fun getValueByKey(key: String): String{
                return fromKey(key).value
            }

            // comment:获取是否为平铺或者抽屉模式
            fun isFlatOrDrawer(key: String): Boolean {
                // This checks the raw key rather than going through fromKey, so an unknown key
                // returns false even though fromKey would map it to flat.
                return key == PICKER_PANEL_FLAT_MODE.key || key == PICKER_PANEL_DRAWER_MODE.key
            }
        }
    }

    @Keep
    data class AddTransModeType(val mode: String = "standard")

    enum class AddTransMode(val mode: String, val value: String) {
        STANDARD("standard", "标准模式"),//标准模式
        EASY("sample", "简单模式");//简单模式

        companion object {
            /**
             * EASY's key is "sample", so passing "easy" falls through to STANDARD.
             */
            fun fromMode(mode: String): AddTransMode {
                return when (mode) {
                    EASY.mode -> EASY
                    STANDARD.mode -> STANDARD
                    else -> STANDARD
                }
            }
        }
    }
}
