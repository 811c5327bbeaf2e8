package prirolix.backworkout.armsexercise.upperbodyworkout.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.lifecycle.ViewModelProviders;

import prirolix.backworkout.armsexercise.upperbodyworkout.R;
import prirolix.backworkout.armsexercise.upperbodyworkout.api.FitAppsService;
import prirolix.backworkout.armsexercise.upperbodyworkout.api.ServiceGenerator;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.User;
import prirolix.backworkout.armsexercise.upperbodyworkout.ui.viewmodel.SignInViewModel;
import prirolix.backworkout.armsexercise.upperbodyworkout.utils.UserUtils;
import prirolix.backworkout.armsexercise.upperbodyworkout.utils.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import signin.AccountSignIn;

/**
 * Signs the person in: the sign-in service gives an id token for the account they choose, the
 * server registers it (site/register) and SignInViewModel stores the account, moving a new
 * account's guest data to it.
 */
public class SignInActivity extends BaseActivity {
    private static final String FROM = "FROM";
    /**
     * Opened from the main screen, which is started anew for the account; other screens (1 the
     * subscription, 3 the weight, 4 the own trainings) are made anew for it.
     */
    public static final int FROM_MAIN = 0;
    /**
     * The FROM extra indexes this array, so it must be 0, 1, 3 or 4; slot 2 holds no screen.
     */
    private static final Class<?>[] FROM_SCREENS = {MainActivity.class, SubActivity.class, null,
            WeightActivity.class, MyTrainingActivity.class};

    private SignInViewModel viewModel;

    public static Intent getIntent(Context context, int from) {
        Intent intent = new Intent(context, SignInActivity.class);
        intent.putExtra(FROM, from);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A centred spinner is the whole screen while the account chooser and the server call run.
        FrameLayout content = new FrameLayout(this);
        content.addView(new ProgressBar(this), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
        setContentView(content);
        viewModel = ViewModelProviders.of(this).get(SignInViewModel.class);
        AccountSignIn.show(this, new AccountSignIn.Callback() {
            @Override
            public void onSignedIn(String idToken) {
                register(idToken);
            }

            @Override
            public void onCancelled() {
                // Cancelling the chooser closes the screen with no message and no change of
                // account.
                finish();
            }
        });
    }

    private void register(String idToken) {
        // No account token exists yet; the id token goes as a query parameter.
        FitAppsService service = ServiceGenerator.createService(FitAppsService.class, "", UserUtils.id(this));
        service.register(idToken).enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // The account is stored before the next screen starts, so it is already there
                    // when that screen loads.
                    viewModel.createOrUpdate(response.body());
                    // A missing extra counts as the main screen.
                    int from = getIntent().getIntExtra(FROM, FROM_MAIN);
                    Intent intent = new Intent(getBaseContext(), FROM_SCREENS[from]);
                    // The main screen clears the whole task and starts anew. The other screens
                    // clear only what sits above their existing instance.
                    intent.setFlags(from == FROM_MAIN ? Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK
                            : Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else {
                    Utils.showMessage(getBaseContext(), getString(R.string.there_is_a_problem_try_later));
                }
                // The screen closes whether the response succeeded or not.
                finish();
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {
                Utils.showMessage(getBaseContext(), getString(R.string.there_is_a_problem_try_later));
                finish();
            }
        });
    }
}
