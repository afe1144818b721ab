/*
 * Lets the player change their login name on the score service's session user and opens the
 * service's payment page. Before each submit the current login is stored in oldLogin; a failure
 * callback in UserUpdateObserver writes it back into the session user and the text field. Every
 * submit shows the progress indicator, which also disables editing, and every observer callback
 * hides it again. Error text is stored in mErrorMessage and applied in onPrepareDialog, because
 * the managed dialog is created only once.
 */
package net.aldaro.gravity_golf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.scoreloop.client.android.core.controller.RequestCancelledException;
import com.scoreloop.client.android.core.controller.RequestController;
import com.scoreloop.client.android.core.controller.UserController;
import com.scoreloop.client.android.core.controller.UserControllerObserver;
import com.scoreloop.client.android.core.model.Session;
import com.scoreloop.client.android.core.model.User;

import net.aldaro.gravity_golf2.R;

public class ProfileActivity extends Activity {
    private EditText loginView;
    
    private UserController userController;
    /**
     * Login saved just before a submit so it can be restored if the server rejects the change.
     */
    private String oldLogin;
    
    static final int DIALOG_ERROR_MESSAGE = 1;
    
    String mErrorMessage;
    
    GoogleAnalyticsTracker mTracker;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        mTracker = GoogleAnalyticsTracker.getInstance();
        
        // go fullscreen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        setContentView(R.layout.profile_activity);
        
        ((TextView)this.findViewById(R.id.heading_text)).setText(getString(R.string.profile_activity_title));

        userController = new UserController(new UserUpdateObserver());

        loginView = (EditText) this.findViewById(R.id.profile_activity_edit_name);

        Button updateButton = (Button) this.findViewById(R.id.profile_activity_button_save);
        updateButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
            	mTracker.trackEvent("Profile", "Button", "Save", 1);
                setProgressIndicator(true);
                // The old login must be saved before the session user is changed, or a failure
                // would restore the new, rejected name.
                setOldDataToSessionUser();
                String login = loginView.getText().toString().trim();
                // The trimmed text is written back, so the field shows exactly the login that is
                // sent.
                loginView.setText(login);
                User user = Session.getCurrentSession().getUser();
                user.setLogin(login);
                userController.submitUser();
            }
        });
        
        findViewById(R.id.profile_activity_button_get_coins).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mTracker.trackEvent("Click", "Profile", "GetCoins", 1);
				Intent intent = new Intent(Intent.ACTION_VIEW);
				// Opens the payment page in an external viewer as a new task.
				intent.setData(Uri.parse(Session.getCurrentSession().getPaymentURL()));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	            startActivity(intent);
			}
		});
    }

    @Override
    protected void onStart() {
        super.onStart();
        
        mTracker.trackPageView("/ProfileActivity");
        
        // Each time the screen starts, the session user is submitted with its current login, and
        // the field is filled from the response in requestControllerDidReceiveResponse.
        this.setOldDataToSessionUser();
        this.userController.submitUser();
        this.setProgressIndicator(true);
    }
    
    @Override
	protected Dialog onCreateDialog(int id) {
    	Dialog dialog;
    	switch(id) {
    	case DIALOG_ERROR_MESSAGE:
    		AlertDialog.Builder b = new AlertDialog.Builder(this);
        	b.setIcon(android.R.drawable.ic_dialog_info);
        	b.setTitle(R.string.profile_activity_dialog_error_title);
        	// The empty message is replaced on every show by onPrepareDialog.
        	b.setMessage("");
        	b.setPositiveButton(android.R.string.ok, null);
        	dialog = b.create();
        	break;
    	default:
    		dialog = null;    		
    	}

    	return dialog;
    }
    
    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
    	AlertDialog d;
    	switch(id) {
    	case DIALOG_ERROR_MESSAGE:
    		d = (AlertDialog) dialog;
    		// Runs before each show, so a reused dialog always displays the most recent message.
    		d.setMessage(mErrorMessage);
    		break;
    	}
    }
    
    void showDialog(int id, int msg) {
    	// The message must be set before showDialog, because onPrepareDialog reads it during that
    	// call.
    	mErrorMessage = getString(msg);
    	showDialog(id);
    }
    
    private void setOldDataToSessionUser() {
        User user = Session.getCurrentSession().getUser();

        this.oldLogin = user.getLogin();
    }

    private void setSessionUserToOldData() {
        User user = Session.getCurrentSession().getUser();

        user.setLogin(this.oldLogin);
    }

    private void setTextsToSessionUser() {
        User user = Session.getCurrentSession().getUser();

        this.loginView.setText(user.getLogin());
    }

	void setProgressIndicator(boolean visible) {
        ImageView view = (ImageView)this.findViewById(R.id.progress_indicator);

        if (visible) {
            view.setVisibility(View.VISIBLE);
        }
        else {
            view.setVisibility(View.INVISIBLE);
        }

        // Editing is disabled while a request is in progress so the field cannot change before the
        // response fills it in.
        this.loginView.setEnabled(!visible);
    }



    private class UserUpdateObserver implements UserControllerObserver {
        /**
         * Email errors restore the old login and hide the progress indicator without showing any
         * dialog.
         */
        public void onEmailAlreadyTaken(UserController controller) {
            ProfileActivity.this.setSessionUserToOldData();
            ProfileActivity.this.setTextsToSessionUser();
            ProfileActivity.this.setProgressIndicator(false);
        }

        public void onEmailInvalidFormat(UserController controller) {
            ProfileActivity.this.setSessionUserToOldData();
            ProfileActivity.this.setTextsToSessionUser();
            ProfileActivity.this.setProgressIndicator(false);
        }

        public void onUsernameAlreadyTaken(UserController controller) {
            ProfileActivity.this.setSessionUserToOldData();
            ProfileActivity.this.setTextsToSessionUser();
            ProfileActivity.this.setProgressIndicator(false);
            // Only a taken username, among the rejection callbacks, tells the player why the
            // change was undone.
            ProfileActivity.this.showDialog(DIALOG_ERROR_MESSAGE, R.string.profile_activity_dialog_error_msg_username_already_taken);
        }

        public void requestControllerDidReceiveResponse(RequestController requestController) {
            ProfileActivity.this.setTextsToSessionUser();
            ProfileActivity.this.setProgressIndicator(false);
        }

        public void requestControllerDidFail(RequestController requestController, Exception exception) {
            ProfileActivity.this.setProgressIndicator(false);
            ProfileActivity.this.setSessionUserToOldData();
            ProfileActivity.this.setTextsToSessionUser();
            // Cancelled requests still roll back the login, but show no network error dialog.
            if (!(exception instanceof RequestCancelledException)) {
                ProfileActivity.this.showDialog(DIALOG_ERROR_MESSAGE, R.string.profile_activity_dialog_error_msg_network);
            }
        }
    }
}
