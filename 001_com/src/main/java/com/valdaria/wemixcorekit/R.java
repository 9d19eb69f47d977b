package com.valdaria.wemixcorekit;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static int close_atoms_action_36 = 0x7f070078;
        public static int close_atoms_action_dark_36 = 0x7f070079;

        private drawable() {
        }
    }
}
