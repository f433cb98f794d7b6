package com.jk.imlib.bean;

/**
 * State of a consultation (the server's conStatus). The numbers are the server's: 1 asked,
 * 3 transferred, 5 accepted, 9 doctor follow-up, 10 follow-up ended (see ConsultHistoryAdapter);
 * -1 means no state is known.
 */
public enum Progress {
    NULL(-1),
    DRAFT(0),
    HAVE_ASK_QUESTIONS(1),
    HAVE_PAID(2),
    HAVE_TURNED_OUT(3),
    HAVE_CANCEL(4),
    ALREADY_ACCEPTS(5),
    HAS_ENDED(6),
    HAVE_EVALUATION(7),
    FREE_INTERROGATION(8),
    HAVE_VISIT(9),
    HAS_VISIT_END(10);

    private final int value;

    Progress(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * The state with that number; null for a number that is none.
     */
    public static Progress setValue(int value) {
        for (Progress p : values()) {
            if (p.value == value) {
                return p;
            }
        }
        return null;
    }
}
