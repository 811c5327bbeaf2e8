/*
 * A stand-in for the sign-in service the app signs people in with (Google Sign-In), so signing in
 * works on this machine: a small dialog where the person names an account. It hands back an id
 * token for that account, which the backend stand-in (backend.FitAppsServer) takes at
 * site/register the way the real backend takes the service's id token.
 */
package signin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;

import backend.FitAppsServer;

public class AccountSignIn {

    public interface Callback {
        void onSignedIn(String idToken);

        void onCancelled();
    }

    /**
     * Asks for an account name; OK with a name gives its id token, anything else cancels.
     */
    public static AlertDialog show(Activity activity, final Callback callback) {
        final EditText name = new EditText(activity);
        name.setId(android.R.id.edit);
        name.setHint("Account name");
        name.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        name.setSingleLine(true);
        final boolean[] answered = new boolean[1];
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle("Sign in")
                .setView(name)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String account = name.getText().toString().trim();
                        if (account.length() > 0) {
                            answered[0] = true;
                            // Unlike a Google id token, which is a signed JWT, this token is only
                            // the prefix followed by the typed name.
                            callback.onSignedIn(FitAppsServer.ID_TOKEN_PREFIX + account);
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (!answered[0]) {
                            callback.onCancelled();
                        }
                    }
                })
                .create();
        dialog.show();
        return dialog;
    }
}
