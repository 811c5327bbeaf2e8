package prirolix.backworkout.armsexercise.upperbodyworkout.ui.viewmodel;

/**
 * Load state of a screen's data.
 */
public enum STATE {
    /**
     * LOADING and SAVING mark work in progress; DONE and ERROR end it.
     */
    LOADING, DONE, ERROR, SAVING
}
