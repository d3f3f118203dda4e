package jc.iakakpo.customswitch

/** The two positions of SuiSwitch's thumb. */
enum class SwitchState {
    IS_ENABLED,
    NOT_ENABLED
}
