package com.ixterio.android.live;

public final class R {
    private R() {
    }

    /**
     * Resource IDs for the liveness module's colors. The fields are not final, so they are not
     * compile-time constants, and callers read the current value at run time instead of having it
     * inlined.
     */
    public static final class color {
        public static int livenessDetectButtonHighlightBGColor = 2131100121;
        public static int livenessDetectButtonNormalBGColor = 2131100122;
        public static int livenessDetectButtonSelectedBGColor = 2131100123;
        public static int livenessDetectButtonTextColor = 2131100124;
        public static int livenessExit2HeadlineTextColor = 2131100125;
        public static int livenessExit2LeftButtonBorderColor = 2131100126;
        public static int livenessExit2LeftButtonColor = 2131100127;
        public static int livenessExit2LeftTextColor = 2131100128;
        public static int livenessExit2MainTextColor = 2131100129;
        public static int livenessExit2RightButtonColor = 2131100130;
        public static int livenessExit2RightTextColor = 2131100131;
        public static int livenessExitLeftPromptColor = 2131100132;
        public static int livenessExitRightPromptColor = 2131100133;
        public static int livenessExitTitlePromptColor = 2131100134;
        public static int livenessGuideReadColor = 2131100135;
        public static int livenessGuideRemindTextColor = 2131100136;
        public static int livenessHomeBackgroundColor = 2131100137;
        public static int livenessHomeProcessBarColor = 2131100138;
        public static int livenessHomePromptColor = 2131100139;
        public static int livenessHomeRingColor = 2131100140;
        public static int livenessHomeUpperInfoTextFontColor = 2131100141;
        public static int livenessHomeValidationFailProcessBarColor = 2131100142;
        public static int livenessRetryLeftPromptColor = 2131100143;
        public static int livenessRetryRightPromptColor = 2131100144;
        public static int livenessRetryTitlePromptColor = 2131100145;

        /**
         * Holds only static IDs, so it is never instantiated.
         */
        private color() {
        }
    }

    /**
     * Resource IDs for the liveness module's dimensions. The fields are not final, so callers read
     * them at run time.
     */
    public static final class dimen {
        public static int livenessExitLeftPromptSize = 2131165531;
        public static int livenessExitRightPromptSize = 2131165532;
        public static int livenessExitTitlePromptSize = 2131165533;
        public static int livenessGuideImageSize = 2131165534;
        public static int livenessHomePromptSize = 2131165535;
        public static int livenessHomeUpperInfoTextFontSize = 2131165536;
        public static int livenessRetryLeftPromptSize = 2131165537;
        public static int livenessRetryRightPromptSize = 2131165538;
        public static int livenessRetryTitlePromptSize = 2131165539;

        private dimen() {
        }
    }

    /**
     * Drawable resource IDs for the liveness screens. The fields are not final, so their values are
     * read at run time rather than inlined.
     */
    public static final class drawable {
        public static int liveness_blink_eye_close = 2131233807;
        public static int liveness_blink_eye_open = 2131233808;
        public static int liveness_exit2_icon = 2131233809;
        public static int liveness_home_closeicon = 2131233810;
        public static int liveness_home_loadingicon = 2131233811;
        public static int liveness_image_center = 2131233812;
        public static int liveness_look_mirror = 2131233813;
        public static int liveness_mouth_close = 2131233814;
        public static int liveness_mouth_open = 2131233815;
        public static int liveness_nod_down = 2131233816;
        public static int liveness_nod_up = 2131233817;
        public static int liveness_shakehead_left = 2131233818;
        public static int liveness_shakehead_right = 2131233819;

        private drawable() {
        }
    }

    /**
     * Raw resource IDs. The fields are not final, so they are read at run time.
     */
    public static final class raw {
        public static int faceidmodel = 2131886080;
        public static int liveness_blink = 2131886086;
        public static int liveness_mouth_open = 2131886087;
        public static int liveness_nod = 2131886088;
        public static int liveness_shakehead = 2131886089;
        public static int liveness_well_done = 2131886090;

        private raw() {
        }
    }

    /**
     * String resource IDs for the liveness prompts, exit dialogs and retry dialogs. The fields are not
     * final, so they are not compile-time constants and are read at run time. The names are the
     * resource names and must match them exactly.
     */
    public static final class string {
        public static int livenessExit2HeadlineText = 2131955550;
        public static int livenessExit2LeftText = 2131955551;
        public static int livenessExit2MainText = 2131955552;
        public static int livenessExit2RightText = 2131955553;
        public static int livenessExitLeftPromptText = 2131955554;
        public static int livenessExitRightPromptText = 2131955555;
        public static int livenessExitTitlePromptText = 2131955556;
        public static int livenessHomePromptBlinkText = 2131955557;
        public static int livenessHomePromptBrighterText = 2131955558;
        public static int livenessHomePromptCloserText = 2131955559;
        public static int livenessHomePromptDarkerText = 2131955560;
        public static int livenessHomePromptFaceEreaText = 2131955561;
        public static int livenessHomePromptFrontalFaceInBoundingBoxText = 2131955562;
        public static int livenessHomePromptFrontalFaceText = 2131955563;
        public static int livenessHomePromptFurtherText = 2131955564;
        public static int livenessHomePromptMultiplayerText = 2131955565;
        public static int livenessHomePromptNoBacklightingText = 2131955566;
        public static int livenessHomePromptNoEyesOcclusionText = 2131955567;
        public static int livenessHomePromptNoMouthOcclusionText = 2131955568;
        public static int livenessHomePromptNodText = 2131955569;
        public static int livenessHomePromptOpenMouthText = 2131955570;
        public static int livenessHomePromptShakeHeadText = 2131955571;
        public static int livenessHomePromptStayStillText = 2131955572;
        public static int livenessHomePromptTooBrightText = 2131955573;
        public static int livenessHomePromptVerticalText = 2131955574;
        public static int livenessHomePromptWaitText = 2131955575;
        public static int livenessRetryLeftPromptText = 2131955576;
        public static int livenessRetryRightPromptText = 2131955577;

        /**
         * Holds only static IDs, so it is never instantiated.
         */
        private string() {
        }
    }
}
