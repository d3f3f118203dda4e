package com.ixterio.voicesdk;

public final class R {
    private R() {
    }

    /**
     * Holds the fade animation id used for the recognizer activity transitions.
     */
    public static final class anim {
        public static int fade_out=2130772049;

        private anim() {
        }
    }

    /**
     * Holds a view id resource. The private constructor prevents instances.
     */
    public static final class id {
        public static int ifly_mnotice_image_container=2131364443;

        private id() {
        }
    }

    /**
     * Holds a layout resource id. The private constructor prevents instances.
     */
    public static final class layout {
        public static int ifly_layout_mnotice_image=2131559322;

        private layout() {
        }
    }
}
