/*
 * Works as a pass-through screen. It reads a target activity class name and optional level, day
 * and history extras, then starts that class with the extras copied over and no transition
 * animation, and finishes itself at once. An unknown class name falls back to MainActivity. The
 * getIntent overloads decide which extras are set.
 */
package prirolix.backworkout.armsexercise.upperbodyworkout.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import prirolix.backworkout.armsexercise.upperbodyworkout.ad.AdManager;

public class IntermediaryActivity extends AppCompatActivity {

    public static final String HISTORY_ID = "HISTORY_ID";

    private static final String DAY = "DAY";
    private static final String KLASS = "KLASS";
    private static final String LEVEL_ID = "LEVEL_ID";

    private String mKlass;
    private int mDay, mLevelId, mHistoryId;


    /**
     * Leaves a screen through this one back to the main screen.
     */
    public static Intent getIntent(Context packageContext) {
        // Passes history id 0, which startNextActivity does not forward because it copies only ids
        // above 0.
        return getIntent(packageContext, MainActivity.class.getName(), 0);
    }

    public static Intent getIntent(Context packageContext, String klass) {
        Intent intent = new Intent(packageContext, IntermediaryActivity.class);
        // NEW_TASK with CLEAR_TASK clears the existing task, so the target becomes the only screen
        // once this one finishes.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra(KLASS, klass);
        return intent;
    }

    public static Intent getIntent(Context packageContext, String klass, int historyId) {
        Intent intent = new Intent(packageContext, IntermediaryActivity.class);
        intent.putExtra(KLASS, klass);
        intent.putExtra(HISTORY_ID, historyId);
        return intent;
    }

    public static Intent getIntent(Context packageContext, String klass, int levelId, int day) {
        Intent intent = new Intent(packageContext, IntermediaryActivity.class);
        intent.putExtra(KLASS, klass);
        intent.putExtra(LEVEL_ID, levelId);
        intent.putExtra(DAY, day);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mKlass = getIntent().getStringExtra(KLASS);
        // Absent extras read as -1, so the checks in startNextActivity skip them.
        mLevelId = getIntent().getIntExtra(LEVEL_ID, -1);
        mDay = getIntent().getIntExtra(DAY, -1);
        mHistoryId = getIntent().getIntExtra(HISTORY_ID, -1);

        AdManager.getInstance(getBaseContext());
        startNextActivity();
    }

    public void startNextActivity() {
        try {
            Class activity = Class.forName(mKlass);
            Intent intent = new Intent(getBaseContext(), activity);
            // Level and day are forwarded together, based only on a positive level id.
            if (mLevelId > 0) {
                intent.putExtra(LEVEL_ID, mLevelId);
                intent.putExtra(DAY, mDay);
            }
            if (mHistoryId > 0) {
                intent.putExtra(HISTORY_ID, mHistoryId);
            }
            // The no-animation flag and overridePendingTransition(0, 0) remove the opening
            // transition, so the hop through this screen is not seen.
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
            overridePendingTransition(0, 0);
        } catch (ClassNotFoundException e) {
            startActivity(new Intent(getBaseContext(), MainActivity.class));
        }
        // Finishing on both paths removes this screen from the back stack.
        finish();
    }
}
